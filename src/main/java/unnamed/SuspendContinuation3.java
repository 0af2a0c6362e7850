/*
 * Resumption frame for PhaseRunner.run: invokeSuspend keeps the resume value, sets the sign bit of
 * suspendFlags and re-enters run with a null first argument and this continuation.
 */
package unnamed;

public final class SuspendContinuation3 extends ContinuationBase {
    public final PhaseRunner owner;
    public Object result;
    public Object resumeValue;
    public int suspendFlags;

    public SuspendContinuation3(PhaseRunner owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        this.resumeValue = resumeValue;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
