/*
 * Holds the resume state for WidgetIdSet.resumeWith. invokeSuspend stores the resumed value in
 * result, sets the sign bit of label, and calls resumeWith again with null arguments and this
 * object.
 */
package unnamed;

import android.content.Context;

public final class Continuation extends ContinuationBase {
    public Object savedValue;

    public Context savedContext;

    public PendingState savedState;

    public Object result;

    public int label;

    public final WidgetIdSet completion;

    public Continuation(WidgetIdSet widgetIdSet, ContinuationBase continuation) {
        super(continuation);
        this.completion = widgetIdSet;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return WidgetIdSet.resumeWith(this.completion, null, null, this);
    }
}
