// Stand-in for an unpinned CameraX holder of the processing session.
package control;

import processing.ProcessingSession;

public final class SessionHolder {
    public ProcessingSession session;
}
