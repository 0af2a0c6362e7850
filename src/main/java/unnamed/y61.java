/*
 * Forwards three compose-runtime effects: a disposable effect on one key, a launched effect on two
 * keys, and the creation of a composition coroutine scope. Each call first swaps the caller's
 * Composer for the runtime one held in ComposerImpl.wrap(composer).real. The effects pass the
 * runtime a changed mask of 0.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** R8's merged static holder of compose-runtime effects; only the members PocScreens uses. */
public final class y61 {
    private y61() {
    }

    /** DisposableEffect(key, effect). */
    public static void f(Object key, Function1 effect, Composer composer) {
        EffectsKt.DisposableEffect(key, effect, ComposerImpl.wrap(composer).real, 0);
    }

    /** LaunchedEffect(key1, key2, block). */
    public static void i(Object key1, Object key2, Function2 block, Composer composer) {
        // As with any LaunchedEffect, a change in either key cancels the running block and starts
        // it again.
        EffectsKt.LaunchedEffect(key1, key2, block, ComposerImpl.wrap(composer).real, 0);
    }

    /** The remembered scope of rememberCoroutineScope() (the caller remembers it; it is cancelled when forgotten). */
    public static Object C(Composer composer) {
        return EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, ComposerImpl.wrap(composer).real);
    }
}
