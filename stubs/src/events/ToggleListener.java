// Stand-in for an unpinned on/off listener.
package events;

public interface ToggleListener {
    void onToggle(boolean enabled);
}
