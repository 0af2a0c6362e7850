/*
 * Throws IllegalStateException with the message and never returns normally.
 */
package unnamed;

/** R8-merged error helpers; only the members the callers use. */
public final class StateErrors {
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
