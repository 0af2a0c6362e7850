// The two library lambdas R8 merged into UpdateLambda, as they stood there: label 0 is WorkManager's
// "Constraints changed" log step of its constraint tracking (ConstraintTrackingWorker), label 1 an
// unidentified Compose step (ComposeViewState, Combiner). The real libraries hold them, so this file
// stays out of the build; UpdateLambda.java keeps label 2, the app's update check.
package unnamed;

/**
 * A single suspend lambda class whose label picks the body: label 0 logs a constraint change for
 * the FlowKey in data, and label 1 computes a ComposeViewState result.
 */
public final class UpdateLambda extends SuspendLambdaBase implements SuspendFunction2 {
    /**
     * Returns a new instance that carries the same data and label, so each invocation runs on
     * fresh state.
     */
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        Object data = this.data;
        switch (this.label) {
            case 0:
                return new UpdateLambda((FlowKey) data, continuation, (byte) 0);
            case 1:
                return new UpdateLambda((ComposeViewState) data, continuation, (byte) 1);
        }
    }

    /**
     * Label 0 runs its body and always returns Unit; label 1 returns whatever invokeSuspend
     * produced.
     */
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.label;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0:
                ((UpdateLambda) create((WorkSpec) obj, (Continuation2) obj2)).invokeSuspend(unit);
                return unit;
            case 1:
                return ((UpdateLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(unit);
        }
    }

    public final Object invokeSuspend(Object obj) {
        switch (this.label) {
            case 0: {
                // Rethrows if the value it resumed with is a failed Result.
                ResultKt.throwOnFailure(obj);
                String tag = ConstraintTrackingHelper.TAG;
                FlowKey key = (FlowKey) this.data;
                Logger.get().debug(tag, "Constraints changed for " + key);
                return Unit.INSTANCE;
            }
            case 1: {
                ResultKt.throwOnFailure(obj);
                ComposeViewState composeViewState = (ComposeViewState) this.data;
                // The assignment both stores the combined result on the state and returns it.
                return composeViewState.result = Combiner.combine(composeViewState.source, composeViewState.options);
            }
        }
    }
}
