/*
 * CancellationException that keeps its message and an int timeout and prints both in toString.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class TimeoutCancellationException extends CancellationException {
    public final String message;
    public final int timeout;

    public TimeoutCancellationException(String message, int timeout) {
        super(message);
        this.message = message;
        this.timeout = timeout;
    }

    /**
     * Returning this without filling in skips stack capture, so instances carry no stack trace.
     */
    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final String toString() {
        return "TimeoutCancellationException(" + message + ", " + timeout + ")";
    }
}
