package unnamed;

/** Only the members the callers use; each one calls the real kotlin.text function. */
public final class CharUtil {
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return kotlin.text.StringsKt.contains(text, other, ignoreCase);
    }
}
