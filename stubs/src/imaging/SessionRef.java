// Stand-in for an unpinned CameraX session owner.
package imaging;

import control.SessionHolder;

public final class SessionRef {
    public final SessionHolder holder;

    public SessionRef(SessionHolder holder) {
        this.holder = holder;
    }
}
