/*
 * Forwards to Kotlin's Intrinsics.areEqual: true when both are null, otherwise a.equals(b).
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Only the members the callers use; each one calls the real Kotlin intrinsic. */
public final class Equality {
    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}
