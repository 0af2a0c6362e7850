/*
 * Joins two coroutine contexts. Elements of the second replace those with the same key in the
 * first, so Main followed by IO gives IO.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Only the members the callers use. */
public final class ContextCombiner {
    private ContextCombiner() {
    }

    public static CoroutineContext combine(CoroutineContext first, CoroutineContext second) {
        return first.plus(second);
    }
}
