/*
 * Runs one of many small suspend bodies from a single class, and the kind byte picks which one.
 * create builds a fresh instance for each start, copies kind and first into it, and puts in
 * receiver either the stored receiver or the value passed to create, depending on the kind; invoke
 * then runs that copy's invokeSuspend. Each body has two phases. The first call reads its inputs
 * from receiver and first, sets resumed and makes one suspending call, passing COROUTINE_SUSPENDED
 * up if that call suspends. A later call with resumed true checks the result and finishes the
 * remaining steps. Several kinds also use receiver to keep a value across the suspension.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.telririx.svxconnect.managers.Profile
import com.telririx.svxconnect.managers.ProfileStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Suspend lambda body shared by many call sites; [kind] selects which body runs.
 */
class SuspendBody : SuspendLambda, CoroutineFunction {
    /**
     * Selects the branch in invokeSuspend. Values 0 to 28 have their own branch; every other
     * value, including the 29 that create uses as its fallback, runs the else branch.
     */
    val kind: Byte
    /**
     * Holds the coroutine's receiver at start. In some kinds it also keeps a value across a
     * suspension, such as the scope in kind 3 or the launched job in the else branch. Several
     * kinds set it to null before suspending because their resume path does not read it.
     */
    var receiver: Any? = null
    /**
     * Captured argument that is fixed at construction. Each kind casts it to the type its body
     * expects, and create copies it unchanged into every new instance.
     */
    val first: Any?
    var resumed = false

    /**
     * create uses this form for kinds whose receiver was captured when the instance was built, so
     * the stored receiver carries over to the new copy.
     */
    constructor(receiver: Any?, first: Any?, completion: Continuation<Any?>, kind: Byte) : super(2, completion) {
        this.kind = kind; this.receiver = receiver; this.first = first
    }

