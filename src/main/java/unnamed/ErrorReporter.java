/*
 * A single static helper that always throws IllegalStateException carrying the message, so it
 * never returns normally.
 */
package unnamed;

/** Static throw helpers R8 merged into one class; only the members the callers use. */
public final class ErrorReporter {
    /** error(message): throws IllegalStateException. */
    public static void report(String message) {
        throw new IllegalStateException(message);
    }
}
