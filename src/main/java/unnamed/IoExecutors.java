/*
 * Provides one shared cached thread pool and a coroutine scope that dispatches onto that same
 * pool.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;

/** Background executor and scope for platform callbacks (communication-device and SCO changes). */
public final class IoExecutors {
    /**
     * A cached pool starts threads on demand and reuses idle ones, so a burst of callbacks does
     * not wait in a queue.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(executor));
}
