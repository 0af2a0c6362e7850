/*
 * Gathers small forwarding helpers: closing with a primary cause, Compose changed flags, padding
 * with default masks, LaunchedEffect and Dialog. It also holds three button-label lambdas created
 * once when the class loads. Each Compose call takes a Composer that ComposerImpl.wrap unwraps to
 * the real one.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;
import java.io.Closeable;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Only the members the callers use; each one calls the real kotlin.io function. */
public final class TextUtils2 {
    /**
     * Makes the same call as closeFinally below; a null cause just closes and lets a close failure
     * propagate.
     */
    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
    /** The help dialog's button labels, composable singletons like the compiler's. */
    public static final Object previousButtonContent = ComposableLambdaKt.composableLambdaInstance(-1185631511, false, new ButtonLabel("\u25c0"));
    /**
     * These lambdas are built once at class load, so every composition reuses the same instance of
     * each.
     */
    public static final Object nextButtonContent = ComposableLambdaKt.composableLambdaInstance(-1185629175, false, new ButtonLabel("\u25b6"));
    public static final Object closeButtonContent = ComposableLambdaKt.composableLambdaInstance(-1185626839, false, new ButtonLabel("OK"));

    /** The lifecycleScope of an activity (or any LifecycleOwner). */
    public static kotlinx.coroutines.CoroutineScope lifecycleScope(androidx.lifecycle.LifecycleOwner owner) {
        // Returns a scope that is cancelled when the owner's lifecycle is destroyed, so work
        // launched on it does not outlive the activity.
        return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
    }

    /** updateChangedFlags(flags) of a restart lambda. */
    public static int toIndex(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static int changedFlags(int flags) {
        // Makes the same updateChangedFlags call as toIndex.
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static Modifier paddingOf(Modifier modifier, float horizontal, float vertical) {
        return Material3Adapters.padding(modifier, horizontal, vertical);
    }

    /** padding$default: mask bit 2 leaves vertical at its default (0). */
    public static Modifier paddingWithMask(Modifier modifier, float horizontal, float vertical, int mask) {
        // Only bit 2 is checked: mask 2 gives paddingHorizontal(modifier, horizontal), while mask
        // 0 or 1 pads both axes with the given values.
        return (mask & 2) != 0 ? Material3Adapters.paddingHorizontal(modifier, horizontal) : Material3Adapters.padding(modifier, horizontal, vertical);
    }

    /** LaunchedEffect(key) { block }. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void launchedEffect(Composer composer, Function2 block, Object key) {
        // A change of key between compositions cancels the running block and starts it again.
        EffectsKt.LaunchedEffect(key, block, ComposerImpl.wrap(composer).real, 0);
    }

    /** Dialog(onDismissRequest, properties, content). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void launch(Function0 onDismissRequest, DialogProperties properties, Object content, Composer composer, int changed) {
        // content goes through ComposerImpl.wrapContent before the cast to Function2.
        AndroidDialog_androidKt.Dialog(onDismissRequest, properties, (Function2) ComposerImpl.wrapContent(content),
                ComposerImpl.wrap(composer).real, changed, 0);
    }
    /** Closeable.closeFinally(cause): closes, adding a close failure to cause as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** padding-VpY3zN4$default: mask bit 1 leaves horizontal at 0, bit 2 vertical (the profile list's rows). */
    public static Modifier padding(Modifier modifier, float horizontal, float vertical, int mask) {
        // Bits 1 and 2 each zero one axis: mask 1 gives (0, vertical) and mask 3 gives (0, 0).
        // Unlike paddingWithMask, this method always calls the two-axis padding.
        return Material3Adapters.padding(modifier, (mask & 1) != 0 ? 0f : horizontal, (mask & 2) != 0 ? 0f : vertical);
    }
}
