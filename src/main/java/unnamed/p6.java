/*
 * Shows an alert dialog by handing its dismiss callback, modifier and four content slots to
 * Material3Adapters. Each slot object goes through ComposerImpl.wrapContent and is cast to
 * Function2. The Composer is swapped for the runtime one, and the adapter gets 0 as its changed
 * mask.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** material3 AlertDialog as R8 left it (icon and tonal elevation removed); the app sets the slots only. */
public final class p6 {
    private p6() {
    }

    public static void a(Function0 onDismissRequest, Object confirmButton, Modifier modifier, Object dismissButton, Object title, Object text,
            Object shape, long containerColor, long iconContentColor, long titleContentColor, long textContentColor, Object properties,
            Composer composer, int changed, int defaults) {
        // A null modifier becomes the empty Modifier.Companion, so the adapter never receives null
        // there.
        Material3Adapters.alertDialog(onDismissRequest, (Function2) ComposerImpl.wrapContent(confirmButton),
                modifier != null ? modifier : Modifier.Companion, (Function2) ComposerImpl.wrapContent(dismissButton),
                (Function2) ComposerImpl.wrapContent(title), (Function2) ComposerImpl.wrapContent(text), ComposerImpl.wrap(composer).real, 0);
    }
}
