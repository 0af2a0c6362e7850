/*
 * Resume frame for ShareProfileService.promoteAndKeepOnly; its fields carry a profile, a name, a
 * mode and an iterator across suspensions.
 */
package unnamed;

import com.telririx.svxconnect.managers.Profile;
import kotlin.coroutines.Continuation;

import java.util.Iterator;

public final class PromoteContinuation extends ContinuationBase {
    public Profile profile;
    public String profileName;
    public int label;
    public String mode;
    public Iterator iterator;
    public Object lastResult;
    public final ShareProfileService promoter;

    public PromoteContinuation(ShareProfileService promoter, Continuation continuation) {
        super(continuation);

        this.promoter = promoter;
    }


    @Override
    public final Object invokeSuspend(final Object result) {
        this.lastResult = result;
        // ORing in the sign bit leaves the lower label bits intact. Once result is saved in
        // lastResult, the call re-enters with null arguments and this frame.
        this.label |= Integer.MIN_VALUE;

        return promoter.promoteAndKeepOnly(null, null, this);
    }
}
