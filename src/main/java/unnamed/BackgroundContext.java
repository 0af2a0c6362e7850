/*
 * Exposes the shared coroutine IO dispatcher as a static field; the class cannot be instantiated.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The IO dispatcher. */
public final class BackgroundContext {
    public static final CoroutineDispatcher INSTANCE = Dispatchers.getIO();

    private BackgroundContext() {
    }
}
