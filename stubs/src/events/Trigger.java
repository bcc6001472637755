// Stand-in for an unpinned trigger: fire runs its action.
package events;

public final class Trigger {
    public final Runnable action;

    public Trigger(Runnable action) {
        this.action = action;
    }

    public void fire() {
        action.run();
    }
}
