/*
 * Exposes the coroutines IO dispatcher as one shared static field.
 */
package unnamed;

/** Dispatchers.IO. */
public final class IoDispatcher {
    public static final kotlinx.coroutines.CoroutineDispatcher instance = kotlinx.coroutines.Dispatchers.getIO();
}
