/*
 * Supplies size modifiers: a shared fill-max-size modifier built once at class load, plus size and
 * width modifiers built by Material3Adapters. With fraction 1.0, c fills the whole maximum width
 * and height the parent allows.
 */
package unnamed;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;

/** R8's holder of foundation-layout's size modifiers; only the members PocScreens uses. */
public final class s13 {
    private s13() {
    }

    /** Modifier.fillMaxSize(). */
    public static final Modifier c = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);

    /** Modifier.size(dp). */
    public static Modifier k(Modifier modifier, float size) {
        return Material3Adapters.size(modifier, size);
    }

    /** Modifier.width(dp). */
    public static Modifier o(Modifier modifier, float width) {
        return Material3Adapters.width(modifier, width);
    }
}
