// Stand-in for an unpinned holder of an optional toggle listener.
package host;

import events.ToggleListener;

public final class ListenerHost {
    public ToggleListener listener;
}
