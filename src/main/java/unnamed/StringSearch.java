/*
 * Searches text for one character, case-sensitive because ignoreCase is false, so 'A' is not found
 * in "abc".
 */
package unnamed;

import kotlin.text.StringsKt;

/** Static helpers R8 merged into one class; only the members the callers use, each calls the real function. */
public final class StringSearch {
    /** CharSequence.contains(char). */
    public static boolean containsChar(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }
}
