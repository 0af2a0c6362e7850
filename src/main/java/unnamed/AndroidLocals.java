/*
 * A key lambda that, given a composer, returns the LocalContext value it consumes.
 */
package unnamed;

/** LocalContext, read through ComposerImpl.consume. */
public final class AndroidLocals {
    public static final CompositionLocalKey context = composer ->
            composer.consume(androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.getLocalContext());
}
