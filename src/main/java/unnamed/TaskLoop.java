/*
 * Counts users in one long and queues tasks in a lazily created TaskDeque, which runNextTask
 * drains one at a time, returning false when nothing ran. incrementCount(false) also sets closing.
 * decrementCount calls shutdown only once the count is at or below zero with closing set.
 */
package unnamed;

public abstract class TaskLoop
extends DispatcherBase {
    public static final int INITIAL_VALUE;
    public long count;
    public boolean closing;
    public TaskDeque queue;

    static {
        INITIAL_VALUE = 0;
    }

    public final void decrementCount(boolean bl) {
        // Weighted uses move the count by 2^32 and plain uses by 1. For example, one plain
        // increment and one plain decrement go from 1 to 0 and shut down, while a weighted pair
        // leaves closing false and shuts nothing down.
        this.count -= bl ? 4294967296L : 1L;
        if (this.count > 0L) return;
        if (!this.closing) return;
        this.shutdown();
    }

    public final void enqueue(QueuedTask task) {
        TaskDeque taskDeque = this.queue;
        if (taskDeque == null) {
            taskDeque = new TaskDeque();
            this.queue = taskDeque;
        }
        taskDeque.addLast(task);
    }

    public final boolean runNextTask() {
        TaskDeque taskDeque = this.queue;
        if (taskDeque != null) {
            QueuedTask task = (QueuedTask)(taskDeque.isEmpty() ? null : taskDeque.removeFirst());
            if (task != null) {
                task.run();
                return true;
            }
        }
        return false;
    }

    public final void incrementCount(boolean bl) {
        this.count = (bl ? 4294967296L : 1L) + this.count;
        if (!bl) {
            this.closing = true;
        }
    }

    public abstract long nextTime();

    public abstract void shutdown();
}
