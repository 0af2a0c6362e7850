/*
 * start builds a thread with the given name, starts it at once and returns it so callers can join
 * or inspect it.
 */
package unnamed;

/** Runs a task on its own named thread. */
public final class BackgroundRunner {
    private BackgroundRunner() {
    }

    public static Thread start(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.start();
        return thread;
    }
}
