/*
 * Gives two names for the same asStateFlow view of a MutableStateFlow, plus isActive, which reads
 * a Compose State that holds a Boolean.
 */
package unnamed;

import androidx.compose.runtime.State;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

/** Static helpers R8 merged into one class; only the members the callers use, each calls the real function. */
public final class FlowsKt {
    /** MutableStateFlow.asStateFlow(). */
    public static StateFlow asReadOnly(MutableStateFlow state) {
        return FlowKt.asStateFlow(state);
    }

    /** MutableStateFlow.asStateFlow(). */
    public static StateFlow asStateFlow(MutableStateFlow state) {
        return FlowKt.asStateFlow(state);
    }
    /** The value of a Boolean state. */
    public static boolean isActive(State state) {
        // Unboxing means a null value throws NullPointerException and a non-Boolean value throws
        // ClassCastException.
        return (Boolean) state.getValue();
    }
}
