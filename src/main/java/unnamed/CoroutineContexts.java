/*
 * Combines coroutine contexts under two names that do the same thing. The right side's elements
 * replace same-key ones on the left, so a Job in other replaces the one in context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Static helpers R8 merged into one class; only the members the callers use, each calls the real function. */
public final class CoroutineContexts {
    /** context + other. */
    public static CoroutineContext combine(CoroutineContext context, CoroutineContext other) {
        return context.plus(other);
    }

    /** context + other. */
    public static CoroutineContext plus(CoroutineContext context, CoroutineContext other) {
        return context.plus(other);
    }
}
