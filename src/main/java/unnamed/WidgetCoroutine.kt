/*
 * Carries many unrelated suspending bodies in one two-argument lambda type, with the label
 * choosing which one runs. The bodies cover app widget callbacks and session setup, swipe
 * animation, flow combining and sharing, scroll capture, WorkManager constraint waiting, drag
 * gestures, broadcast-driven state, lifecycle-bound blocks, error reporting and timeouts. A caller
 * builds a template instance that holds its captured values in four untyped slots. invoke then
 * calls create to copy those slots into a fresh instance bound to the new continuation, and runs
 * invokeSuspend on that copy. Inside each body the resumed flag splits first entry from
 * resumption, and the first and second slots double as storage for locals that must survive a
 * suspension.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.ScrollCaptureSession
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.telririx.svxconnect.MainActivity
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer

// One suspend lambda class shared by several call sites; [label] selects the body that runs.
class WidgetCoroutine : SuspendLambda,
    SuspendFunction2<Any?, Any?, Any?> {
    /**
     * False on a fresh instance. Each body sets it to true just before the one call that may
     * suspend, so that when the continuation resumes, invokeSuspend takes the branch that consumes
     * the result instead of starting over.
     */
    var resumed: Boolean = false
    /**
     * Fixed at construction and read by create, invoke and invokeSuspend to pick a branch. Values
     * 0 to 18 have their own branches, and every other value falls to the final branch, which
     * create rebuilds with label 19.
     */
    val label: Byte
    /**
     * Holds a captured value for most labels, or the invoke argument for labels 1, 10, 11, 13 and
     * 16. Labels 9, 12 and 13 also overwrite it before suspending, to keep or clear a local.
     */
    var first: Any? = null
    /**
     * Never reassigned after construction, so every branch can read it on both first entry and
     * resumption without it having been saved.
     */
    val third: Any?
    val fourth: Any?
    var second: Any? = null

    /**
     * Builds the label 17 instance from the widget holder, context, failure and timeout scope.
     * Passing 2 to the superclass declares the lambda's arity of two.
     */
    constructor(
        holder: PagerEffect,
        context: Context,
        throwable: Throwable,
        scope: TimeoutScope,
        completion: Continuation<Any?>
    ) : super(2, completion) {
        label = 17
        second = holder
        first = context
        third = throwable
        fourth = scope
    }

    /**
     * Makes the instance that actually runs. Each branch casts this template's slots to the types
     * its body expects and passes them, with the new completion, to a constructor. When the body
     * needs the lambda's argument, value is written into first or second afterwards. A slot of the
     * wrong type fails here with a ClassCastException before any body code runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        // Argument order differs from branch to branch because each constructor fills the slots in
        // its own order. Label 4, for example, passes third first, and the (value, context, other)
        // constructor puts it back into third. Any label outside 0 to 18 is rebuilt as label 19.
        when (label.toInt()) {
            // Label 0 ignores value and copies the context, class name, widget id and callback
            // parameters unchanged.
            0 -> return WidgetCoroutine(
                first as Context, second as String, third as WidgetId, fourth as CallbackParameters,
                completion, 0.toByte()
            )
            // The lambda argument goes into first, and the body reads it as the LambdaReceiver.
            1 -> {
                val coroutine = WidgetCoroutine(
                    second as UnaryFunction, third as InnerState, fourth as ValueHolder, completion, 1.toByte()
                )
                coroutine.first = value
                return coroutine
            }
            // first is passed without a cast because the swipe target may be a value of any type.
            2 -> return WidgetCoroutine(
                first, second as SwipeState, third as MutableValue, fourth as MutableValue, completion, 2.toByte()
            )
            // Label 3 does not use the lambda argument; the controller and the three holders are
            // carried over as they are.
            3 -> return WidgetCoroutine(
                first as BoundController, second as Holder, third as FlagHolder, fourth as Holder,
                completion, 3.toByte()
            )
            // The argument stored in second is read by the body as the ProduceScope through which
            // readiness is published.
            4 -> {
                val coroutine = WidgetCoroutine(
                    third as PagerEffect, first as Context, fourth as MutableValue, completion, 4.toByte()
                )
                coroutine.second = value
                return coroutine
            }
            // The argument stored in second becomes the ResultScope wrapped into a SessionContext
            // by the body.
            5 -> {
                val coroutine = WidgetCoroutine(
                    third as AppWidget, first as Context, fourth as ReceiverConfig, completion, 5.toByte()
                )
                coroutine.second = value
                return coroutine
            }
            // Label 6 copies the handler, capture session, requested Rect and result consumer; the
            // lambda argument is unused.
            6 -> return WidgetCoroutine(
                first as ScrollCaptureHandler, second as ScrollCaptureSession, third as Rect,
                fourth as Consumer<*>, completion, 6.toByte()
            )
            // Label 7 carries the tracker, work spec, AtomicInteger and future that receive the
            // stop reason.
            7 -> return WidgetCoroutine(
                first as ConstraintTracker, second as WorkSpecInfo, third as AtomicInteger,
                fourth as FutureResult, completion, 7.toByte()
            )
            // Label 8 passes the worker, delegate, tracker and spec straight through to the body.
            8 -> return WidgetCoroutine(
                first as ConstraintTrackingWorker, second as DelegateWorker, third as ConstraintTracker,
                fourth as WorkSpecInfo, completion, 8.toByte()
            )
            // Label 9 uses the two-slot constructor that fills only third and fourth. The argument
            // placed in second is later read as the delta callback.
            9 -> {
                val coroutine = WidgetCoroutine(third as Holder, fourth as DragNode, completion, 9.toByte())
                coroutine.second = value
                return coroutine
            }
            // second holds another WidgetCoroutine, which the body invokes with a DragBridge, and
            // the argument in first becomes that bridge's receiver.
            10 -> {
                val coroutine = WidgetCoroutine(
                    second as WidgetCoroutine, third as DraggableNode, fourth as DragAxis, completion, 10.toByte()
                )
                coroutine.first = value
                return coroutine
            }
            // The argument in first is the CoroutineScope in which the node's stop callback runs.
            11 -> {
                val coroutine = WidgetCoroutine(
                    second as DraggableNode, third as DragStopped, fourth as DragAxis, completion, 11.toByte()
                )
                coroutine.first = value
                return coroutine
            }
            // value is unwrapped from its ChannelOutcome here, so the body sees the raw channel
            // result in second.
            12 -> {
                val coroutine = WidgetCoroutine(third as Holder, fourth as Collector, completion, 12.toByte())
                coroutine.second = (value as ChannelOutcome).value
                return coroutine
            }
            // fourth is passed without a cast because it may be NoValue.marker or any value to
            // emit on reset.
            13 -> {
                val coroutine = WidgetCoroutine(
                    second as Stream, third as SharedStateFlow, fourth, completion, 13.toByte()
                )
                coroutine.first = value
                return coroutine
            }
            // This constructor sets label 14 itself, so no kind is passed, and the argument in
            // second is the scope used by the broadcast callback.
            14 -> {
                val coroutine = WidgetCoroutine(
                    first as Context, third as SuspendBlock, fourth as StateCallback, completion
                )
                coroutine.second = value
                return coroutine
            }
            // Label 15 carries the lifecycle source, the MainActivity, the content block and the
            // result callback; the argument is unused.
            15 -> return WidgetCoroutine(
                first as LifecycleSource, second as MainActivity, third as SuspendFunction2<*, *, *>,
                fourth as UnaryFunction, completion, 15.toByte()
            )
            // The argument in first is the scope handed to the LifecycleBlock that the body
            // builds.
            16 -> {
                val coroutine = WidgetCoroutine(
                    second as LifecycleHandle, third as LifecycleState, fourth as SuspendFunction2<*, *, *>,
                    completion, 16.toByte()
                )
                coroutine.first = value
                return coroutine
            }
            // The primary constructor sets label 17 itself and restores holder into second and
            // context into first, matching the original layout.
            17 -> return WidgetCoroutine(
                second as PagerEffect, first as Context, third as Throwable, fourth as TimeoutScope, completion
            )
            // Label 18 carries the timer, clock, scope and the block whose hash code is reported
            // on timeout.
            18 -> return WidgetCoroutine(
                first as TimeoutScope, second as WallClock, third as CoroutineScope,
                fourth as SuspendFunction2<*, *, *>, completion, 18.toByte()
            )
            else -> return WidgetCoroutine(
                first as Holder, second as SessionRunner, third as LifecycleSource, fourth as StateObserver,
                completion, 19.toByte()
            )
        }
    }

    /**
     * Entry point when the lambda is called: p1 is its argument and p2 the continuation. Most
     * labels return whatever invokeSuspend returns, so the caller sees either a result or
     * COROUTINE_SUSPENDED.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (label.toInt()) {
            // Label 0 discards the body's return value and reports Unit.
            0 -> {
                (create(p1, p2 as Continuation<Any?>) as WidgetCoroutine).invokeSuspend(Unit)
                return Unit
            }
            // Label 1 runs the body but returns COROUTINE_SUSPENDED whatever the body produced.
            1 -> {
                (create(p1, p2 as Continuation<Any?>) as WidgetCoroutine).invokeSuspend(Unit)
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
            // Label 12 builds its instance directly from this template's third and fourth, doing
            // the same work as create's branch 12, and runs it.
            12 -> {
                val value = (p1 as ChannelOutcome).value
                val completion = p2 as Continuation<Any?>
                val coroutine = WidgetCoroutine(third as Holder, fourth as Collector, completion, 12.toByte())
                coroutine.second = value
                return coroutine.invokeSuspend(Unit)
            }
            else -> return (create(p1, p2 as Continuation<Any?>) as WidgetCoroutine).invokeSuspend(Unit)
        }
    }

    /**
     * Every branch follows one pattern. On first entry it rethrows a failed result, unpacks the
     * slots, sets resumed and makes one suspending call with this as the continuation, returning
     * the marker if that call suspended. On resumption it rethrows a failed result and carries on
     * from the delivered value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        // Default return value; branches replace it with the suspension marker, or with null after
        // an illegal-state report.
        var unit: Any? = Unit
        // Cached so that suspending calls can be compared against it by identity.
        val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label.toInt()) {
            // Label 0 loads the class named in second by reflection and requires it to implement
            // ActionCallback. Otherwise it reaches Checks.illegalState with the message below.
            0 -> {
                val b = resumed
                if (b) {
                    if (b) {
                        ResultUtils.throwOnFailure(result)
                        return unit
                    }
                    Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                } else {
                    ResultUtils.throwOnFailure(result)
                    val className = second as String
                    resumed = true
                    val callbackType = ActionCallback::class.java
                    // Class.forName throws ClassNotFoundException for a name it cannot resolve.
                    // getDeclaredConstructor requires a no-argument constructor, or it throws
                    // NoSuchMethodException.
                    val loaded = Class.forName(className)
                    if (callbackType.isAssignableFrom(loaded)) {
                        val callback = loaded.getDeclaredConstructor().newInstance()
                        TypeChecks.checkInstance(callback)
                        throw NullPointerException()
                    }
                    Checks.illegalState("Provided class must implement ActionCallback.")
                }
                return null
            }
            // Label 1 builds an InnerBlock from the receiver, callback, state and holder and runs
            // it through ContextUtils.runScoped, returning the marker if it suspends.
            1 -> {
                val b = resumed
                if (b) {
                    if (!b) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val receiver = first as LambdaReceiver
                    val callback = second as UnaryFunction
                    val state = third as InnerState
                    val holder = fourth as ValueHolder
                    val block = InnerBlock(receiver, callback, state, holder, null, 0.toByte())
                    resumed = true
                    if (ContextUtils.runScoped(block, this) === suspended) {
                        return suspended
                    }
                }
                // Both a non-suspending return from runScoped and a resumption end here in
                // NothingErrors.nothingReturned, so the branch never yields a normal value.
                NothingErrors.nothingReturned()
                return null
            }
            // Label 2 animates swipeState toward the target in first, using the spec held in
            // third. It then passes the resulting target value to the optional listener in fourth.
            2 -> {
                val target = first
                val swipeState = second as SwipeState
                val b = resumed
                if (b) {
                    if (!b) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // If the current value already equals the target, neither the animation nor
                    // the listener runs. A target of Open with currentValue Open returns Unit at
                    // once.
                    if (Equality.areEqual(target, swipeState.currentValue.getValue())) {
                        return unit
                    }
                    val specState = third as MutableValue
                    val spec = specState.getValue() as MotionSpec
                    resumed = true
                    if (SwipeState.animateTo(swipeState, target, spec, this) === suspended) {
                        return suspended
                    }
                }
                // Reached after resumption and after a non-suspending animateTo. The listener is
                // read from its state at this point, so the latest one is called.
                val listenerState = fourth as MutableValue
                val listener = listenerState.getValue() as UnaryFunction?
                if (listener != null) {
                    listener.invoke(swipeState.targetValue())
                }
                return unit
            }
            // Label 3 combines the controller's primary and secondary streams with
            // FlowCombine.combineInternal and feeds the combined values to a CombineCollector that
            // updates the two holders and the flag.
            3 -> {
                val controller = first as BoundController
                val b = resumed
                if (b) {
                    if (b) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val flows = controller.flows
                    val primary = flows.primary
                    val secondary = flows.secondary
                    val transform = CombineTransform(3, null, 0.toByte())
                    val firstRef = second as Holder
                    val flag = third as FlagHolder
                    val secondRef = fourth as Holder
                    val collector = CombineCollector(controller, firstRef, flag, secondRef, 0.toByte())
                    resumed = true
                    val streams = arrayOf<Stream>(primary, secondary)
                    val combined = FlowCombine.combineInternal(
                        this, collector, ArrayFactories.nullArray,
                        FlowSuspendBlock(transform, null, 4.toByte()), streams
                    )
                    // Any non-marker result is mapped to Unit, so only a real suspension is
                    // reported upward.
                    if ((if (combined !== suspended) unit else combined) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            // Label 4 prepares a widget session. It first loads stored state when none is present.
            // Then, inside a nested snapshot, it records the widget's minimum size, fills the
            // options once, stores the loaded state and publishes true through the produce scope.
            4 -> {
                val context = first as Context
                val session = third as PagerEffect
                val b = resumed
                val scope: ProduceScope
                val loaded: Any?
                if (b) {
                    if (!b) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    scope = second as ProduceScope
                    ResultUtils.throwOnFailure(result)
                    loaded = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    scope = second as ProduceScope
                    // Loading happens only when the session state is still null and the widget
                    // supplies a state definition; otherwise loaded stays null and existing state
                    // is kept.
                    if (session.state.getValue() == null) {
                        val stateDefinition = session.widget.getStateDefinition()
                        if (stateDefinition != null) {
                            val store = StateStore.instance
                            val key = session.key
                            // The scope is written back into second before suspending so that the
                            // resumption branch can read it again.
                            second = scope
                            resumed = true
                            loaded = store.loadState(context, stateDefinition, key, this)
                            if (loaded === suspended) {
                                return suspended
                            }
                        } else {
                            loaded = null
                        }
                    } else {
                        loaded = null
                    }
                }
                // All writes are staged in a nested mutable snapshot and applied together. When
                // the current snapshot is not mutable, or no nested snapshot is produced, the
                // branch falls to the read-only error below.
                val sizeState = fourth as MutableValue
                val current = Snapshots.currentSnapshot()
                val snapshot: MutableSnapshot?
                if (current is MutableSnapshot) {
                    snapshot = current
                } else {
                    snapshot = null
                }
                if (snapshot != null) {
                    val nested = snapshot.takeNestedMutableSnapshot(null, null)
                    if (nested != null) {
                        try {
                            // makeCurrent returns the snapshot that was current before. The inner
                            // finally restores it even when an update throws, applyChanges runs
                            // only after that restore, and the outer finally always disposes the
                            // nested snapshot.
                            val previous = nested.makeCurrent()
                            try {
                                val widgetId = session.widgetId
                                val options = session.options
                                // Fake widget ids skip every AppWidgetManager lookup, so for them
                                // only the loaded state and the ready flag are set.
                                if (!SupportUtils.isFakeWidget(widgetId)) {
                                    // "appwidget" is the service name behind
                                    // Context.APPWIDGET_SERVICE, so the result is cast to
                                    // AppWidgetManager.
                                    val systemService = context.getSystemService("appwidget")
                                    val manager = systemService as AppWidgetManager
                                    val displayMetrics: DisplayMetrics = context.resources.displayMetrics
                                    val appWidgetInfo: AppWidgetProviderInfo? =
                                        manager.getAppWidgetInfo(widgetId.appWidgetId)
                                    val size: Long
                                    // With no provider info for the id, the packed size is 0L.
                                    if (appWidgetInfo == null) {
                                        size = 0L
                                    } else {
                                        // Bit 1 of resizeMode is horizontal resizing and bit 2
                                        // vertical. Int.MAX_VALUE makes min fall back to the plain
                                        // minimum: minWidth 250 with minResizeWidth 110 gives 110
                                        // when resizeMode is 3, and 250 when it is 0.
                                        val minWidth = Math.min(
                                            appWidgetInfo.minWidth,
                                            if ((1 and appWidgetInfo.resizeMode) != 0)
                                                appWidgetInfo.minResizeWidth else Int.MAX_VALUE
                                        )
                                        val minHeight = Math.min(
                                            appWidgetInfo.minHeight,
                                            if ((2 and appWidgetInfo.resizeMode) != 0)
                                                appWidgetInfo.minResizeHeight else Int.MAX_VALUE
                                        )
                                        // Dividing pixels by density gives dp: 110 px at density
                                        // 2.75 becomes 40 dp before the two values are packed into
                                        // one Long.
                                        val density = displayMetrics.density
                                        size = ContextUtils.packSize(minWidth / density, minHeight / density)
                                    }
                                    sizeState.setValue(PackedSize(size))
                                    // Options are fetched only while the state holds null, so a
                                    // bundle that is already present is not replaced.
                                    if (options.getValue() as Bundle? == null) {
                                        options.setValue(manager.getAppWidgetOptions(widgetId.appWidgetId))
                                    }
                                }
                                if (loaded != null) {
                                    session.state.setValue(loaded)
                                }
                                // true is published only after size, options and state have been
                                // staged in the same snapshot.
                                scope.setValue(true)
                            } finally {
                                Snapshot.restoreCurrent(previous)
                            }
                            // ensureSucceeded turns a failed apply into an exception, so a
                            // conflicting write does not pass silently.
                            nested.applyChanges().ensureSucceeded()
                        } finally {
                            nested.dispose()
                        }
                        return unit
                    }
                }
                Checks.illegalState("Cannot create a mutable snapshot of an read-only snapshot")
                return null
            }
            // Label 5 wraps the result scope and a new empty AtomicReference in a SessionContext.
            // Under that context, through ContextUtils.withContext, it runs a ScopedBlock for the
            // widget, context and receiver config.
            5 -> {
                val b = resumed
                if (b) {
                    if (b) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val scope = second as ResultScope
                    val reference = AtomicReference<Any?>(null)
                    val sessionContext = SessionContext(reference, scope)
                    val widget = third as AppWidget
                    val context = first as Context
                    val receiver = fourth as ReceiverConfig
                    val block = ScopedBlock(widget, context, receiver, null, 3.toByte())
                    resumed = true
                    if (ContextUtils.withContext(sessionContext, block, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            // Label 6 serves a scroll capture request. It converts the requested Rect to an
            // IntRectangle, awaits handler.captureArea, and passes the captured area back to the
            // consumer as an Android Rect.
            6 -> {
                val b = resumed
                val area: Any?
                if (b) {
                    if (!b) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                    area = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    val handler = first as ScrollCaptureHandler
                    val session = second as ScrollCaptureSession
                    val rect = third as Rect
                    val left = rect.left
                    val top = rect.top
                    val right = rect.right
                    val bottom = rect.bottom
                    // The edges go into the IntRectangle in the same left, top, right, bottom
                    // order, so a Rect of (0, 100, 500, 900) maps to the same four values.
                    val requested = IntRectangle(left, top, right, bottom)
                    resumed = true
                    area = handler.captureArea(session, requested, this)
                    if (area === suspended) {
                        return suspended
                    }
                }
                // Reached after resumption and after a non-suspending capture alike, and the area
                // must be an IntRectangle for the conversion.
                val captured = area as IntRectangle
                (fourth as Consumer<Rect>).accept(RectConversions.toAndroidRect(captured))
                return unit
            }
            // Label 7 awaits a stop reason from ConstraintWaiter.awaitStopReason, stores it as an
            // int in the AtomicInteger, then cancels the future with interruption allowed.
            7 -> {
                val b = resumed
                val reason: Any?
                if (b) {
                    if (!b) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                    reason = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    val tracker = first as ConstraintTracker
                    val spec = second as WorkSpecInfo
                    resumed = true
                    reason = ConstraintWaiter.awaitStopReason(tracker, spec, this)
                    if (reason === suspended) {
                        return suspended
                    }
                }
                // The reason must be a Number. It is stored before the cancel, so code reacting to
                // the cancellation can already read it.
                val intValue = (reason as Number).toInt()
                (third as AtomicInteger).set(intValue)
                (fourth as FutureResult).cancel(true)
                return unit
            }
            // Label 8 passes the delegate, tracker and spec, with this continuation, to the
            // worker's e method and returns its outcome unchanged, marker included.
            8 -> {
                val b = resumed
                var outcome: Any?
                if (b) {
                    if (b) {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    } else {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val worker = first as ConstraintTrackingWorker
                    val delegate = second as DelegateWorker
                    val tracker = third as ConstraintTracker
                    val spec = fourth as WorkSpecInfo
                    resumed = true
                    outcome = worker.e(delegate, tracker, spec, this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            // Label 9 drains drag events. eventRef holds the current event, each DragDelta goes to
            // onDelta, and the next event comes from the node's channel until a stop or cancel
            // event appears.
            9 -> {
                val eventRef = third as Holder
                val b = resumed
                val onDelta: UnaryFunction
                if (b) {
                    if (!b) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    val ref = first as Holder
                    onDelta = second as UnaryFunction
                    ResultUtils.throwOnFailure(result)
                    // On resumption the received event becomes the current one, and the loop
                    // continues from the top with it.
                    ref.value = result as DragEvent?
                } else {
                    ResultUtils.throwOnFailure(result)
                    onDelta = second as UnaryFunction
                }
                // Forward deltas until the drag stops or is cancelled
                while (true) {
                    val event = eventRef.value
                    // A DragStopped or DragCancelled event ends the loop without being forwarded
                    // to onDelta.
                    if (event is DragStopped || event is DragCancelled) {
                        break
                    }
                    val delta: DragDelta?
                    if (event is DragDelta) {
                        delta = event
                    } else {
                        delta = null
                    }
                    if (delta != null) {
                        onDelta.invoke(delta)
                    }
                    val channel = (fourth as DragNode).channel
                    val next: DragEvent?
                    if (channel != null) {
                        // onDelta and eventRef are saved into second and first because locals are
                        // lost when receive suspends; the resumption branch reads them back.
                        second = onDelta
                        first = eventRef
                        resumed = true
                        val received = channel.receive(this)
                        if (received === suspended) {
                            unit = suspended
                            break
                        }
                        next = received as DragEvent?
                    } else {
                        next = null
                    }
                    eventRef.value = next
                }
                return unit
            }
            // Label 10 combines the receiver argument, node and axis into a DragBridge. It invokes
            // the nested coroutine with that bridge and this continuation, so its completion
            // resumes this one.
            10 -> {
                val b = resumed
                if (b) {
                    if (b) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val receiver = first as DragReceiver
                    val block = second as WidgetCoroutine
                    val node = third as DraggableNode
                    val axis = fourth as DragAxis
                    val bridge = DragBridge(receiver, node, axis, 8.toByte())
                    resumed = true
                    if (block.invoke(bridge, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            // Label 11 takes the stop velocity, flips it when the node reverses direction, keeps
            // the component along the drag axis and hands it to node.onDragStopped within the
            // given scope.
            11 -> {
                val b = resumed
                if (b) {
                    if (b) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val scope = first as CoroutineScope
                    val node = second as DraggableNode
                    val onStopped = node.onDragStopped
                    val velocity = (third as DragStopped).velocity
                    // A velocity of (20, 300) with reverseDirection true becomes (-20, -300). On a
                    // Vertical axis the amount is -300; on any other axis it is -20.
                    val scaled = VelocityMath.times(if (node.reverseDirection) -1.0f else 1.0f, velocity)
                    val axis = fourth as DragAxis
                    val amount = if (axis == DragAxis.Vertical) VelocityMath.y(scaled) else VelocityMath.x(scaled)
                    resumed = true
                    if (onStopped.invoke(scope, amount, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            // Label 12 handles one channel result. A successful value is kept in ref and the
            // branch returns. A failed result rethrows the close cause if there is one, and
            // otherwise emits the last kept value to the collector and marks ref DONE.
            12 -> {
                val received = second
                val b = resumed
                val ref: Holder
                if (b) {
                    if (!b) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ref = first as Holder
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    ref = third as Holder
                    val failed = received is FailedResult
                    if (!failed) {
                        // Each success overwrites ref, so only the latest value is kept until the
                        // channel fails or closes.
                        ref.value = received
                    }
                    val collector = fourth as Collector
                    if (!failed) {
                        return unit
                    }
                    val closed: ClosedResult?
                    if (received is ClosedResult) {
                        closed = received
                    } else {
                        closed = null
                    }
                    val cause: Throwable?
                    if (closed != null) {
                        cause = closed.cause
                    } else {
                        cause = null
                    }
                    // A close that carries a cause rethrows it, and ref is not set to DONE on that
                    // path.
                    if (cause != null) {
                        throw cause
                    }
                    val last = ref.value
                    // If nothing was ever received, nothing is emitted, but ref is still set to
                    // DONE below. Markers.NULL stands in for a real null and is turned back into
                    // null when emitted.
                    if (last != null) {
                        val emitted = if (last === Markers.NULL) null else last
                        second = null
                        first = ref
                        resumed = true
                        if (collector.emit(emitted, this) === suspended) {
                            return suspended
                        }
                    }
                }
                ref.value = Markers.DONE
                return unit
            }
            // Label 13 acts on a ShareCommand by ordinal. Ordinal 0 collects upstream into the
            // flow, 1 does nothing, and 2 emits fourth as a reset. Any other ordinal reaches
            // WhenErrors.noBranchMatched.
            13 -> {
                val flow = third as SharedStateFlow
                val command = first as ShareCommand
                val b = resumed
                if (b) {
                    if (b) {
                        ResultUtils.throwOnFailure(result)
                        return unit
                    }
                    Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                } else {
                    ResultUtils.throwOnFailure(result)
                    val ordinal = command.ordinal
                    if (ordinal == 0) {
                        val upstream = second as Stream
                        // first is cleared before the possibly long collection, so this frame no
                        // longer references the command while it waits.
                        first = null
                        resumed = true
                        if (upstream.collect(flow, this) === suspended) {
                            unit = suspended
                        }
                        return unit
                    }
                    if (ordinal == 1) {
                        return unit
                    }
                    if (ordinal == 2) {
                        // A reset without an initial value throws UnsupportedOperationException
                        // instead of emitting.
                        if (fourth === NoValue.marker) {
                            throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                        }
                        flow.tryEmit(fourth)
                        return unit
                    }
                    WhenErrors.noBranchMatched()
                }
                return null
            }
            // Label 14 registers a ChangeReceiver for ChangeReceiver.FILTER and pushes the current
            // state once through update. It then runs the block, unregistering the receiver when
            // the block finishes or throws.
            14 -> {
                val context = first as Context
                val b = resumed
                val receiver: ChangeReceiver
                var outcome: Any?
                if (b) {
                    if (!b) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    receiver = second as ChangeReceiver
                    try {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    } catch (error: Throwable) {
                        context.unregisterReceiver(receiver)
                        throw error
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val scope = second as CoroutineScope
                    val callback = fourth as StateCallback
                    val onChange = ReceiverCallback(scope, callback, 21.toByte())
                    receiver = ChangeReceiver(onChange)
                    context.registerReceiver(receiver, ChangeReceiver.FILTER)
                    try {
                        receiver.update(context)
                        val block = third as SuspendBlock
                        // The receiver is saved in second so that the resumption branch can
                        // unregister it.
                        second = receiver
                        resumed = true
                        outcome = block.invoke(this)
                    } catch (error: Throwable) {
                        context.unregisterReceiver(receiver)
                        throw error
                    }
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // Reached on success, either directly or after resumption. The catch blocks
                // unregister on failure, and a suspension returns early so the receiver stays
                // registered while the block waits.
                context.unregisterReceiver(receiver)
                return outcome
            }
            // Label 15 runs a ScopedBlock for the activity, content and result callback through
            // LifecycleUtils.runWhileAtLeast with the RESUMED state of the owner's lifecycle.
            15 -> {
                val b = resumed
                if (b) {
                    if (b) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val owner = first as LifecycleSource
                    val activity = second as MainActivity
                    val content = third as SuspendFunction2<*, *, *>
                    val onResult = fourth as UnaryFunction
                    val block = ScopedBlock(activity, content, onResult, null, 19.toByte())
                    resumed = true
                    val outcome = LifecycleUtils.runWhileAtLeast(
                        owner.lifecycle(), LifecycleState.RESUMED, block, this
                    )
                    // Any non-marker outcome is mapped to Unit, so only a real suspension
                    // propagates.
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            // Label 16 switches to the main immediate dispatcher and runs a LifecycleBlock built
            // from the lifecycle, target state, scope and block.
            16 -> {
                val b = resumed
                if (b) {
                    if (b) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val scope = first as CoroutineScope
                    val dispatcher = MainDispatcherSource.main.immediate
                    val lifecycle = second as LifecycleHandle
                    val state = third as LifecycleState
                    val block = fourth as SuspendFunction2<*, *, *>
                    val work = LifecycleBlock(lifecycle, state, scope, block, null, 2.toByte())
                    resumed = true
                    if (ContextUtils.withContext(dispatcher, work, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            // Label 17 reports a composition error. It marks the holder started, logs the failure
            // and calls the widget's onCompositionError with the context, widget id and raw
            // appWidgetId.
            17 -> {
                val throwable = third as Throwable
                val b = resumed
                if (b) {
                    if (!b) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val holder = second as PagerEffect
                    val cx = first as Context
                    resumed = true
                    holder.started.set(true)

                    Log.e("GlanceAppWidget", "Error in Glance App Widget", throwable)

                    holder.widget.onCompositionError(
                        cx, holder.widgetId, holder.widgetId.appWidgetId, throwable
                    )
                }
                // Runs after both first entry and resumption, launching in the timeout scope a
                // cancellation that carries the original throwable.
                ContextUtils.launch(
                    fourth as TimeoutScope,
                    SupportUtils.cancellation("Error in composition effect coroutine", throwable)
                )
                return unit
            }
            // Label 18 watches a deadline. While the deadline lies ahead it delays for the time
            // left and checks again. Once the deadline is at or before the current time, it
            // launches a TimeoutCancellation and finishes. A deadline 5000 ms away means about a
            // 5000 ms delay, then a fresh read, since the deadline may have moved meanwhile.
            18 -> {
                val timer = first as TimeoutScope
                val b = resumed
                if (!b || b) {
                    ResultUtils.throwOnFailure(result)
                    var waited: Any?
                    do {
                        val deadline = timer.deadline.get()
                        val longValue = (deadline as Number).toLong()
                        if (longValue <= System.currentTimeMillis()) {
                            val scope = third as CoroutineScope
                            // The block's hash code is passed with the timeout message to the
                            // TimeoutCancellation.
                            val hashCode = (fourth as SuspendFunction2<*, *, *>).hashCode()
                            ContextUtils.launch(scope, TimeoutCancellation("Timed out of executing block.", hashCode))
                            return unit
                        }
                        val remaining = timer.timeLeft()
                        resumed = true
                        waited = Delays.delayFor(Delays.toDuration(remaining), this)
                        // A delay that returns without suspending becomes Unit, so the loop checks
                        // the deadline again. Only the marker ends the loop, and a resumption
                        // re-enters this branch and rechecks from the top.
                        if (waited !== suspended) {
                            waited = unit
                        }
                    } while (waited !== suspended)
                    return suspended
                }
                Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            else -> {
                // The final branch, for label 19 and any unknown label, records the runner's job
                // in the RunHandle held by first when there is one, then runs the runner and
                // removes the observer from the owner's lifecycle on completion or failure.
                val observer = fourth as StateObserver
                val owner = third as LifecycleSource
                val runner = second as SessionRunner
                val b = resumed
                if (b) {
                    if (!b) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultUtils.throwOnFailure(result)
                    } catch (error: Throwable) {
                        owner.lifecycle().removeObserver(observer)
                        throw error
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val handle = (first as Holder).value as RunHandle?
                    if (handle != null) {
                        handle.job = ContextUtils.jobOf(runner.context)
                    }
                    try {
                        resumed = true
                        if (runner.run(this) === suspended) {
                            return suspended
                        }
                    } catch (error: Throwable) {
                        owner.lifecycle().removeObserver(observer)
                        throw error
                    }
                }
                // Removal on success, whether the runner finished directly or after resumption;
                // the catch blocks above cover failures.
                owner.lifecycle().removeObserver(observer)
                return unit
            }
        }
    }

    /**
     * Used by labels 9 and 12. It fills only third and fourth, so first and second stay null until
     * create or the body assigns them.
     */
    constructor(holder: Holder, value: Any?, completion: Continuation<Any?>, kind: Byte) : super(2, completion) {
        label = kind
        third = holder
        fourth = value
    }

    /**
     * Always sets label 14, and leaves second free for the scope passed through invoke.
     */
    constructor(
        context: Context,
        block: SuspendBlock,
        callback: StateCallback,
        completion: Continuation<Any?>
    ) : super(2, completion) {
        label = 14
        first = context
        third = block
        fourth = callback
    }

    /**
     * Used by labels 4 and 5. The first parameter lands in third and the context in first, leaving
     * second for the invoke argument.
     */
    constructor(
        value: Any?,
        context: Context,
        other: Any?,
        completion: Continuation<Any?>,
        kind: Byte
    ) : super(2, completion) {
        label = kind
        third = value
        first = context
        fourth = other
    }

    /**
     * Leaves first null to receive the invoke argument; labels 1, 10, 11, 13 and 16 use it.
     */
    constructor(
        second: Any?,
        third: Any?,
        fourth: Any?,
        completion: Continuation<Any?>,
        kind: Byte
    ) : super(2, completion) {
        label = kind
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Fills all four slots. It is used by the labels that ignore invoke's argument: 0, 2, 3, 6, 7,
     * 8, 15, 18 and 19.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        completion: Continuation<Any?>,
        kind: Byte
    ) : super(2, completion) {
        label = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }
}
