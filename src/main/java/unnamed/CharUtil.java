/*
 * Thin static bridges from Java callers to kotlin.text char and string functions. Each method
 * passes its arguments straight through and returns the library's result unchanged, so behaviour
 * on blank, empty or case-differing input is the library's own. Some methods fix an option, such
 * as the case-sensitive char search and the split settings.
 */
package unnamed;

import java.util.List;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

/** Only the members the callers use; each one calls the real kotlin.text function. */
public final class CharUtil {
    public static boolean equals(char a, char b, boolean ignoreCase) {
        return CharsKt.equals(a, b, ignoreCase);
    }

    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    public static String trimEnd(String s, char c) {
        // Only trailing occurrences of c are removed, so "a--" with '-' gives "a", and leading
        // ones stay.
        return StringsKt.trimEnd(s, new char[]{c});
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean contains(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    /** split$default: mask 6 keeps ignoreCase false and no limit. */
    public static List split(CharSequence text, char[] delimiters, int mask) {
        // The mask argument is never read. The split is always case-sensitive with limit 0, so
        // every piece comes back, including empty ones between adjacent delimiters.
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** String.removePrefix(prefix). */
    public static String removePrefix(String s, String prefix) {
        return StringsKt.removePrefix(s, (CharSequence) prefix);
    }
}
