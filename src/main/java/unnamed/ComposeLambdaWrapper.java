/*
 * Captures the arguments of one screen-content call and replays them when invoked with a composer
 * and a changed-flags argument, returning Unit. Width, height, the expanded flag, the callbacks
 * and the activity pass unchanged to ContextUtils.screenContent.
 */
package unnamed;

import com.telririx.svxconnect.MainActivity;

public final class ComposeLambdaWrapper implements SuspendFunction2 {
	
	/**
	 * Both switch branches of invoke make the identical call, so any value here gives the same
	 * result.
	 */
	public final byte mode;
	
	public ComposeLambdaWrapper(int width, int height, boolean expanded, Function1Like onRetry, SuspendFunction2 content, BlockingAction onDismiss, MainActivity activity, int flags, byte mode) {
		super();
		this.mode = mode;
		this.width = width;
		this.height = height;
		this.expanded = expanded;
		this.onRetry = onRetry;
		this.content = content;
		this.onDismiss = onDismiss;
		this.activity = activity;
	}
	
	@Override
	public final Object invoke(Object obj, Object changedArg) {
		switch(this.mode) {
			case 0:   {
				ComposeScope composer = (ComposeScope)obj;
				((Integer)changedArg).getClass();
				// The Integer argument is only cast and null-checked on the line above. The flags
				// passed on come from a fixed constant run through TextUtils2.changedFlags.
				int changed = TextUtils2.changedFlags(134414391);
				MainActivity activity = this.activity;
				ContextUtils.screenContent(this.width, this.height, this.expanded, this.onRetry, this.content, this.onDismiss, activity, composer, changed);
				return Unit.INSTANCE;
			}
			default: {
				ComposeScope composer = (ComposeScope)obj;
				((Integer)changedArg).getClass();
				int changed = TextUtils2.changedFlags(134414391);
				MainActivity activity = this.activity;
				ContextUtils.screenContent(this.width, this.height, this.expanded, this.onRetry, this.content, this.onDismiss, activity, composer, changed);
				return Unit.INSTANCE;
			}
		}
		
	}
	
	public final int width;
	
	public final int height;
	
	public final boolean expanded;
	
	public final Function1Like onRetry;

	public final SuspendFunction2 content;
	
	public final BlockingAction onDismiss;
	
	public final MainActivity activity;
}
