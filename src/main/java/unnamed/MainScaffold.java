/*
 * Java entry point for mainScaffold. It wraps the overlay object as composable content and passes
 * the composer through ComposerImpl.wrap and its real field before forwarding both with changed.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/** The main screen's scaffold (tabs and their screens) with an overlay on top; see MainScaffoldScreen.mainScaffold. */
public final class MainScaffold {
    @SuppressWarnings("unchecked")
    public static void show(ConnectionController controller, Object overlay, Composer composer, int changed) {
        MainScaffoldScreen.mainScaffold(controller, (Function2) ComposerImpl.wrapContent(overlay), ComposerImpl.wrap(composer).real, changed);
    }
}
