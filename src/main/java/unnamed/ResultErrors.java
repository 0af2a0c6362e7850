/*
 * Returns the exception held by an ErrorResult. Any other argument, null included, yields null,
 * because instanceof is false for null.
 */
package unnamed;

/** Only the members the callers use. */
public final class ResultErrors {
    private ResultErrors() {
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof ErrorResult ? ((ErrorResult) result).exception : null;
    }
}
