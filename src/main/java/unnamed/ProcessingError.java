/*
 * An unchecked Error carrying a message and, optionally, a cause.
 */
package unnamed;

public final class ProcessingError extends Error {
    public ProcessingError(String message) {
        super(message);
    }

    public ProcessingError(String message, Throwable cause) {
        super(message, cause);
    }
}
