/*
 * Resumes a suspended Emitter.emit call: stores the result, sets label's top bit and calls
 * owner.emit again with itself.
 */
package unnamed;

public final class EmitContinuation extends Continuation2 {
    public final Emitter owner;
    public Object result;
    public int label;

    public EmitContinuation(Emitter owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