    /**
     * Leaves receiver null. create uses this form for kinds that take their receiver from the
     * value passed to create, and sets it right after construction.
     */
    constructor(first: Any?, completion: Continuation<Any?>, kind: Byte) : super(2, completion) {
        this.kind = kind; this.first = first
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        val continuation = completion as Continuation<Any?>
        when (kind.toInt()) {
            // These kinds keep the receiver captured in this instance and ignore value; for
            // example, kind 6 reuses its stored ProfileRepository on every start.
            0, 1, 4, 6, 8, 9, 12, 13, 14, 15, 16, 18, 20, 21, 23, 25, 26, 27, 28 ->
                return SuspendBody(receiver, first, continuation, kind)
            // These kinds take the create argument as their receiver; for example, kind 3 receives
            // its CoroutineScope this way.
            2, 3, 5, 7, 10, 11, 17, 19, 22, 24 -> {
                val body = SuspendBody(first, continuation, kind)
                body.receiver = value
                return body
            }
        }
        // Any kind not listed above lands here and is rebuilt as kind 29. invokeSuspend handles 29
        // in its else branch, which casts this receiver to CoroutineScope.
        val body = SuspendBody(first, continuation, 29)
        body.receiver = value
        return body
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? {
        // create always returns a new SuspendBody, so each invoke starts from a fresh resumed flag
        // and receiver rather than reusing state from this instance.
        val outcome = (create(scope, completion as Continuation<Any?>) as SuspendBody).invokeSuspend(Unit)
        // These bodies never complete normally.
        return when (kind.toInt()) {
            // For these kinds the caller always sees COROUTINE_SUSPENDED here, whatever the
            // started copy returned.
            2, 4, 25, 26 -> COROUTINE_SUSPENDED
            else -> outcome
        }
    }

    /**
     * invoke calls this first with Unit, and each resume calls it again with the suspended call's
     * result. In every branch, result goes through ResultChecks.throwOnFailure before the body's
     * inputs are used.
     */
    @Throws(Throwable::class)
    override fun invokeSuspend(result: Any?): Any? {
        when (kind.toInt()) {
            // Sends the EnterEvent held in first through the EventEmitter receiver, and finishes
            // with Unit once the send completes, either at once or after a resume.
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                // On resume only the result is checked, because the send has already been made and
                // is not repeated.
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val emitter = receiver as EventEmitter
                    val event = first as EnterEvent
                    resumed = true
                    if (emitter.send(event, this) == suspended) return suspended
                }
                return Unit
            }
            // Works like kind 0 but sends an ExitEvent instead of an EnterEvent.
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val emitter = receiver as EventEmitter
                    val event = first as ExitEvent
                    resumed = true
                    if (emitter.send(event, this) == suspended) return suspended
                }
                return Unit
            }
            // Attaches the registration's listener, publishes an ActiveBinding through activeRef,
            // and then waits on a CancellableWait. The DetachHandler registered on that wait runs
            // if the wait is cancelled, and receives the owner and the registration.
            2 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val owner = receiver as Owner
                    val registration = first as Registration
                    // The owner is stored back into receiver so this instance still holds it while
                    // suspended.
                    receiver = owner
                    resumed = true
                    // The wait wraps the intercepted form of this continuation, so a resume goes
                    // through the context's dispatcher.
                    val wait = CancellableWait(1, Interception.intercepted(this))
                    wait.initCancellability()
                    val binding = registration.binding
                    val listener = binding.listener
                    listener.attach()
                    val active = ActiveBinding(binding, listener)
                    // The ActiveBinding is set only after attach returns, so anything that reads
                    // activeRef finds a listener that has already been attached.
                    binding.activeRef.set(active)
                    wait.invokeOnCancellation(DetachHandler(owner, registration, 0))
                    if (wait.getResult() == suspended) return suspended
                }
                // Reached only when the wait returns without suspending, or when a resume arrives;
                // this branch ends in Unreachable.raise in both cases.
                Unreachable.raise()
                return null
            }
            // Follows a PopupView's anchor once per frame while the scope stays active.
            // updatePosition is called whenever the anchor's position on screen differs from the
            // location the view reported.
            3 -> {
                val suspended = COROUTINE_SUSPENDED
                val scope: CoroutineScope
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume the scope is read back from receiver, and the frame that just
                    // ended is checked before the loop waits for the next one.
                    scope = receiver as CoroutineScope
                    ResultChecks.throwOnFailure(result)
                    val view = first as PopupView
                    // x and y are read out first because getLocationOnScreen writes the anchor's
                    // position into the same array. For example, a stored (100, 40) and an anchor
                    // now at (100, 52) differ, so updatePosition runs.
                    val location = view.locationOnScreen
                    if (view.isAttachedToWindow) {
                        val x = location[0]
                        val y = location[1]
                        view.anchorView.getLocationOnScreen(location)
                        if (x != location[0] || y != location[1]) {
                            view.updatePosition()
                        }
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    scope = receiver as CoroutineScope
                }
                // Checks once per frame whether the anchor moved on screen.
                while (true) {
                    // Checked before each frame wait; once the scope is no longer active the
                    // branch ends with Unit.
                    if (!CoroutineBuilders.isActive(scope)) return Unit
                    val frameTask = FrameTask(11)
                    // The scope goes into receiver because the resume path reads it from there.
                    receiver = scope
                    resumed = true
                    // If the context carries an AnimationPolicy entry, the branch calls
                    // Failures.unsupported instead of waiting for frames.
                    if (context[AnimationPolicy.KEY] != null) {
                        Failures.unsupported()
                        return null
                    }
                    // Suspends on the frame clock taken from the context, with FrameTask(11) as
                    // the callback given to withFrameNanos.
                    if (FlowCollectors.frameClock(context).withFrameNanos(frameTask, this) == suspended) return suspended
                    val view = first as PopupView
                    val location = view.locationOnScreen
                    // A detached view skips the comparison, but the loop keeps polling on later
                    // frames.
                    if (!view.isAttachedToWindow) continue
                    val x = location[0]
                    val y = location[1]
                    view.anchorView.getLocationOnScreen(location)
                    if (x == location[0] && y == location[1]) continue
                    view.updatePosition()
                }
            }
            // Collects the controller's state flow with a LambdaAdapter bound to the ValueRef in
            // first and to the state. The start path returns suspended whatever collect returned,
            // and a resume ends in Unreachable.raise.
            4 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                    } else {
                        ResultChecks.throwOnFailure(result)
                        Unreachable.raise()
                    }
                    return null
                }
                ResultChecks.throwOnFailure(result)
                val state = receiver as ViewModelState
                val flow = state.controller.state
                val collector = LambdaAdapter(first as ValueRef, state, 0)
                resumed = true
                flow.flow.collect(collector, this)
                return suspended
            }
            // Combines the main model, settings and monitor state flows into one CombinedFlow, and
            // hands the combined values to a StateCollector through FlowCollectors.collectLatest.
            5 -> {
                val state = first as ViewModelState
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = receiver as CoroutineScope
                    val main = state.mainModel.stateFlow
                    val settings = state.settings.state
                    val monitor = state.monitor.state
                    val transform = CombineTransform(4, null, 2)
                    val sources = arrayOf<FlowSource>(main, settings, monitor)
                    val combined = CombinedFlow(sources, transform, 4)
                    val collector = StateCollector(state, scope, null)
                    // receiver is cleared before suspending because the resume path only checks
                    // the result.
                    receiver = null
                    resumed = true
                    if (FlowCollectors.collectLatest(combined, collector, this) == suspended) return suspended
                }
                return Unit
            }
            // Persists a Profile. It builds a ProfileStore from the profile's id and its
            // serialized form, then passes the store to the repository's save.
            6 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val repository = receiver as ProfileRepository
                    val p = first as Profile
                    val store = ProfileStore(1, p.profileId, ProfileSerializer.serialize(p))
                    resumed = true
                    if (repository.save(store, this) == suspended) return suspended
                }
                return Unit
            }
            // Registers a TrackerListener with the controller's tracker and sends the current
            // constraint result to the channel. It then waits in ProducerAwaits.awaitClose,
            // passing an UnregisterAction built for the same controller and listener.
            7 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val channel = receiver as ResultChannel
                    val controller = first as TrackingController
                    val listener = TrackerListener(controller, channel)
                    val tracker = controller.tracker
                    // The add and the first-listener setup share one lock, so two registrations
                    // running at the same time cannot both see a size of 1 and both start
                    // tracking.
                    synchronized(tracker.lock) {
                        // When add returns false, nothing is read or sent, and the branch goes
                        // straight on to the await.
                        if (tracker.listeners.add(listener)) {
                            // The first listener reads the initial state and starts tracking.
                            if (tracker.listeners.size == 1) {
                                tracker.currentState = tracker.readState()
                                Logging.get().debug(StateTrackerLog.TAG, tracker.javaClass.simpleName + ": initial state = " + tracker.currentState)
                                tracker.startTracking()
                            }
                            // For example, if isConstrained is true for the current state, the
                            // channel receives ConstraintsNotMet carrying stopReason(); otherwise
                            // it receives the shared ConstraintsMet instance.
                            val state: ConstraintResult = if (controller.isConstrained(tracker.currentState)) ConstraintsNotMet(controller.stopReason()) else ConstraintsMet.INSTANCE
                            // trySend is used here, inside the synchronized block, instead of a
                            // suspending send.
                            channel.trySend(state)
                        }
                    }
                    val unregister = UnregisterAction(first as TrackingController, listener, 8)
                    resumed = true
                    if (ProducerAwaits.awaitClose(channel, unregister, this) == suspended) return suspended
                }
                return Unit
            }
            // Asks the ContentNode receiver to bring the Bounds in first into view, wrapping them
            // in a BoundsLambda that serves as the bounds provider.
            8 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val node = receiver as ContentNode
                    val bounds = first as Bounds
                    val provider = BoundsLambda(bounds, 8)
                    resumed = true
                    if (ViewportRequests.bringIntoView(node, provider, this) == suspended) return suspended
                }
                return Unit
            }
            // Makes the same request as kind 8, but hands the BoundsSource in first straight to
            // the RequesterNode receiver.
            9 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val node = receiver as RequesterNode
                    val source = first as BoundsSource
                    resumed = true
                    if (ViewportRequests.bringIntoView(node, source, this) == suspended) return suspended
                }
                return Unit
            }
            // Runs the ProducerBlock in first against the ResultChannel receiver. receiver is
            // cleared before the call because nothing after it needs the channel.
            10 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val channel = receiver as ResultChannel
                    val block = first as ProducerBlock
                    receiver = null
                    resumed = true
                    if (block.produce(channel, this) == suspended) return suspended
                }
                return Unit
            }
            // Runs the EmitterBlock in first against the ValueCollector receiver, clearing
            // receiver just as kind 10 does.
            11 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val collector = receiver as ValueCollector
                    val block = first as EmitterBlock
                    receiver = null
                    resumed = true
                    if (block.emitTo(collector, this) == suspended) return suspended
                }
                return Unit
            }
            // Animates the dismiss animator to 0.0f minus its current offset, for example to -120f
            // for an offset of 120f. After that, on both the direct and the resumed path, it sets
            // the visibility state to false and runs the Runnable in first.
            12 -> {
                val dismissState = receiver as DismissState
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val animator = dismissState.animator
                    resumed = true
                    if (animator.animateTo(0.0f - animator.offset, this) == suspended) return suspended
                }
                dismissState.visibility.state.value = false
                (first as Runnable).run()
                return Unit
            }
            // Calls the CoroutineFunction receiver with the Payload and returns whatever that call
            // returns. On resume, the result passed in becomes the return value, so the inner
            // call's value still passes through.
            13 -> {
                val suspended = COROUTINE_SUSPENDED
                var outcome = result
                if (resumed) {
                    if (resumed) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val block = receiver as CoroutineFunction
                    val payload = first as Payload
                    resumed = true
                    outcome = block.invoke(payload, this)
                }
                return outcome
            }
            // Works like kind 13, but the argument is the ValueRef's value, read once at start.
            14 -> {
                val suspended = COROUTINE_SUSPENDED
                var outcome = result
                if (resumed) {
                    if (resumed) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val block = receiver as CoroutineFunction
                    val value = (first as ValueRef).value
                    resumed = true
                    outcome = block.invoke(value, this)
                }
                return outcome
            }
            // Brings the cursor into view. The selection start is mapped through offsetMapping,
            // bounded to the text, turned into a cursor rectangle and passed to the ViewRequester
            // in first.
            15 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val editor = receiver as EditorState
                    val offsetMapping = editor.offsetMapping
                    val selection = editor.currentValue().selection
                    // The selection start is packed into the upper 32 bits.
                    val offset = offsetMapping.toTransformed((selection shr 32).toInt())
                    // The !! throws when the editor has no layoutHolder or that holder returns no
                    // layout.
                    val layout = editor.layoutHolder?.layout()!!
                    val textLayout = layout.result
                    // The offset is passed to Ranges.coerceIn with 0 and the text length as
                    // bounds, for example 0 to 9 for a 9-character text.
                    val rect = textLayout.cursorRect(Ranges.coerceIn(offset, 0, textLayout.input.annotated.text.length))
                    val requester = first as ViewRequester
                    resumed = true
                    if (requester.bringIntoView(rect, this) == suspended) return suspended
                }
                return Unit
            }
            // Runs tap detection on the PointerScope receiver with a TapHandler bound to the
            // EditorState in first; both null slots of TapGestures.detect are left empty.
            16 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val pointerScope = receiver as PointerScope
                    val editor = first as EditorState
                    val onTap = TapHandler(editor, 1)
                    resumed = true
                    if (TapGestures.detect(pointerScope, null, null, onTap, this, 7) == suspended) return suspended
                }
                return Unit
            }
            // Hands the List in first and the DispatchTarget receiver to the shared
            // ListDispatchers.DEFAULT dispatcher.
            17 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val target = receiver as DispatchTarget
                    val dispatcher = ListDispatchers.DEFAULT
                    val items = first as List<*>
                    resumed = true
                    if (dispatcher.dispatch(items, target, this) == suspended) return suspended
                }
                return Unit
            }
            // Works like kind 14, but the argument comes from a ValueBox instead of a ValueRef.
            18 -> {
                val suspended = COROUTINE_SUSPENDED
                var outcome = result
                if (resumed) {
                    if (resumed) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val block = receiver as CoroutineFunction
                    val value = (first as ValueBox).value
                    resumed = true
                    outcome = block.invoke(value, this)
                }
                return outcome
            }
            // Runs the HostTask in first inside the TaskHost receiver, and finishes once that call
            // completes.
            19 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val host = receiver as TaskHost
                    val task = first as HostTask
                    resumed = true
                    if (task.runIn(host, this) == suspended) return suspended
                }
                return Unit
            }
            // Emits at most one pending value. An empty ref ends the branch at once with Unit,
            // without suspending.
            20 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val ref = receiver as ValueRef
                    val pending = ref.value
                    if (pending != null) {
                        // The ref is cleared before emit, so a read made while emit is suspended
                        // finds it empty.
                        ref.value = null
                        val collector = first as ValueCollector
                        // NullMarker.NULL stands for an emitted null value.
                        var value: Any? = null
                        if (pending !== NullMarker.NULL) {
                            value = pending
                        }
                        resumed = true
                        if (collector.emit(value, this) == suspended) return suspended
                    }
                }
                return Unit
            }
            // Collects the provider's flow with a LambdaAdapter over a new, empty list and the
            // ItemSink in first. Each run starts from its own empty list.
            21 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val items = ArrayList<Any?>()
                    val flow = (receiver as FlowProvider).flow()
                    val collector = LambdaAdapter(items, first as ItemSink, 6)
                    resumed = true
                    if (flow.collect(collector, this) == suspended) return suspended
                }
                return Unit
            }
            // Removes the registry entry for the key built from first's id. If an entry was there,
            // it cancels its job, marks it inactive and completes its completion with null; a
            // missing key changes nothing. This branch never suspends, even though it sets
            // resumed.
            22 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val registry = receiver as EntryRegistry
                    val key = Keys.toKey((first as EntryKey).id)
                    resumed = true
                    val entry = registry.entries.remove(key) as RegistryEntry?
                    if (entry != null) {
                        entry.job.cancel(null)
                        entry.active.set(false)
                        entry.completion.complete(null)
                    }
                }
                return Unit
            }
            // Updates a widget receiver through a WidgetManager built from the context. A
            // CancellationException ends the branch with Unit, while any other failure is logged
            // and the branch still returns Unit, on both the start and the resume path.
            23 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultChecks.throwOnFailure(result)
                    } catch (e: CancellationException) {
                        return Unit
                    } catch (e: Throwable) {
                        Log.e("GlanceAppWidget", "Error in Glance App Widget", e)
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val appContext = receiver as Context
                    val widgetReceiver = first as WidgetReceiver
                    try {
                        val manager = WidgetManager(appContext)
                        val glanceAppWidget = widgetReceiver.glanceAppWidget
                        resumed = true
                        if (manager.updateReceiver(widgetReceiver, glanceAppWidget, this) == suspended) return suspended
                    } catch (e: CancellationException) {
                        return Unit
                    } catch (e: Throwable) {
                        Log.e("GlanceAppWidget", "Error in Glance App Widget", e)
                    }
                }
                return Unit
            }
            // Handles a (selection, flag) pair. A true flag or a disposed controller ends the
            // branch at once. A non-null selection is stored as pending and applied if enabled
            // holds true. A null selection is cleared only after the delay.
            24 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val pair = receiver as ValuePair
                    val selection = pair.first as Selection?
                    val controller = first as SelectionController
                    if (pair.second as Boolean || controller.disposed.get()) {
                        return Unit
                    }
                    if (selection != null) {
                        controller.pending = selection
                        if (controller.enabled.value as Boolean) {
                            controller.apply(selection)
                        }
                        return Unit
                    }
                    // receiver is cleared because the resume path reads only first.
                    receiver = null
                    resumed = true
                    // Clears the selection only if no new one arrives within 300 ms.
                    if (Delays.delay(300L, this) == suspended) return suspended
                }
                // After the delay, pending is reset, and null is applied only while enabled holds
                // true; the cast fails if enabled.value is not a Boolean.
                val controller = first as SelectionController
                controller.pending = null
                if (controller.enabled.value as Boolean) {
                    controller.apply(null)
                }
                return Unit
            }
            // Hands the owner and the callback to ListenerAwaits.await and returns suspended
            // whatever that call returned; a resume ends in Unreachable.raise.
            25 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                    } else {
                        ResultChecks.throwOnFailure(result)
                        Unreachable.raise()
                    }
                    return null
                }
                ResultChecks.throwOnFailure(result)
                val owner = receiver as ListenerOwner
                val callback = first as ListenerCallback
                resumed = true
                ListenerAwaits.await(owner, callback, this)
                return suspended
            }
            // Collects the StateStream with a ForwardingCollector that passes values to the
            // ValueSink in first. If the collection ever returns, Unreachable.raise follows.
            26 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val stream = receiver as StateStream
                    val collector = ForwardingCollector(first as ValueSink, 3)
                    resumed = true
                    if (stream.collect(collector, this) == suspended) return suspended
                }
                Unreachable.raise()
                return null
            }
            // Waits 1000 ms and then, on the same path, writes a debug log and sends
            // ConstraintsNotMet(7) to the ResultChannel in first.
            27 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    resumed = true
                    if (Delays.delay(1000L, this) == suspended) return suspended
                }
                Logging.get().debug(NetworkConstraintLog.TAG,
                        "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms")
                (first as ResultChannel).trySend(ConstraintsNotMet(7))
                return Unit
            }
            // Runs the CoroutineFunction in first as a scroll on the node's scrollState, using
            // UserInput priority.
            28 -> {
                val suspended = COROUTINE_SUSPENDED
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scrollState = (receiver as ScrollingNode).scrollState
                    val priority = InputPriority.UserInput
                    val block = first as CoroutineFunction
                    resumed = true
                    if (scrollState.scroll(priority, block, this) == suspended) return suspended
                }
                return Unit
            }
            else -> {
                // Launches an IdleBlock job in the receiver scope and then runs the SuspendAction
                // in first. The job is cancelled when the action returns directly, when it resumes
                // with a value, and when it throws; the action's result is returned.
                val suspended = COROUTINE_SUSPENDED
                val job: Job
                var outcome = result
                if (resumed) {
                    if (!resumed) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume the launched job is read back from receiver, where the start path
                    // stored it before the action ran.
                    job = receiver as Job
                    try {
                        ResultChecks.throwOnFailure(result)
                    } catch (e: Throwable) {
                        job.cancel(null)
                        throw e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Keeps a helper job running while the action executes.
                    job = CoroutineBuilders.launch(receiver as CoroutineScope, null, null, IdleBlock(2, null), 3)
                    val next: Any?
                    try {
                        val action = first as SuspendAction
                        // The job is stored before run, so the resume path can cancel the same
                        // job.
                        receiver = job
                        resumed = true
                        next = action.run(this)
                    } catch (e: Throwable) {
                        // If the action throws, cancellation of the job is requested before the
                        // error is rethrown.
                        job.cancel(null)
                        throw e
                    }
                    // A suspended action returns here without cancelling the job; the resume path
                    // cancels it later.
                    if (next == suspended) return suspended
                    outcome = next
                }
                // Reached on both the direct path and the resumed path, so the job is cancelled
                // exactly once per run that does not throw.
                job.cancel(null)
                return outcome
            }
        }
    }
}
