/*
 * The class lets Java callers reach the Kotlin ranges functions through static methods.
 */
package unnamed;

import kotlin.ranges.RangesKt;

/** Only the members the callers use; each one calls the real stdlib function. */
public final class RangeUtil {
    private RangeUtil() {
    }

    /**
     * coerceIn returns min or max when value lies outside them and throws when min is greater than
     * max; e.g. clamp(12, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
     */
    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
