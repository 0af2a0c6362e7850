/*
 * Marks a failed result that carries a Throwable; equality and hash code depend only on that
 * cause.
 */
package unnamed;

public final class ClosedWithCause extends FailedResult {
    public final Throwable cause;

    public ClosedWithCause(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ClosedWithCause)) {
            return false;
        }
        ClosedWithCause closedWithCause = (ClosedWithCause) obj;
        return ConstantTime.areEqual(this.cause, closedWithCause.cause);
    }

    @Override
    public final int hashCode() {
        Throwable th = this.cause;
        // A null cause hashes to 0, so two causeless instances are equal and share a hash.
        return th != null ? th.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "Closed(" + this.cause + ")";
    }
}
