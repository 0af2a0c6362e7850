/*
 * Turns an int into an sp TextUnit through Compose's getSp, packed as a long.
 */
package unnamed;

import androidx.compose.ui.unit.TextUnitKt;

/** n.sp as the packed TextUnit value. */
public final class TextUnits {
    public static long sp(int value) {
        return TextUnitKt.getSp(value);
    }
}
