// The library helpers R8 merged into ComposeHelpers, as they stood there: Compose animation's
// transition state (rememberState/rememberNode/RenderContent/rememberContent), the coroutine
// runUnintercepted step and text-field cursor measuring (measureRect, packFloats). The real
// libraries hold them, so this file stays out of the build; ComposeHelpers.java keeps the
// members the Settings tab calls.
package unnamed;

/**
 * Holds only static helpers and nothing constructs it. The composable helpers cast the scope they
 * get to ComposerEngine, so any other ComposeScope fails with ClassCastException.
 */
public abstract class ComposeHelpers {

    /**
     * Keeps one ScopedStateCache per transition, rebuilding it when the transition changes. The
     * remembered-slot reads must happen in the same order on every composition.
     */
    public static final ScopedStateCache rememberState(TransitionNode transition, ValueConverter converter, String label, ComposeScope composeScope) {
        ComposerEngine composer = (ComposerEngine) composeScope;
        // Runs before rememberedValue on every call, so the slot order stays the same whether or
        // not the cache is rebuilt.
        boolean changed = composer.changed(transition);
        Object cached = composer.rememberedValue();
        DefaultRenderer empty = Palette.EMPTY;
        // Palette.EMPTY is the empty-slot marker here. The cache is therefore built on the first
        // composition and again whenever the transition instance changes.
        if (changed || cached == empty) {
            cached = new ScopedStateCache(transition, converter, label);
            composer.updateRememberedValue(cached);
        }
        ScopedStateCache scopedStateCache = (ScopedStateCache) cached;
        // The effect is re-created when either the transition or the cache instance changes, so
        // disposal always pairs with the current cache.
        boolean effectChanged = composer.changed(transition) | composer.changedInstance(scopedStateCache);
        Object effect = composer.rememberedValue();
        if (effectChanged || effect == empty) {
            effect = new EffectLambda(transition, scopedStateCache, (byte) 22);
            composer.updateRememberedValue(effect);
        }
        TextUtils2.disposableEffect(scopedStateCache, (Function1Like) effect, composer);
        // While seeking, the cached animation is moved to the current segment's endpoints and
        // spec, so it follows the seek position.
        if (transition.isSeeking()) {
            // The cache may hold no entry yet, and then seeking leaves nothing to update.
            CacheEntry entry = (CacheEntry) scopedStateCache.cache.getValue();
            if (entry != null) {
                TransitionNode owner = scopedStateCache.owner;
                // Both endpoints go through the entry's converter, and specFor picks the spec from
                // the same current segment, so all three describe one segment.
                entry.animation.updateInitialAndTarget(entry.converter.invoke(owner.currentSegment().initialState), entry.converter.invoke(owner.currentSegment().targetState), (FiniteSpec) entry.specFor.invoke(owner.currentSegment()));
            }
        }
        return scopedStateCache;
    }

    /**
     * Creates the transition once per composition slot and then drives it to targetState on every
     * call.
     */
    public static final TransitionNode rememberNode(Object targetState, String label, ComposeScope composeScope, int flags) {
        ComposerEngine composer = (ComposerEngine) composeScope;
        Object cached = composer.rememberedValue();
        DefaultRenderer empty = Palette.EMPTY;
        // Unlike rememberState there is no changed check, so the transition is built once and
        // label only counts on the first composition. Later target changes arrive through
        // animateTo.
        if (cached == empty) {
            // The state source starts at the first targetState, so the first composition begins
            // already at its target.
            cached = new TransitionNode(new MutableStateSource(targetState), null, label);
            composer.updateRememberedValue(cached);
        }
        TransitionNode transition = (TransitionNode) cached;
        // Since flags & 8 lies inside flags & 14, the result is the caller's bits 1 to 3 plus 48.
        // For example, flags 6 gives 54 and flags 0 gives 48.
        transition.animateTo(targetState, composer, (flags & 8) | 48 | (flags & 14));
        Object disposer = composer.rememberedValue();
        // The disposer is remembered once for the life of the slot, alongside the transition it
        // captures.
        if (disposer == empty) {
            disposer = new TransitionDisposeLambda(transition, (byte) 1);
            composer.updateRememberedValue(disposer);
        }
        TextUtils2.disposableEffect(transition, (Function1Like) disposer, composer);
        return transition;
    }

