// Stand-in for an unpinned task queue: the queued tasks and the blocker that stops the drain.
package queue;

import java.util.ArrayList;

import tasks.QueuedTask;

public final class TaskQueue {
    public final ArrayList<QueuedTask> pending = new ArrayList<>();
    public Object blocker;
}
