/*
 * Remembers composable lambdas through the Compose runtime. The block is wrapped so it receives
 * the app's composer view, and the runtime gets its underlying Composer. create is the same call
 * under another name, and combine merges two coroutine contexts.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** rememberComposableLambda as R8 left it: (key, block, composer), tracked = true. */
public final class ComposableLambda {
    public static Object rememberLambda(int key, Object block, Composer composer) {
        // 54: key and tracked are static, as the compiler passes them
        return ComposableLambdaKt.rememberComposableLambda(key, true, ComposerImpl.wrapContent(block), ComposerImpl.wrap(composer).real, 54);
    }

    public static Object create(int key, Object block, Composer composer) {
        return rememberLambda(key, block, composer);
    }

    /** CoroutineContext.plus, as the Settings tab's static scope combines its job and dispatcher. */
    public static kotlin.coroutines.CoroutineContext combine(kotlin.coroutines.CoroutineContext first, kotlin.coroutines.CoroutineContext second) {
        // Elements of second replace elements of first that share their key.
        return first.plus(second);
    }
}
