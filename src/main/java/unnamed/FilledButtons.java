/*
 * Draws an outlined button through SettingsWidgets, passing on only onClick, modifier, content and
 * the composer. The button is always enabled, and changed and the remaining slot arguments are
 * ignored.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;

/** The profile picker's outlined button as R8 left it (onClick, content, modifier; the other slots unused). */
public final class FilledButtons {
    @SuppressWarnings("rawtypes")
    public static void button(Function0 onClick, Object content, Modifier modifier, boolean unused, Object options, Object a, Object b,
                              Object c, Object d, Composer composer, int changed) {
        SettingsWidgets.outlinedButton(onClick, modifier, true, content, composer);
    }
}
