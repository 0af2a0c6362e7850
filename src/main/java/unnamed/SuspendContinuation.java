/*
 * Holds the resumption state of a suspended ReflectiveLoader.load call.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class SuspendContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final ReflectiveLoader loader;
    public ReflectiveLoader savedLoader;

    public SuspendContinuation(ReflectiveLoader loader, ContinuationBase completion) {
        super(completion);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        this.result = obj;
        // Sets the sign bit of label while keeping its lower bits, then re-enters load with this
        // continuation so it can continue from the stored label and result.
        this.label |= Integer.MIN_VALUE;
        return this.loader.load(this);
    }
}
