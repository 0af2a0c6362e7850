/*
 * Continuation frame for FlowCollector2Owner.process. When it resumes, it records the result, sets
 * the sign bit of label and calls process again with itself.
 */
package unnamed;

public final class ResultContinuation extends ContinuationBase {
    public Object result;
    public int label;

    public final FlowCollector2Owner owner;

    public ResultContinuation(FlowCollector2Owner flowCollector2Owner, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = flowCollector2Owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit keeps the low bits as they are; for example, label 1 becomes
        // 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(this);
    }
}
