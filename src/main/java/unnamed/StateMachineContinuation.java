/*
 * Suspension state for ProfileManager.updateActiveProfile that keeps a Mutex and a Function1
 * across suspension. On resume it stores the result, sets the sign bit of label and re-enters
 * updateActiveProfile with a null first argument.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.sync.Mutex;

public final class StateMachineContinuation
extends ContinuationBase {
    public Mutex source;
    public Function1 flow;
    public Object result;
    public int label;
    public final ProfileManager outer;

    public StateMachineContinuation(ProfileManager profileManager, ContinuationBase continuationBase) {
        super(continuationBase);
        this.outer = profileManager;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.outer.updateActiveProfile(null, this);
    }
}
