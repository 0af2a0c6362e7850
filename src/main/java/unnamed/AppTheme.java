/*
 * Wraps the content and composer into the types Material3Adapters.appTheme expects, and passes
 * changed through unchanged.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/** The app's theme around its content (material3 MaterialTheme, see Material3Adapters.appTheme). */
public final class AppTheme {
    @SuppressWarnings("unchecked")
    public static void apply(Object content, Composer composer, int changed) {
        Material3Adapters.appTheme((Function2) ComposerImpl.wrapContent(content), ComposerImpl.wrap(composer).real, changed);
    }
}
