package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** The stdlib's empty list. */
public final class EmptyValues {
    public static final List EMPTY = CollectionsKt.emptyList();

    private EmptyValues() {
    }
}
