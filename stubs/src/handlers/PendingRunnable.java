// Stand-in for an unpinned run-once holder: a Runnable that is cleared after it runs.
package handlers;

public final class PendingRunnable {
    public Runnable runnable;

    public PendingRunnable(Runnable runnable) {
        this.runnable = runnable;
    }
}
