/*
 * A scoped coroutine that saves a thread context and its previous value in a ThreadLocal and puts
 * that value back before resuming its delegate. On resume it undoes the saved context, enters the
 * delegate's own context, resumes the delegate and then leaves that context. It skips leaving when
 * an undispatched completion scope reports its saved state already cleared.
 */
package unnamed;

public final class ThreadLocalContextScope extends ScopedCoroutine {
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal threadLocal = new ThreadLocal<>();

    public ThreadLocalContextScope(Continuation2 continuation, CoroutineContextLike context) {
        // Adds UndispatchedMarker only when the context does not already hold it.
        super(continuation, context.get(UndispatchedMarker.INSTANCE) == null ? context.plus(UndispatchedMarker.INSTANCE) : context);
        if (!(continuation.getContext().get(JobKey.KEY) instanceof DispatcherBase)) {
            // Enters and at once leaves the context to capture the previous value, which is saved
            // so clearThreadContext can put it back later.
            Object oldValue = ThreadContexts.updateThreadContext(context, null);
            ThreadContexts.restoreThreadContext(context, oldValue);
            saveThreadContext(context, oldValue);
        }
    }

    @Override
    public final void afterResume(Object obj) {
        clearThreadContext();
        Object result = AppContainers.recoverResult(obj);
        Continuation2 continuation = this.delegate;
        CoroutineContextLike context = continuation.getContext();
        ThreadLocalContextScope undispatched = null;
        Object oldValue = ThreadContexts.updateThreadContext(context, null);
        // NO_THREAD_ELEMENTS means the context changed nothing on this thread, so no scope is
        // looked up.
        if (oldValue != ThreadContexts.NO_THREAD_ELEMENTS) {
            undispatched = CharClassifier.updateUndispatchedCompletion(continuation, context, oldValue);
        }
        try {
            continuation.resumeWith(result);
        } finally {
            if (undispatched == null || undispatched.restoreContext()) {
                ThreadContexts.restoreThreadContext(context, oldValue);
            }
        }
    }

    @Override
    public final void onScopeCompleted() {
        clearThreadContext();
    }

    public final boolean restoreContext() {
        boolean z = this.threadLocalIsSet;
        ThreadLocal threadLocal = this.threadLocal;
        // False only when a context was saved and the thread-local is already empty on this
        // thread. The entry is removed either way.
        boolean z2 = z && threadLocal.get() == null;
        threadLocal.remove();
        return !z2;
    }

    public final void clearThreadContext() {
        if (this.threadLocalIsSet) {
            Pair2 pair2 = (Pair2) this.threadLocal.get();
            if (pair2 != null) {
                ThreadContexts.restoreThreadContext((CoroutineContextLike) pair2.first, pair2.second);
            }
            this.threadLocal.remove();
        }
    }

    public final void saveThreadContext(CoroutineContextLike context, Object obj) {
        this.threadLocalIsSet = true;
        this.threadLocal.set(new Pair2(context, obj));
    }
}
