package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.key.KeyInputModifierKt;
import kotlin.jvm.functions.Function1;

/** Static helpers R8 merged into one class; each calls the real function. */
public final class CoroutineBuilders {
    /** Modifier.onKeyEvent(handler). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Modifier scope(Modifier modifier, Function1 onKeyEvent) {
        return KeyInputModifierKt.onKeyEvent(modifier, onKeyEvent);
    }
}
