/*
 * Provides vertical scrolling: a remembered ScrollState that starts at offset 0, and a modifier
 * that scrolls its content by that state.
 */
package unnamed;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** R8's merged static holder of foundation's scroll functions; only the members PocScreens uses. */
public final class z61 {
    private z61() {
    }

    /** rememberScrollState() at position 0. */
    public static ScrollState C(Composer composer) {
        return ScrollKt.rememberScrollState(0, ComposerImpl.wrap(composer).real, 0, 1);
    }

    /** Modifier.verticalScroll(state, enabled). */
    public static Modifier F(Modifier modifier, ScrollState state, boolean enabled) {
        // flingBehavior is null and reverseScrolling is false, so offset 0 shows the top of the
        // content.
        return ScrollKt.verticalScroll(modifier, state, enabled, null, false);
    }
}
