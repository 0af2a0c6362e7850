/*
 * Gathers thin static forwards: closing a Closeable while keeping close failures as suppressed,
 * building a composition coroutine scope, padding and chaining modifiers, and starting launched or
 * disposable effects. Every Composer argument is unwrapped with ComposerImpl.wrap(...).real before
 * it reaches Compose. Each effect is started with changed flags of 0, so Compose compares the keys
 * itself.
 */
package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** R8's merged static helpers that callers reach as ScopeLauncher: only the members called, each the real function. */
public final class ScopeLauncher {
    /**
     * Private, so the class is used only through its static members.
     */
    private ScopeLauncher() {
    }

    /** Kotlin's Closeable.use epilogue: closes, adding a close failure to the cause as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    // ---- Settings tab (RadioSettingsKt) ----

    public static kotlinx.coroutines.CoroutineScope rememberScope(androidx.compose.runtime.Composer composer) {
        // The caller remembers the value itself, so this only builds it (a remember here would sit in a
        // group the caller enters once, and its scope would be cancelled on the next recomposition).
        return new RememberedScope(androidx.compose.runtime.EffectsKt.createCompositionCoroutineScope(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, ComposerImpl.wrap(composer).real));
    }

    public static androidx.compose.ui.Modifier padding(androidx.compose.ui.Modifier modifier, float all) {
        return Material3Adapters.paddingAll(modifier, all);
    }

    public static androidx.compose.ui.Modifier then(androidx.compose.ui.Modifier modifier, androidx.compose.ui.Modifier other) {
        return modifier.then(other);
    }

    /** padding(horizontal, vertical); a defaults bit gives 0. */
    public static androidx.compose.ui.Modifier paddingSymmetric(androidx.compose.ui.Modifier modifier, float horizontal, float vertical, int defaults) {
        // Bit 1 zeroes horizontal and bit 2 zeroes vertical; for example, defaults 2 with
        // horizontal 16 and vertical 8 gives padding(16, 0).
        return Material3Adapters.padding(modifier, (defaults & 1) != 0 ? 0f : horizontal, (defaults & 2) != 0 ? 0f : vertical);
    }

    /** padding(start, top, end, bottom); a defaults bit gives 0. */
    public static androidx.compose.ui.Modifier paddingOnly(androidx.compose.ui.Modifier modifier, float start, float top, float end, float bottom, int defaults) {
        // Bits 1, 2, 4 and 8 zero start, top, end and bottom in that order; defaults 5 with every
        // side 4 gives start 0, top 4, end 0, bottom 4.
        return Material3Adapters.paddingOnly(modifier, (defaults & 1) != 0 ? 0f : start, (defaults & 2) != 0 ? 0f : top,
                (defaults & 4) != 0 ? 0f : end, (defaults & 8) != 0 ? 0f : bottom);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void launchedEffect(androidx.compose.runtime.Composer composer, kotlin.jvm.functions.Function2 block, Object key) {
        // With changed 0, LaunchedEffect compares the key by equals on each recomposition; a new
        // key cancels the running block and starts it again.
        androidx.compose.runtime.EffectsKt.LaunchedEffect(key, block, ComposerImpl.wrap(composer).real, 0);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void launchedEffectKeyed(Object key1, Object key2, kotlin.jvm.functions.Function2 block, androidx.compose.runtime.Composer composer) {
        androidx.compose.runtime.EffectsKt.LaunchedEffect(key1, key2, block, ComposerImpl.wrap(composer).real, 0);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void disposableEffect(Object key, kotlin.jvm.functions.Function1 effect, androidx.compose.runtime.Composer composer) {
        // DisposableEffect runs effect when it enters the composition and disposes it when the key
        // changes or the call leaves the composition.
        androidx.compose.runtime.EffectsKt.DisposableEffect(key, effect, ComposerImpl.wrap(composer).real, 0);
    }
}
