/*
 * Job listener that resumes the stored continuation with unit when the job is cancelled, and
 * reports itself as not cancellable.
 */
package unnamed;

public final class ResumeOnCancel extends JobListener {
    public final Completion continuation;

    public ResumeOnCancel(Completion continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onCancelled(Throwable cause) {
        this.continuation.resumeWith(UnitValue.INSTANCE);
    }

    @Override
    public final boolean isCancellable() {
        return false;
    }
}
