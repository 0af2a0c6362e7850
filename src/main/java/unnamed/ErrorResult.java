/*
 * Boxes a Throwable so that a failure can travel where a value is expected; the box is
 * Serializable.
 */
package unnamed;

/** A failed result held in place of a value, as kotlin.Result keeps a failure. */
public final class ErrorResult implements java.io.Serializable {
    public final Throwable exception;

    public ErrorResult(Throwable exception) {
        this.exception = exception;
    }
}
