/*
 * Starts and stops a repeating coroutine in step with lifecycle events. On startWhen it launches a
 * RepeatBlock that runs actionContent through actionHandler in launchScope, and stores the job in
 * the shared jobRef. On stopWhen it cancels and clears that job. On ON_DESTROY it resumes
 * wrappedContinuation with unit, so whatever suspended on it continues.
 */
package unnamed;

public final class LifecycleObserverEffect implements LifecycleWatcher {
    public final TaskScope launchScope;
    public final LifecycleEvent stopWhen;
    public final Completion wrappedContinuation;
    public final ActionRunner actionHandler;
    public final SuspendFunction2 actionContent;
    public final ContextRef jobRef;
    public final LifecycleEvent startWhen;

    public LifecycleObserverEffect(LifecycleEvent startWhen, ContextRef jobRef, TaskScope launchScope, LifecycleEvent stopWhen, Completion wrappedContinuation, ActionRunner actionHandler, SuspendFunction2 actionContent) {
        this.startWhen = startWhen;
        this.jobRef = jobRef;
        this.launchScope = launchScope;
        this.stopWhen = stopWhen;
        this.wrappedContinuation = wrappedContinuation;
        this.actionHandler = actionHandler;
        this.actionContent = actionContent;
    }

    @Override
    public final void onEvent(LifecycleSource source, LifecycleEvent event) {
        LifecycleEvent startWhen = this.startWhen;
        ContextRef jobRef = this.jobRef;
        if (event == startWhen) {
            RepeatBlock block = new RepeatBlock(this.actionHandler, this.actionContent, null);
            // The job is kept in jobRef so the stopWhen branch can cancel it.
            jobRef.element = CoroutineBuilders.launch(this.launchScope, null, null, block, 3);
            return;
        }
        // These checks are not chained with else, so if stopWhen is ON_DESTROY, one call both
        // cancels the job and resumes the continuation.
        if (event == this.stopWhen) {
            TaskHandle job = (TaskHandle) jobRef.element;
            if (job != null) {
                job.cancel(null);
            }
            jobRef.element = null;
        }
        if (event == LifecycleEvent.ON_DESTROY) {
            this.wrappedContinuation.resumeWith(UnitValue.INSTANCE);
        }
    }
}