    /**
     * Yields the coroutine. If dispatch is needed, it re-dispatches and suspends. Otherwise it
     * probes with a YieldMarker, and for an unconfined dispatcher it runs the queued event-loop
     * work inline.
     */
    public static final Object runUnintercepted(ContinuationBase continuationBase) {
        CoroutineCtx context = continuationBase.getContext();
        // The context's job is checked before anything is dispatched.
        JobChecks.ensureActive(context);
        Continuation2 intercepted = TextUtils2.intercepted(continuationBase);
        // Only a DispatchedCont can be re-dispatched. Any other continuation makes the call return
        // unit at once, without yielding.
        DispatchedCont dispatched = intercepted instanceof DispatchedCont ? (DispatchedCont) intercepted : null;
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        UnitValue unit = UnitValue.INSTANCE;
        Object result;
        if (dispatched != null) {
            TaskDispatcher dispatcher = dispatched.dispatcher;
            if (DispatchChecks.isDispatchNeeded(dispatcher, context)) {
                // State and resume mode are set before dispatch, so the continuation resumes with
                // unit.
                dispatched.state = unit;
                dispatched.resumeMode = 1;
                dispatcher.dispatch(context, dispatched);
                result = suspended;
            } else {
                // dispatcherWasUnconfined, read just after this dispatch, is how the call learns
                // that the dispatcher was unconfined.
                YieldMarker marker = new YieldMarker(YieldMarker.KEY);
                CoroutineCtx plus = context.plus(marker);
                dispatched.state = unit;
                dispatched.resumeMode = 1;
                dispatcher.dispatch(plus, dispatched);
                if (marker.dispatcherWasUnconfined) {
                    LimitedDispatcher eventLoop = EventLoops.current();
                    TaskQueue queue = eventLoop.queue;
                    // With no queued work there is nothing to yield to, so the call returns
                    // without suspending.
                    if (queue != null ? queue.isEmpty() : true) {
                        result = unit;
                    } else if (eventLoop.useCount < 4294967296L) {
                        // In this branch the continuation runs inline on the current thread.
                        // runNextTask is then called until it returns false, draining the queue
                        // before the call returns unit.
                        eventLoop.incrementCount(true);
                        try {
                            dispatched.run();
                            while (eventLoop.runNextTask()) {
                            }
                        } catch (Throwable th) {
                            // If handleFatal returns normally, control falls through to the
                            // decrement after the try, so every path decrements exactly once.
                            try {
                                dispatched.handleFatal(th);
                            } catch (Throwable th2) {
                                // The use count is decremented on both the normal and the failing
                                // path so it stays balanced.
                                eventLoop.decrementCount(true);
                                throw th2;
                            }
                        }
                        eventLoop.decrementCount(true);
                        result = unit;
                    } else {
                        // Past the use-count limit the continuation is queued on the event loop
                        // instead, and the call suspends.
                        dispatched.state = unit;
                        dispatched.resumeMode = 1;
                        eventLoop.enqueue(dispatched);
                        result = suspended;
                    }
                } else {
                    result = suspended;
                }
            }
        } else {
            result = unit;
        }
        // Only the suspended marker escapes as is. Every other outcome, including the inline run,
        // returns unit.
        if (result == suspended) {
            return result;
        }
        return unit;
    }

