package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Holds the real kotlin.collections empty map (emptyMap()). */
public final class EmptyMapValue {
    public static final Map instance = MapsKt.emptyMap();
}
