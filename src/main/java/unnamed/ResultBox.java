/*
 * A static forwarder to ResultErrors.exceptionOrNull. It gives the exception inside an
 * ErrorResult, or null for anything else.
 */
package unnamed;

/** Result.exceptionOrNull() of a value-or-ErrorResult (the same as ResultErrors.exceptionOrNull). */
public final class ResultBox {
    public static Throwable exceptionOrNull(Object result) {
        return ResultErrors.exceptionOrNull(result);
    }
}
