/*
 * Forwards to ComposableLambda.rememberLambda, so both names behave identically.
 */
package unnamed;

import androidx.compose.runtime.Composer;

/** rememberComposableLambda under another R8 holder name (see ComposableLambda). */
public final class ComposableLambdas {
    public static Object remember(int key, Object block, Composer composer) {
        return ComposableLambda.rememberLambda(key, block, composer);
    }
}
