/*
 * Wraps coroutine launching, scope creation and a key-event modifier. launch takes its context and
 * start from a default-argument mask, and launch$default only forwards to it. scopeOf, createScope
 * and withDefaultDispatcher all build the same kind of scope from a context.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.key.KeyInputModifierKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** Only the members the callers use; each one calls the real kotlinx.coroutines function. */
public final class CoroutineBuilders {
    /** launch with Kotlin's default-argument mask: bit 1 = default context, bit 2 = default start. */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        // With mask 3, the call uses EmptyCoroutineContext and CoroutineStart.DEFAULT whatever was
        // passed, so callers may pass null for both. Mask 0 uses context and start as given, and
        // mask 2 uses only the given context.
        return BuildersKt.launch(scope,
                (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : start,
                block);
    }

    public static CoroutineScope scopeOf(CoroutineContext context) {
        // A Job is added when the context has none, so cancelling the scope cancels what it
        // launched.
        return CoroutineScopeKt.CoroutineScope(context);
    }
    /** Modifier.onKeyEvent(handler). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Modifier scope(Modifier modifier, Function1 onKeyEvent) {
        // The handler returns true to consume a key event, which keeps it from other key handlers.
        return KeyInputModifierKt.onKeyEvent(modifier, onKeyEvent);
    }

    public static CoroutineScope createScope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    private CoroutineBuilders() {
    }

    /** launch$default, as the callers name it (see launch). */
    public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return launch(scope, context, start, block, mask);
    }

    /** CoroutineScope(context): the context's dispatcher, with a Job added when it has none. */
    public static CoroutineScope withDefaultDispatcher(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }
}
