/*
 * Supplies Dispatchers.IO, the shared pool for blocking work, read once when the class loads.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The dispatcher added after Main to the map-info scope (Dispatchers.IO: the later dispatcher of a
 * context sum wins, so the blocking portal requests run off the main thread).
 */
public final class CoroutineDefaults {
    public static final CoroutineDispatcher instance = Dispatchers.getIO();
}
