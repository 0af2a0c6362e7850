/*
 * Resume frame for WidgetCoroutines.fetch; its numbered slots and pendingCallback hold state
 * across suspensions.
 */
package unnamed;

public final class FetchContinuation extends ContinuationBase {
	public Object L$0;
	public Object L$3;
	public Object L$5;
	public Object result;
	public Object L$1;
	public Object L$2;
	public Object L$6;
	public Function1Like pendingCallback;
	public Object L$4;
	public Object L$7;
	public int labelBits;

	public FetchContinuation(Continuation continuation) {
		super(continuation);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Sets the sign bit and keeps the lower label bits, then re-enters fetch with null for the
		// six other arguments.
		this.labelBits |= Integer.MIN_VALUE;
		return WidgetCoroutines.fetch(null, null, null, null, null, null, this);
	}
}
