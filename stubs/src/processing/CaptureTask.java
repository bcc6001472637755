// Stand-in for an unpinned CameraX image-capture request with its progress listener.
package processing;

import imaging.CaptureProgressListener;

public final class CaptureTask {
    public CaptureProgressListener progressListener;
}
