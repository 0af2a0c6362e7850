/*
 * Forwards a text-button call to AppContainers.textButton with every argument unchanged and in
 * order. The composer and the changed and defaults masks are therefore exactly those the caller
 * computed for that signature.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;

/** material3 TextButton under another R8 holder name (see AppContainers.textButton). */
public final class TextButtons {
    public static void textButton(Function0 onClick, Modifier modifier, boolean enabled, Object shape, Object colors, Object content,
                                  Composer composer, int changed, int defaults) {
        AppContainers.textButton(onClick, modifier, enabled, shape, colors, content, composer, changed, defaults);
    }
}
