package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/** Only the members the callers use; each one calls the real stdlib function. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static Set toMutableSet(Iterable items) {
        return CollectionsKt.toMutableSet(items);
    }

    public static List sorted(Iterable items) {
        return CollectionsKt.sorted(items);
    }
}
