// Stand-in for an unpinned static dispatcher: dispatch runs the queued runnables in order.
package handlers;

import java.util.ArrayDeque;

public final class Dispatcher {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public static void dispatch(Dispatcher dispatcher) {
        Runnable next;
        while ((next = dispatcher.queue.poll()) != null) {
            next.run();
        }
    }
}
