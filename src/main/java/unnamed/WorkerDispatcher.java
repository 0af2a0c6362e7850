/*
 * Holds one coroutine dispatcher for blocking work, read once when the class loads and shared by
 * every caller.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The dispatcher for blocking work (kotlinx.coroutines Dispatchers.IO). */
public final class WorkerDispatcher {
    public static final CoroutineDispatcher instance = Dispatchers.getIO();
}
