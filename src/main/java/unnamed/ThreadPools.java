/*
 * Gives callers a ThreadPoolExecutor under a chosen name by passing that name straight to
 * ConstantTime.newExecutor.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Named executors for OkHttp dispatchers (the same pool as ConstantTime.newExecutor). */
public final class ThreadPools {
    public static ThreadPoolExecutor named(String name) {
        return ConstantTime.newExecutor(name);
    }
}
