package unnamed;

import androidx.compose.runtime.State;

/** Static helpers R8 merged into one class. */
public final class FlowsKt {
    /** The value of a Boolean state. */
    public static boolean isActive(State state) {
        return (Boolean) state.getValue();
    }
}
