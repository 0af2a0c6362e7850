/*
 * Collects a StateFlow as Compose state; the final 1 marks the context as defaulted, so the null
 * context is replaced by the default.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import kotlinx.coroutines.flow.StateFlow;

/** StateFlow.collectAsState(). */
public final class StateCollectors {
    public static State collectAsState(StateFlow flow, Composer composer) {
        return SnapshotStateKt.collectAsState(flow, null, ComposerImpl.wrap(composer).real, 0, 1);
    }
}
