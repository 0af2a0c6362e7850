/*
 * Groups mutable session bookkeeping fields with a MutexLock created along with each instance.
 */
package unnamed;

public final class SessionState {
    public long lastUpdateTimestamp = 0L;
    public SessionConfig lastConfig;
    public SessionSpec lastSpec;
    public int configVersion = 0;
    public final MutexLock mutex = new MutexLock();
}
