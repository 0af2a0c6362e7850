package unnamed;

/** R8's character-class helper as the decompiled code calls it (Kotlin's Char.isWhitespace). */
public final class CharClassifier {
    private CharClassifier() {
    }

    public static boolean isWhitespace(char c) {
        return kotlin.text.CharsKt.isWhitespace(c);
    }
}
