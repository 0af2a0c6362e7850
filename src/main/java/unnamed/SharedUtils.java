/*
 * Static entries to Kotlin collection, StateFlow and Compose state functions.
 */
package unnamed;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/** Only the members the callers use; each one calls the real stdlib function. */
public final class SharedUtils {
    private SharedUtils() {
    }

    /**
     * toSet keeps first-seen order and drops repeats, so [3, 1, 3] gives {3, 1}; buildSet gives
     * the same result.
     */
    public static Set toSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }

    /**
     * This is a read-only view of the same flow, so values set on state still reach its readers.
     */
    public static ReadOnlyState readOnly(MutableStateFlow state) {
        return new ReadOnlyState(FlowKt.asStateFlow(state));
    }

    /** Compose's mutableStateOf(value) with the structural equality policy. */
    public static androidx.compose.runtime.MutableState mutableStateOf(Object value) {
        // Setting a value equal to the current one notifies no reader.
        return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(value, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    }

    public static java.util.ArrayList arrayListOf(Object[] items) {
        return CollectionsKt.arrayListOf(items);
    }

    public static Set buildSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }
}
