/*
 * Gives Java callers Kotlin's null-tolerant equality, a remembered ScrollState, and verticalScroll
 * through Material3Adapters.
 */
package unnamed;

/** Only the members the callers use; each one calls the real Kotlin function. */
public final class ValueComparer {
    public static boolean areEqual(Object first, Object second) {
        // Two nulls compare equal; otherwise first.equals(second) decides, so a null first with a
        // non-null second gives false.
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static androidx.compose.foundation.ScrollState rememberScroll(androidx.compose.runtime.Composer composer) {
        // Starts the scroll position at 0 and passes the real composer unwrapped from
        // ComposerImpl.wrap.
        return androidx.compose.foundation.ScrollKt.rememberScrollState(0, ComposerImpl.wrap(composer).real, 0, 1);
    }

    public static androidx.compose.ui.Modifier verticalScroll(androidx.compose.ui.Modifier modifier, androidx.compose.foundation.ScrollState state) {
        return Material3Adapters.verticalScroll(modifier, state);
    }
}
