/*
 * Runnable base that carries a deadline in nanoseconds and an active flag, both set at
 * construction.
 */
package unnamed;

public abstract class TimedTask implements Runnable {
    public long deadlineNanos;
    public boolean active;
    public TimedTask(boolean active, long deadlineNanos){
        this.deadlineNanos = deadlineNanos;
        this.active = active;
    }
}
