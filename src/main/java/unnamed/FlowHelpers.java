/*
 * Wraps the read-only StateFlow view of a MutableStateFlow in a ReadOnlyState, so holders of the
 * wrapper get no setter for the value.
 */
package unnamed;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

/** Only the members the callers use. */
public final class FlowHelpers {
    private FlowHelpers() {
    }

    public static ReadOnlyState asReadOnly(MutableStateFlow state) {
        return new ReadOnlyState(FlowKt.asStateFlow(state));
    }
}
