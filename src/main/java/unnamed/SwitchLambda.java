/*
 * A single Function1Like whose behaviour is chosen by caseId. The one captured object is cast to
 * the type each branch needs, and the argument p0 is cast likewise. Branches cover scroll
 * consumption for a list and for a clamped scroll position, drag and pointer handling, filtering,
 * and graphics-layer property updates. Others handle recomposer shutdown, watched-object tracking
 * and plain delegation to captured callbacks. A captured object or argument of the wrong type
 * throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.Window;

import com.telririx.svxconnect.managers.Profile;
import com.telririx.svxconnect.pocshare.PocAttempt;
import com.telririx.svxconnect.pocshare.PocPendingUnpair;
import com.telririx.svxconnect.pocshare.PocStoreEdits;
import com.telririx.svxconnect.pocshare.PocStoreFile;

import java.util.List;
import java.util.concurrent.CancellationException;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * One-argument lambda shared by many call sites; the case id selects the body.
 */
public final class SwitchLambda implements Function1Like {
    /**
     * Values 0 to 28 pick an explicit branch; any other value runs the default watched-object
     * branch.
     */
    public final byte caseId;
    public final Object captured;

    public SwitchLambda(Object captured, byte caseId) {
        this.caseId = caseId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object p0) {
        byte pos = caseId;
        float nextX = 0.0f;
        int checked = 0;
        ListMeasureResult nextUp = null;
        Window parent = null;
        Object layout = captured;
        switch (pos) {
            // Cases 0 and 1 ignore p0 and wrap the captured object in a CleanupTask with byte 7 or
            // 9.
            case 0: {
                EffectSubject input = (EffectSubject) layout;
                return new CleanupTask(input, (byte) 7);
            }
            case 1: {
                EffectTarget input = (EffectTarget) layout;
                return new CleanupTask(input, (byte) 9);
            }
            // p0 must be a boxed Integer; it is passed back to the lookup together with the
            // lookup's own source.
            case 2: return ((IndexedLookup) layout).lookup(((Integer) p0).intValue(), ((IndexedLookup) layout).source);
            case 3: {
                ScrollableListState state = (ScrollableListState) layout;
                // p0 is negated here and the result is negated again on return, so the returned
                // amount has the sign of p0, or is zero when nothing is consumed.
                float delta = -(Float) p0;
                // The delta is only consumed when the list can scroll in that direction.
                if ((!(delta < 0.0F) || state.canScrollForward()) && (!(delta > 0.0F) || state.canScrollBackward())) {
                    // Entry precondition: any pending scroll left from before must be within 0.5
                    // of zero.
                    if (!(Math.abs(state.pendingScroll) <= 0.5F)) {
                        Assertions.fail("entered drag with non-zero pending scroll");
                    }
                    state.scrollInProgress = true;
                    // The delta is added to pendingScroll, and a whole-pixel shift is tried only
                    // when the total exceeds 0.5 in size, so small drags just accumulate.
                    if (Math.abs(state.pendingScroll += delta) > 0.5F) {
                        float pending = state.pendingScroll;
                        int rounded = Math.round(pending);
                        // The shift is by the rounded pending amount, for example -3 for -3.3; the
                        // second argument is true while lookahead is not done.
                        ListMeasureResult shifted = ((ListMeasureResult) state.layoutResultState.getValue()).shiftedBy(rounded, !state.lookaheadDone);
                        // nextUp ends non-null only when the shift succeeded and, if an approach
                        // result exists, that result shifted as well.
                        if (shifted != null) {
                            ListMeasureResult approach = state.approachResult;
                            if (approach != null) {
                                ListMeasureResult shiftedApproach = approach.shiftedBy(rounded, true);
                                if (shiftedApproach != null) {
                                    state.approachResult = shiftedApproach;
                                    nextUp = shifted;
                                }
                            } else {
                                nextUp = shifted;
                            }
                        } else {
                            nextUp = shifted;
                        }
                        // A successful shift is applied in place and invalidationState is set to
                        // Unit; notifyScrolled is told how far pendingScroll moved during these
                        // calls.
                        if (nextUp != null) {
                            state.applyMeasureResult(nextUp, state.lookaheadDone, true);
                            state.invalidationState.setValue(Unit.INSTANCE);
                            state.notifyScrolled(pending - state.pendingScroll, nextUp);
                        } else {
                            Remeasurer remeasurer = state.remeasurer;
                            if (remeasurer != null)
                                remeasurer.remeasure();
                            state.notifyScrolled(pending - state.pendingScroll, state.currentLayoutResult());
                        }
                    }
                    // Whatever pending amount still exceeds 0.5 is taken out of delta and dropped.
                    // Example: p0 3.3 gives delta -3.3. If pendingScroll is still -3.3 here, delta
                    // becomes 0 and 0 is returned; if it fell to -0.3, all 3.3 is returned.
                    if (!(Math.abs(state.pendingScroll) <= 0.5f)) {
                        delta -= state.pendingScroll;
                        state.pendingScroll = 0.0f;
                    }
                    nextX = delta;
                }
                return Float.valueOf(-nextX);
            }
            // A null filter accepts every item.
            case 4: return Boolean.valueOf(layout != null ? ((ItemFilter) layout).accepts(p0) : true);
            case 5: {
                // Only null-checks the receiver and the captured source, then returns Unit.
                SemanticsSource input = (SemanticsSource) layout;
                SemanticsReceiver prev = (SemanticsReceiver) p0;
                prev.getClass();
                input.getClass();
                return Unit.INSTANCE;
            }
            // The cause is ignored; the captured Completable is completed with null in every case.
            case 6: {
                Completable scope = (Completable) layout;
                Throwable cause = (Throwable) p0;
                scope.complete(null);
                return Unit.INSTANCE;
            }
            // Always reports the event as handled by returning TRUE.
            case 7: {
                EventHandler scope = (EventHandler) layout;
                scope.handle((InputEvent) p0);
                return Boolean.TRUE;
            }
            case 8: {
                SerialDescriptor input = (SerialDescriptor) layout;
                // Joins e(index) and the b() of j(index) with a colon and a space.
                int index = ((Integer) p0).intValue();
                return input.e(index) + ": " + input.j(index).b();
            }
            // Both store cases pass the captured entry and the PocStoreFile argument to
            // PocStoreEdits and return its result.
            case 9:
                return PocStoreEdits.withPendingUnpair((PocPendingUnpair) layout, (PocStoreFile) p0);
            case 10:
                return PocStoreEdits.withAttempt((PocAttempt) layout, (PocStoreFile) p0);
            case 11: {
                // p0 is only null-checked. With a null activity or window no update is made, and
                // the CleanupTask still receives the window, possibly null.
                Activity activity = (Activity) layout;
                ((EffectScope) p0).getClass();
                parent = activity != null ? activity.getWindow() : null;
                if (parent != null) {
                    WindowUtils.updateWindow(parent, true);
                }
                return new CleanupTask(parent, (byte) 11);
            }
            case 12: {
                // The holder's callback must be a MotionCallback, and p0 a MotionEvent.
                CallbackHolder holder = (CallbackHolder) layout;
                ((MotionCallback) holder.getCallback()).invoke((MotionEvent) p0);
                return Unit.INSTANCE;
            }
            case 13: {
                // Returns a copy of the given Profile with the captured option in the sixth
                // argument; the other arguments are forwarded as written.
                ProfileOption option = (ProfileOption) layout;
                return Profile.copyWith((Profile) p0, null, null, null, 0, null, option, null, null, false, null, null, null, 0L, 0L, 0L, null, null, 0.0, null, null, null, false, 0, false, false, 0L, null, 268435423); }
            case 14: {
                DragAccumulator dragState = (DragAccumulator) layout;
                PointerChange event = (PointerChange) p0;
                // The upper 32 bits of the packed position change are read as a float and added to
                // totalX; the lower half is not used, and the event is consumed every time.
                long change = PointerMath.positionChange(event, false);
                dragState.totalX += Float.intBitsToFloat((int) (change >> 32));
                event.consume();
                return Unit.INSTANCE;
            }
            case 15: {
                ValueConsumer consumer = (ValueConsumer) layout;
                consumer.accept(p0);
                return Unit.INSTANCE;
            }
            case 16: {
                RecomposerCore recomposer = (RecomposerCore) layout;
                Throwable th2 = (Throwable) p0;
                CancellationException cancel = CoreUtils.cancellation("Recomposer effect job completed", th2);
                // Both outcomes run under stateLock, so the state and job fields change together.
                // With a runner job, the state moves to ShuttingDown and the job is cancelled with
                // a CancellationException built from the message and p0. pendingJob is then
                // cleared and a completion handler is attached. Without a runner job, that
                // exception is stored as closeCause and the state goes straight to ShutDown.
                synchronized (recomposer.stateLock) {
                    Job job = recomposer.runnerJob;
                    if (job != null) {
                        StateCell clearState = recomposer.stateFlow;
                        RecomposerState clearLater = RecomposerState.ShuttingDown;
                        clearState.getClass();
                        clearState.updateState(null, clearLater);
                        job.cancel(cancel);
                        recomposer.pendingJob = null;
                        job.invokeOnCompletion(new PairLambda(recomposer, th2, (byte) 9));
                    } else {
                        recomposer.closeCause = cancel;
                        StateCell stopState = recomposer.stateFlow;
                        RecomposerState stopLater = RecomposerState.ShutDown;
                        stopState.getClass();
                        stopState.updateState(null, stopLater);
                    }
                }
                return Unit.INSTANCE;
            }
            case 17: {
                ChangeListener tracker = (ChangeListener) layout;
                tracker.onChange((ChangeEvent) p0);
                return Unit.INSTANCE;
            }
            case 18: {
                ReferenceHolder assigned = (ReferenceHolder) layout;
                TargetNode maybe = (TargetNode) p0;
                // p0 must be non-null before it becomes the holder's target.
                maybe.getClass();
                assigned.target = maybe;
                return Unit.INSTANCE;
            }
            case 19: {
                // Like case 4, but the filter is read from the holder on each call, so a later
                // change to it is seen; a null filter accepts all.
                ItemFilter state = ((FilterHolder) layout).filter;
                return Boolean.valueOf(state != null ? state.accepts(p0) : true);
            }
            case 20: {
                ScrollPositionState scrollState = (ScrollPositionState) layout;
                float delta = ((Float) p0).floatValue();
                IntStateHolder offsetState = scrollState.offsetState;
                // The new offset is the current one plus delta plus the fractional remainder kept
                // from earlier calls, clamped to 0 through max. Only whole pixels are stored, and
                // the fraction goes back into remainder.
                float total = offsetState.getIntValue() + delta + scrollState.remainder;
                float clamped = MathUtils.clamp(total, 0.0f, scrollState.maxValueState.getIntValue());
                checked = (total == clamped) ? 1 : 0;
                float consumed = clamped - offsetState.getIntValue();
                int rounded = Math.round(consumed);
                offsetState.setIntValue(offsetState.getIntValue() + rounded);
                scrollState.remainder = consumed - rounded;
                // In range the full delta is returned, otherwise only the clamped part. Example
                // with remainder 0: offset 90, max 100 and delta 15 give total 105, clamped 100,
                // consumed 10, offset 100, and 10 is returned. Offset 10 and delta 2.4 give offset
                // 12, remainder 0.4, and 2.4 is returned.
                return Float.valueOf(checked != 0 ? delta : consumed);
            }
            case 21: {
                OffsetTransformer transformer = (OffsetTransformer) layout;
                PackedOffset origin = (PackedOffset) p0;
                // Transforms the packed offset with the transformer's start and limits and wraps
                // the result in a new PackedOffset.
                long transformed = transformer.transform(transformer.start, origin.packed, transformer.limits);
                return new PackedOffset(transformed);
            }
            case 22: {
                SelectionGestureHandler handler = (SelectionGestureHandler) layout;
                PointerChange evt = (PointerChange) p0;
                long position = evt.position;
                TextFieldSelectionState selectionState = (TextFieldSelectionState) handler.delegate;
                // A selection starts only when the field is enabled, its text is non-empty and a
                // layout result exists; only then is the pointer event consumed.
                if ((selectionState.isEnabled()) && (selectionState.currentValue().annotatedText.text.length() != 0)) {
                    TextLayoutState layoutState = selectionState.layoutState;
                    if ((layoutState != null) && (layoutState.layoutResult() != null)) {
                        handler.startSelection(selectionState.currentValue(), position, false, SelectionAdjustments.DEFAULT_ADJUSTMENT);
                        checked = 1;
                    }
                }
                if (checked != 0) {
                    evt.consume();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                SemanticsValueHolder holder = (SemanticsValueHolder) layout;
                SemanticsSetters.applyValue((SemanticsReceiver) p0, holder.value);
                return Unit.INSTANCE;
            }
            case 24: {
                FloatProvider provider = (FloatProvider) layout;
                List values = (List) p0;
                // The provider's value must be a Float; it is appended to the argument list and
                // TRUE is returned.
                values.add((Float) provider.value());
                return Boolean.TRUE;
            }
            case 25: return ((LazyValue) layout).get();
            case 26: {
                Job job = (Job) layout;
                Throwable cause = (Throwable) p0;
                // The cause is ignored; the job is cancelled with a null cause.
                job.cancel(null);
                return Unit.INSTANCE;
            }
            case 27: {
                ShadowSpec shadow = (ShadowSpec) layout;
                LayerProperties output = (LayerProperties) p0;
                // Elevation is 3 times the layer's density, so density 2.0 gives 6.0; the shape,
                // clip and shadow colors come from the spec.
                output.setShadowElevation(output.density.getDensity() * 3.0f);
                output.setShape(shadow.shape);
                output.setClip(shadow.clip);
                output.setAmbientShadowColor(shadow.ambientColor);
                output.setSpotShadowColor(shadow.spotColor);
                return Unit.INSTANCE;
            }
            case 28: {
                LayerSpec spec = (LayerSpec) layout;
                LayerProperties layer = (LayerProperties) p0;
                layer.setScaleX(spec.scaleX);
                layer.setScaleY(spec.scaleY);
                layer.setAlpha(spec.alpha);
                float translationX = spec.translationX;
                // Fields set directly are first compared with the spec, and only a differing field
                // ORs its own bit into dirtyFlags; the other properties go through setters on
                // every call.
                if (layer.translationX != translationX) {
                    layer.dirtyFlags |= 8;
                    layer.translationX = translationX;
                }
                float translationY = spec.translationY;
                if (layer.translationY != translationY) {
                    layer.dirtyFlags |= 16;
                    layer.translationY = translationY;
                }
                layer.setShadowElevation(spec.shadowElevation);
                float rotationX = spec.rotationX;
                if (layer.rotationX != rotationX) {
                    layer.dirtyFlags |= 256;
                    layer.rotationX = rotationX;
                }
                float rotationY = spec.rotationY;
                if (layer.rotationY != rotationY) {
                    layer.dirtyFlags |= 512;
                    layer.rotationY = rotationY;
                }
                float rotationZ = spec.rotationZ;
                if (layer.rotationZ != rotationZ) {
                    layer.dirtyFlags |= 1024;
                    layer.rotationZ = rotationZ;
                }
                float cameraDistance = spec.cameraDistance;
                if (layer.cameraDistance != cameraDistance) {
                    layer.dirtyFlags |= 2048;
                    layer.cameraDistance = cameraDistance;
                }
                layer.setTransformOrigin(spec.transformOrigin);
                layer.setShape(spec.shape);
                layer.setClip(spec.clip);
                layer.setAmbientShadowColor(spec.ambientShadowColor);
                layer.setSpotShadowColor(spec.spotShadowColor);
                int compositingMode = spec.compositingMode;
                if (layer.compositingMode != compositingMode) {
                    layer.dirtyFlags |= 32768;
                    layer.compositingMode = compositingMode;
                }
                int blendMode = spec.blendMode;
                if (layer.blendMode != blendMode) {
                    layer.dirtyFlags |= 524288;
                    layer.blendMode = blendMode;
                }
                FilterSpec filter = spec.filter;
                // filter and effect are compared through ValueComparer.areEqual, and each mismatch
                // sets its own bit.
                if (!ValueComparer.areEqual(layer.filter, filter)) {
                    layer.dirtyFlags |= 262144;
                    layer.filter = filter;
                }
                EffectSpec effect = spec.effect;
                if (!ValueComparer.areEqual(layer.effect, effect)) {
                    layer.dirtyFlags |= 1048576;
                    layer.effect = effect;
                }
                return Unit.INSTANCE;
            }
            default: {
                SnapshotFlowManager manager = (SnapshotFlowManager) layout;
                SubscriptionToken subscription = manager.subscription;
                subscription.getClass();
                if (!ValueComparer.areEqual(manager.subscription, subscription)) {
                    Preconditions.fail("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions");
                }
                // Watched objects are kept in a single field until a second one arrives; then both
                // move into a new WatchSet and the single field is cleared. Example: A is stored
                // alone, B creates the set {A, B}, and C is added to that set.
                WatchSet watchSet = manager.workingWatchSet;
                Object soleObject = manager.workingSoleWatchedObject;
                if (watchSet == null) {
                    if (soleObject == null) {
                        manager.workingSoleWatchedObject = p0;
                    } else {
                        WatchSet emptySet = WatchSets.EMPTY;
                        WatchSet newSet = new WatchSet();
                        newSet.add(soleObject);
                        newSet.add(p0);
                        manager.workingWatchSet = newSet;
                        manager.workingSoleWatchedObject = null;
                    }
                } else {
                    // Invariant: the sole-object field stays null while a WatchSet exists.
                    if (soleObject != null) {
                        Preconditions.fail("workingSoleWatchedObject must be null when workingWatchSet is non-null");
                    }
                    watchSet.add(p0);
                }
                return Unit.INSTANCE;
            }
        }
    }

    public SwitchLambda(Object captured, Object extra, byte caseId) {
        // The second captured value is not kept.
        this.caseId = caseId;
        this.captured = captured;
    }
}
