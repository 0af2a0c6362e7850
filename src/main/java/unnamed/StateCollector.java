/*
 * Gives Settings composables a flow's value as Compose state and a selectable modifier, unwrapping
 * the Composer and the role holder before calling Compose.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Modifier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.StateFlow;

/** SnapshotStateKt and selectable() as the Settings tab reaches them. */
public final class StateCollector {
    /** collectAsState(); the state produceState remembers is a MutableState. */
    public static MutableState collectAsState(StateFlow flow, Composer composer) {
        // EmptyCoroutineContext adds nothing to the coroutine context that collection runs in.
        return (MutableState) SnapshotStateKt.collectAsState(flow, EmptyCoroutineContext.INSTANCE, ComposerImpl.wrap(composer).real, 0, 0);
    }

    @SuppressWarnings("rawtypes")
    public static Modifier selectable(Modifier modifier, boolean selected, RoleHolder role, Function0 onClick) {
        // role.value is read here, so role must not be null.
        return Material3Adapters.selectable(modifier, selected, role.value, onClick);
    }
}
