/*
 * Holds fail, which always throws IllegalStateException with the given message.
 */
package unnamed;

/** Throw helpers the callers use. */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
