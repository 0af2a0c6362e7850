/*
 * The static method passes a restart lambda's changed flags to the Compose runtime's
 * updateChangedFlags and returns the result unchanged.
 */
package unnamed;

import androidx.compose.runtime.RecomposeScopeImplKt;

/** updateChangedFlags of the Compose runtime, under the R8 holder name restart lambdas use. */
public final class RecomposeFlags {
    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
