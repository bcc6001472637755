// Stand-in for CameraX's Camera2CameraImpl under its obfuscated name i (package-private members): the use case attach
// state a, the control's use count, the metering repeating session, and the steps the executor tasks call (debug log,
// session config update, attaching use cases). Use cases are named by their ids here.
package androidx.camera.camera2.internal;

import android.util.Log;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseAttachState;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class i {
    public final UseCaseAttachState a;
    public final UseCount useCount = new UseCount();
    public MeteringRepeatingSession meteringRepeatingSession;
    public Collection<SessionConfig> sessionConfigs = Collections.emptyList();
    private final String cameraId;

    public i(String cameraId) {
        this.cameraId = cameraId;
        a = new UseCaseAttachState(cameraId);
    }

    public static String getMeteringRepeatingId(MeteringRepeatingSession session) {
        return session.name + session.hashCode();
    }

    public void debugLog(String message, Throwable throwable) {
        Log.d("Camera2CameraImpl", String.format("{%s} %s", this, message), throwable);
    }

    /** The capture session runs with the configs of the use cases that are attached and active. */
    public void updateCaptureSessionConfig() {
        sessionConfigs = a.getActiveAndAttachedSessionConfigs();
    }

    public void tryAttachUseCases(ArrayList<?> useCaseIds) {
        for (Object id : useCaseIds) {
            if (!a.isUseCaseAttached((String) id)) {
                debugLog("Use case " + id + " ATTACHED", null);
                a.setUseCaseAttached((String) id, SessionConfig.defaultEmptySessionConfig(), null, null, null);
            }
        }
        updateCaptureSessionConfig();
    }

    @Override
    public String toString() {
        return "Camera@" + Integer.toHexString(hashCode()) + "[id=" + cameraId + "]";
    }

    /** Camera2CameraControlImpl's use count: each update that took it gives it back. */
    public static final class UseCount {
        public int count;

        public void finishUpdate() {
            if (count == 0) {
                throw new IllegalStateException("Decrementing use count occurs more times than incrementing");
            }
            count--;
        }
    }

    public static final class MeteringRepeatingSession {
        public final String name;

        public MeteringRepeatingSession(String name) {
            this.name = name;
        }
    }
}
