package unnamed;

import java.util.Set;

import kotlin.collections.CollectionsKt;

/** Only the members the callers use; each one calls the real stdlib function. */
public final class SharedUtils {
    private SharedUtils() {
    }

    public static Set toSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }
}