    /**
     * Restartable group. Each argument takes a 3-bit slot in flags/dirty: 2 means unchanged and 4
     * means changed, for example 4 and 2 for the transition, and 32 and 16 for the animation.
     */
    public static final void RenderContent(TransitionNode transition, TransitionAnimation animation, Object initialValue, Object targetValue, MotionSpec spec, ComposeScope composeScope, int flags) {
        ComposerEngine composer = (ComposerEngine) composeScope;
        composer.startRestartGroup(867041821);
        int dirty = flags;
        // A slot is checked only when the caller left both its bits clear. The next bit up (512,
        // 4096 or 32768) switches that slot to an identity check with changedInstance.
        if ((flags & 6) == 0) {
            dirty |= composer.changed(transition) ? 4 : 2;
        }
        if ((flags & 48) == 0) {
            dirty |= composer.changed(animation) ? 32 : 16;
        }
        if ((flags & 384) == 0) {
            dirty |= ((flags & 512) == 0 ? composer.changed(initialValue) : composer.changedInstance(initialValue)) ? 256 : 128;
        }
        if ((flags & 3072) == 0) {
            dirty |= ((flags & 4096) == 0 ? composer.changed(targetValue) : composer.changedInstance(targetValue)) ? 2048 : 1024;
        }
        if ((24576 & flags) == 0) {
            dirty |= ((32768 & flags) == 0 ? composer.changed(spec) : composer.changedInstance(spec)) ? 16384 : 8192;
        }
        // 9362 means every slot reported unchanged. Only then, and with bit 0 clear, may the body
        // be skipped.
        if (composer.shouldExecute(dirty & 1, (dirty & 9363) != 9362)) {
            // While seeking, both endpoints are moved. Otherwise only the target and spec are
            // updated.
            if (transition.isSeeking()) {
                animation.updateInitialAndTarget(initialValue, targetValue, spec);
            } else {
                animation.updateTarget(targetValue, spec, null, null);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RequestHandle scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart handler captures the original flags so a recomposition re-runs with the
            // same stability hints.
            scope.handler = new RestartLambda(transition, animation, initialValue, targetValue, spec, flags);
        }
    }

    public static final TransitionAnimation rememberContent(TransitionNode transition, Object initialValue, Object targetValue, MotionSpec spec, ValueConverter converter, ComposeScope composeScope, int flags) {
        ComposerEngine composer = (ComposerEngine) composeScope;
        boolean changed = composer.changed(transition);
        Object cached = composer.rememberedValue();
        DefaultRenderer empty = Palette.EMPTY;
        // The animation is created on the first composition or when the transition changes.
        // Otherwise the remembered one is reused and only updated through RenderContent.
        if (changed || cached == empty) {
            // The initial vector is built with the snapshot read observer removed, so these reads
            // do not subscribe the composition. The finally block restores the observer even if
            // the converter throws.
            SnapshotHandle snapshot = TextUtils2.currentSnapshot();
            Function1Like observer = snapshot != null ? snapshot.readObserver() : null;
            SnapshotHandle previous = TextUtils2.makeCurrent(snapshot);
            TransitionAnimation created;
            try {
                // The vector comes from targetValue and is reset before use, while initialValue
                // becomes the animation's starting value.
                VectorValue vector = (VectorValue) converter.toVector.invoke(targetValue);
                vector.reset();
                created = new TransitionAnimation(transition, initialValue, vector, converter);
            } finally {
                TextUtils2.restoreCurrent(snapshot, previous, observer);
            }
            composer.updateRememberedValue(created);
            cached = created;
        }
        TransitionAnimation animation = (TransitionAnimation) cached;
        // Flags 0 makes RenderContent compare every argument itself.
        RenderContent(transition, animation, initialValue, targetValue, spec, composer, 0);
        // Both checks always run, for the same slot-order reason as in rememberState.
        boolean effectChanged = composer.changed(transition) | composer.changed(animation);
        Object effect = composer.rememberedValue();
        if (effectChanged || effect == empty) {
            effect = new EffectLambda(transition, animation, (byte) 20);
            composer.updateRememberedValue(effect);
        }
        TextUtils2.disposableEffect(animation, (Function1Like) effect, composer);
        return animation;
    }

    /**
     * Returns a 2 px wide cursor box at the transformed offset, mirrored across width when rtl.
     * Without a layout it uses a zero rect.
     */
    public static final Bounds measureRect(DensityScope density, int offset, MappedText text, LayoutResult layout, boolean rtl, int width) {
        Bounds cursor;
        if (layout != null) {
            // The offset is mapped through the text's offset mapping before the layout is asked,
            // so the cursor sits at the transformed position.
            cursor = layout.cursorRect(text.offsetMapping.originalToTransformed(offset));
        } else {
            cursor = Bounds.ZERO;
        }
        int thickness = density.roundToPx(2.0f);
        float left = cursor.left;
        // Example: left 100, thickness 4 and width 300 give 100 to 104 left to right, and 196 to
        // 200 when rtl.
        float start = rtl ? (width - left) - thickness : left;
        float end = rtl ? width - left : thickness + left;
        return new Bounds(start, cursor.top, end, cursor.bottom);
    }

    /**
     * Example: 1.0f and -1.0f give 0x3F800000BF800000.
     */
    public static final long packFloats(float f, float f2) {
        // f fills the high 32 bits and f2 the low 32 bits. The mask stops f2's sign bit from
        // spreading into the high half.
        return (((long) Float.floatToRawIntBits(f)) << 32) | (Float.floatToRawIntBits(f2) & 4294967295L);
    }
}
