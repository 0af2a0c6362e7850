/*
 * Creates a MutableStateFlow seeded with the given value; it keeps only the latest value and skips
 * any new value equal to the current one.
 */
package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/** Only the members the callers use; each one calls the real kotlinx.coroutines function. */
public final class SettingFlows {
    private SettingFlows() {
    }

    public static MutableStateFlow create(Object initialValue) {
        return StateFlowKt.MutableStateFlow(initialValue);
    }
}
