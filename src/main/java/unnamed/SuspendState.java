/*
 * Holds the locals and resume label of a suspended AppContainers.awaitState call, so that call can
 * continue from its saved state.
 */
package unnamed;

public final class SuspendState extends ContinuationBase {

    public float progress;
    public int index;
    public StateOwner owner;
    public BooleanRef scope;
    public ContextRef flow;
    public int size;
    public Collector collector;
    public byte flags;
    public float startX;
    public float startY;
    public Object result;
    public int label;

    public SuspendState(Continuation2 continuation) {
	super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
	this.result = result;
	// Sets the sign bit, so label 2 becomes 0x80000002, before awaitState is re-entered with this
	// object.
	this.label |= Integer.MIN_VALUE;
	
	return AppContainers.awaitState(null, 0, 0, null, this);
    }
}
