/*
 * Coroutine body bound to an AppSettings holder, with two actions chosen by kind. create makes a
 * fresh block with the same settings and kind, tied to the given completion; invoke does the same
 * and runs its body at once, returning Unit. Kind 0 resets orientationMode to 0 when it is not
 * already 0. Any other kind sets channelFilter to the text "[]" and launches a talker history load
 * on the shared manager's scope.
 */
package unnamed;

import com.telririx.svxconnect.managers.TalkerHistoryLoadJob;
import com.telririx.svxconnect.managers.TalkerHistoryManager;

public final class SuspendBlock extends SuspendLambdaBase implements SuspendFunction2 {
	public final byte kind;
	public final AppSettings viewModel;
	
	public SuspendBlock(AppSettings viewModel, Continuation2 continuation2, byte kind) {
		super(2, continuation2);
		this.kind = kind;
		this.viewModel = viewModel;
	}
	
	@Override
	public final Continuation2 create(Object value, Continuation2 completion) {
		SuspendBlock block;
		switch(this.kind) {
			case 0:   {
				block = new SuspendBlock(this.viewModel, completion, (byte) 0);
				break;
			}
			default:   {
				block = new SuspendBlock(this.viewModel, completion, (byte) 1);
			}
		}
		
		return block;
	}
	
	@Override
	public final Object invoke(Object obj, Object completionArg) {
		Unit unit = Unit.INSTANCE;
		byte kind = this.kind;
		CoroutineScope scope = (CoroutineScope)obj;
		Continuation2 completion = (Continuation2)completionArg;
		switch(kind) {
			case 0:   {
				((SuspendBlock)this.create(scope, completion)).invokeSuspend(unit);
				break;
			}
			default:   {
				((SuspendBlock)this.create(scope, completion)).invokeSuspend(unit);
			}
		}
		
		return unit;
	}
	
	@Override
	public final Object invokeSuspend(Object o) {
		byte kind = this.kind;
		Unit unit = Unit.INSTANCE;
		MutableSetting setting;
		switch(kind) {
			case 0:   {
				// Rethrows if the block was resumed with a failure result, before any setting is
				// touched.
				ResultKt.throwOnFailure(o);
				setting = this.viewModel.orientationMode;
				// The setting must hold a Number, otherwise the cast throws. A value already 0 is
				// left as it is.
				int mode = ((Number)setting.getValue()).intValue();
				if(mode != 0) {
					setting = this.viewModel.orientationMode;
					Integer zero = new Integer(0);
					setting.getClass();
					setting.update(null, zero);
					return unit;
				}
				break;
			}
			default:   {
				ResultKt.throwOnFailure(o);
				setting = this.viewModel.channelFilter;
				setting.getClass();
				setting.update(null, "[]");
				TalkerHistoryManager shared = TalkerHistoryManager.Companion.getShared();
				shared.getClass();
				// The job receives the same "[]" text just stored in channelFilter.
				CoroutineBuilders.launch(shared.scope, null, null, new TalkerHistoryLoadJob(shared, "[]", null), 3);
			}
		}
		
		return unit;
	}
}
