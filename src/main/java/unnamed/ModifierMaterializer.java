/*
 * Static forwards to three helpers: one materializes a modifier against the current composer, one
 * clips a modifier to a shape, and one builds a closed float range.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** R8's static holder reached as ModifierMaterializer: only the members called, each the real function. */
public final class ModifierMaterializer {
    public static Modifier materialize(Composer composer, Modifier modifier) {
        return ComposeUtils.materializeModifier(composer, modifier);
    }

    public static Modifier clip(Modifier modifier, androidx.compose.ui.graphics.Shape shape) {
        return androidx.compose.ui.draw.ClipKt.clip(modifier, shape);
    }

    /**
     * Both ends are included; a from value greater than to gives an empty range rather than an
     * error.
     */
    public static kotlin.ranges.ClosedFloatingPointRange<Float> rangeOf(float from, float to) {
        return kotlin.ranges.RangesKt.rangeTo(from, to);
    }
}
