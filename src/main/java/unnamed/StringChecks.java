/*
 * Reports whether text is empty or only whitespace, so "  " counts as blank.
 */
package unnamed;

/** R8's static holder reached as StringChecks: only the members called, each the real Kotlin function. */
public final class StringChecks {
    public static boolean isBlank(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }
}
