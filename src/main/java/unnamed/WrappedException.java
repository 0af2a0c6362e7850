package unnamed;

/**
 * Unchecked exception pairing a cause with an ErrorKind; getCause returns the stored error.
 */
public final class WrappedException extends RuntimeException {
    public final Throwable error;
    public final ErrorKind errorType;

    public WrappedException(ErrorKind errorType, Throwable error) {
        super(error);
        this.errorType = errorType;
        this.error = error;
    }

    @Override
    public final Throwable getCause() {
        return this.error;
    }
}
