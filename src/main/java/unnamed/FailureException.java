package unnamed;

/** The unchecked failure LocationUpdater.throwFailure raises. */
public final class FailureException extends RuntimeException {
}
