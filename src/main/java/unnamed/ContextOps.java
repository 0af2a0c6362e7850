/*
 * Adds one coroutine context to another. On a key both contain, the element of other wins.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Static helpers R8 merged into one class; only the members the callers use, each calls the real function. */
public final class ContextOps {
    /** context + other. */
    public static CoroutineContext plus(CoroutineContext context, CoroutineContext other) {
        return context.plus(other);
    }
}
