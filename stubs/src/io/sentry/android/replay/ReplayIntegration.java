// Stand-in for Sentry's ReplayIntegration (sentry-android-replay, not in the build; b is its private
// finalize-previous-replay lambda): deletes the cached frames of the previous replay.
package io.sentry.android.replay;

import java.io.File;

public final class ReplayIntegration {
    public final File previousReplayDir;

    public ReplayIntegration(File previousReplayDir) {
        this.previousReplayDir = previousReplayDir;
    }

    public static void b(ReplayIntegration integration) {
        File[] files = integration.previousReplayDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        integration.previousReplayDir.delete();
    }
}
