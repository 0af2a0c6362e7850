/*
 * This adapter keeps the material3 radio button parameter list and draws through
 * Material3Adapters.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;

/** material3 RadioButton(selected, onClick) as R8 left it; the row around it is the selectable one. */
public final class RadioButtons {
    @SuppressWarnings("rawtypes")
    public static void radioButton(boolean selected, Function0 onClick, boolean unused, Object colors, Composer composer, int changed) {
        // The adapter always gets enabled true and changed 0, whatever the caller passed.
        Material3Adapters.radioButton(selected, onClick, true, ComposerImpl.wrap(composer).real, 0);
    }
}
