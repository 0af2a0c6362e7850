/*
 * Static entries to kotlin.text parsing, trimming, prefix and split functions; both Long parsers
 * return null for non-numeric text.
 */
package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** Only the members the callers use; each one calls the real kotlin.text function. */
public final class StringUtils {
    public static Long parseLong(String s) {
        return StringsKt.toLongOrNull(s);
    }

    public static Long toLongOrNull(String s) {
        return StringsKt.toLongOrNull(s);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    /** split$default: mask 6 leaves ignoreCase and limit at their defaults. */
    public static List<String> split(CharSequence s, char[] delimiters, int mask) {
        // The split is case-sensitive and has no limit, and empty pieces stay, so "a,,b" split on
        // ',' gives [a, , b].
        return StringsKt.split(s, delimiters, false, 0);
    }

    public static String trimEnd(String s, char c) {
        // Removes only trailing copies of c, so "1.500" with '0' gives "1.5".
        return StringsKt.trimEnd(s, new char[]{c});
    }

    public static CharSequence trim(String s) {
        return kotlin.text.StringsKt.trim((CharSequence) s);
    }

    public static boolean isBlank(String s) {
        return kotlin.text.StringsKt.isBlank(s);
    }
}
