/*
 * Two helpers that both throw IllegalStateException with the given message, so neither ever
 * returns normally.
 */
package unnamed;

/** Throw helpers the callers use. */
public final class Checks {
    private Checks() {
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    /** error(message): throws IllegalStateException. */
    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
