/*
 * Forwards to Kotlin's long, double and int parsing, which returns null for malformed or
 * out-of-range text instead of throwing.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Only the members the callers use; each one calls the real kotlin.text function. */
public final class NumberParsing {
    /**
     * For example, "9223372036854775808" overflows Long and gives null.
     */
    public static Long parseLongOrNull(String s) {
        return StringsKt.toLongOrNull(s);
    }

    public static Double toDoubleOrNull(String s) {
        return StringsKt.toDoubleOrNull(s);
    }

    public static Integer toIntOrNull(String s) {
        return kotlin.text.StringsKt.toIntOrNull(s);
    }
}
