package unnamed;

public final class ResultContinuation2 extends ContinuationBase {
	
	public Object result;
	
	public int label;
	
	public ResultContinuation2(Continuation2 continuation2) {
		super(continuation2);
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// The sign bit marks that the state machine is being resumed.
		this.label |= Integer.MIN_VALUE;
		// Re-enters AppCoordinator.execute with this continuation so it resumes from the saved
		// label.
		return AppCoordinator.execute(null, null, this);
	}
}
