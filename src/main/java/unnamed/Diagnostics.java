/*
 * Throws NoWhenBranchMatchedException on every call, so a call never returns normally.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** R8's outlined throw helpers; only the member the callers in the build use: a `when` over an enum that matched no branch. */
public final class Diagnostics {
    public static void throwUnknown() {
        throw new NoWhenBranchMatchedException();
    }
}
