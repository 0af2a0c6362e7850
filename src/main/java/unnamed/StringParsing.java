/*
 * Parses numbers and returns null instead of throwing: "12x" gives null, and toIntOrNull gives
 * null for values past Int's range.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Only the members the callers use; each one calls the real kotlin.text function. */
public final class StringParsing {
    public static Double toDoubleOrNull(String s) {
        return StringsKt.toDoubleOrNull(s);
    }

    public static Integer toIntOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }
}
