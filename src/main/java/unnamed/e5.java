/*
 * Always throws IllegalStateException with the given message, so it never returns normally.
 */
package unnamed;

/** Kotlin's error(message), as R8 outlined it. */
public final class e5 {
    private e5() {
    }

    public static void j(String message) {
        throw new IllegalStateException(message);
    }
}
