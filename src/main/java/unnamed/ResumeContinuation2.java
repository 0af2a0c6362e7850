/*
 * Kotlin coroutine continuation for owner.await: invokeSuspend stores the resumed value, sets
 * label's top bit to mark resumption, and re-enters await with itself.
 */
package unnamed;

public final class ResumeContinuation2 extends ContinuationBase {
    public Object result;
    public int label;
    public final ZeroDelayCoroutine owner;

    public ResumeContinuation2(ZeroDelayCoroutine owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.await(this);
    }
}
