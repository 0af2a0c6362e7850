package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

/** Static helpers R8 merged into one class; only the members the callers use, each calls the real function. */
public final class ListBuilders {
    /** listOf(vararg elements). */
    public static List of(Object[] elements) {
        return ArraysKt.asList(elements);
    }
}
