/*
 * Abstract lifecycle base class with static helpers that cast a ComposeScope to ComposerImpl.
 * Subclasses must implement dispose, pause, resume and start; onCompleted does nothing by default.
 */
package unnamed;

public abstract class CoroutineHooks {
    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }

    /**
     * Applies BuilderOperation mode 6 with Unit as its value.
     */
    public static final void emitCompletion(ComposeScope composeScope) {
        ((ComposerImpl) composeScope).apply(Unit.INSTANCE, new BuilderOperation((byte) 6));
    }

    /**
     * The value is stored and applied only while the composer is inserting or when obj differs
     * from the remembered value by ConstantTime.areEqual, so an unchanged value skips both steps.
     */
    public static final void emitValueIfChanged(ComposeScope composeScope, SuspendFunction2 suspendFunction2, Object obj) {
        if (((ComposerImpl) composeScope).inserting || !ConstantTime.areEqual(((ComposerImpl) composeScope).rememberedValue(), obj)) {
            ((ComposerImpl) composeScope).updateRememberedValue(obj);
            ((ComposerImpl) composeScope).apply(obj, suspendFunction2);
        }
    }

    public void onCompleted() {
    }

    public abstract void onDispose();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStart();
}
