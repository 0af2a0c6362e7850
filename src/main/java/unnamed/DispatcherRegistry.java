/*
 * Another static holder of the Default coroutine dispatcher, read when the class loads.
 */
package unnamed;

/** Dispatchers.Default. */
public final class DispatcherRegistry {
    public static final kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
}
