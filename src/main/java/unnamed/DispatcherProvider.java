/*
 * Exposes the kotlinx.coroutines IO dispatcher as one static field; the private constructor stops
 * the class from being instantiated.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The dispatchers the callers use. */
public final class DispatcherProvider {
    public static final CoroutineDispatcher background = Dispatchers.getIO();

    private DispatcherProvider() {
    }
}
