/*
 * Gives callers one static reference to the kotlinx.coroutines Default dispatcher, read once when
 * the class loads.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** Holds the real kotlinx.coroutines dispatchers under the names the callers read. */
public final class DispatcherHolder {
    public static final CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
}
