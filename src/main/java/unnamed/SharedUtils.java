package unnamed;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/** Only the members the callers use; each one calls the real stdlib function. */
public final class SharedUtils {
    private SharedUtils() {
    }

    public static Set toSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }

    public static ReadOnlyState readOnly(MutableStateFlow state) {
        return new ReadOnlyState(FlowKt.asStateFlow(state));
    }

    public static Set buildSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }
}
