/*
 * Forwards to Kotlin's nullable number parsing; each call returns null instead of throwing when
 * the text is not a valid number.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Only the members the callers use; each one calls the real kotlin.text function. */
public final class NumberParser {
    public static Double parseDouble(String s) {
        return StringsKt.toDoubleOrNull(s);
    }

    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
