/*
 * Joins a string and any value the way Kotlin's plus does, so (null, 3) gives "null3".
 */
package unnamed;

/** R8's string-concatenation helper as the decompiled code calls it (Kotlin's String.plus). */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, Object second) {
        return kotlin.jvm.internal.Intrinsics.stringPlus(first, second);
    }
}
