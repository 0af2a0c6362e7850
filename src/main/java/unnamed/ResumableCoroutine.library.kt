// The library coroutine bodies R8 merged into ResumableCoroutine, as they stood there: job join (0),
// WorkManager constraint tracking (2), task and action runners (3, 8, 9, default), interaction
// collectors (4, 18), flow collection (5, 6), the Glance list session (7), spring and frame-clock
// loops (10, 12), buffer and component scopes (11, 15), await (14) and the text field's cut (16).
// The real libraries hold them, so this file stays out of the build; ResumableCoroutine.kt keeps
// labels 1 (the audio service's Abbree SCO wish), 13 (the update check, PocTask 8) and 17 (a
// suspend function run as a coroutine, PocTask 16).
package unnamed
import android.util.Log
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.telririx.svxconnect.audio.AudioForegroundService

/**
 * Every branch below has the same two-step shape. On the first call resumed is false, obj is
 * checked, receiver is cast to the branch's target, resumed is set, and the target's suspending
 * call gets this body as its continuation. If that call returns COROUTINE_SUSPENDED, so does this
 * body. The later resume re-enters with resumed true and only checks obj. Setting resumed before
 * the call is what keeps a resume from starting the work a second time.
 */
class ResumableCoroutine : SuspendLambdaBase, TwoArgFunction {
    /**
     * Returns COROUTINE_SUSPENDED while a branch waits. Branches 2, 11 and 14 return the call's
     * own value, branch 7 returns a log result after a failure, and every other branch returns the
     * initial UnitValue.
     */
    public override fun invokeSuspend(obj: Any?): Any? {
        // This is the default return for branches that only report completion; for example, a join
        // that finishes without suspending still yields this Unit.
        var result: Any? = UnitValue.INSTANCE
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        // Labels 1, 13 and 17 have no case here, so they run the else branch, as does any value
        // not listed.
        when (this.label.toInt()) {
            0 -> {
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    // receiver holds the job to wait for. Nothing is taken from it, because a join
                    // return other than COROUTINE_SUSPENDED is replaced by Unit.
                    val jobHandle = this.receiver as JobHandle
                    // The flag is set before join, so a resume after suspension takes the rethrow
                    // path and does not join again.
                    this.resumed = true
                    if (jobHandle.join(this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            2 -> {
                val value: Any?
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                        value = obj
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    // A receiver of another type fails this cast with ClassCastException before
                    // resumed is set.
                    val constraintTrackingWorker = this.receiver as ConstraintTrackingWorker
                    this.resumed = true
                    // The worker's result is returned as-is. If it is COROUTINE_SUSPENDED, the
                    // later resume returns obj, which is the value the worker produced.
                    value = constraintTrackingWorker.f(this)
                }
                return value
            }
            3 -> {
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    // This branch and the else branch make the same execute call, but on different
                    // receiver types: SuspendingTask here and DeferredTask there.
                    val task = this.receiver as SuspendingTask
                    this.resumed = true
                    if (task.execute(this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            4 -> {
                // node is cast before the resumed check, so a receiver of the wrong type fails
                // even on a resume.
                val node = this.receiver as MultiInteractionNode
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    val firstRef = ObjectRef()
                    val secondRef = ObjectRef()
                    val thirdRef = ObjectRef()
                    // The stream, the collector and the three holders are built anew on each first
                    // call, so no state carries over from an earlier run of this body.
                    val interactions = node.interactionSource.interactions()
                    // The three ObjectRef holders are shared with the collector, so it can keep
                    // state across emitted interactions for this node.
                    val collector = InteractionCollector(firstRef, secondRef, thirdRef, node, 2)
                    this.resumed = true
                    if (interactions.collect(collector, this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            5 -> {
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    // Here receiver is a CollectableFlow that is collected directly. Branch 6
                    // instead takes a SourceFlow through FlowCollection.collectAll.
                    val flow = this.receiver as CollectableFlow
                    this.resumed = true
                    // Every emitted value goes to the one shared NoOpCollector.INSTANCE. The
                    // branch returns Unit as soon as collection ends without suspending.
                    if (flow.collect(NoOpCollector.INSTANCE, this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            6 -> {
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    val flow = this.receiver as SourceFlow
                    this.resumed = true
                    // The flow and a null second argument go to collectAll. As with the joins,
                    // only a suspended return is passed on.
                    if (FlowCollection.collectAll(flow, null, this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            7 -> {
                // Branch 7 catches a failure from startSession, or from the resumed result, and
                // logs it instead of rethrowing. The branch then returns the Log.e result, not
                // Unit.
                val error: Throwable = if (this.resumed) {
                    if (!this.resumed) {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // A successful resume returns result, which is still UnitValue, so the
                    // session's own return value is never passed on.
                    try {
                        ResultChecks.throwOnFailure(obj)
                        return result
                    } catch (e: Throwable) {
                        e
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    val starter = this.receiver as ListSessionStarter
                    // A new SessionConnection around starter.sessionSource is made on each first
                    // call and handed to startSession.
                    val connection = SessionConnection(starter.sessionSource)
                    try {
                        // resumed is set inside the try, so the flag stays true even if
                        // startSession throws at once; any later invokeSuspend then takes the
                        // resume path.
                        this.resumed = true
                        if (starter.startSession(connection, this) == suspended) {
                            result = suspended
                        }
                        return result
                    } catch (e: Throwable) {
                        e
                    }
                }
                return Log.e("GlanceRemoteViewService", "Error when trying to start session for list items", error)
            }
            8 -> {
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    val action = this.receiver as SuspendAction
                    this.resumed = true
                    // If the action suspends, this branch reports suspension; otherwise it
                    // returns Unit.
                    if (action.invoke(this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            9 -> {
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    // receiver must be a PendingAction. Its run is the branch's only call.
                    val action = this.receiver as PendingAction
                    this.resumed = true
                    if (action.run(this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            10 -> {
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    // There are two casts: receiver to AnimatedNode, then its animatable field to
                    // AnimatableValue. Either one throws ClassCastException on another type.
                    val animatable = (this.receiver as AnimatedNode).animatable as AnimatableValue
                    val target = 0.0f
                    // Springs the animatable back to 0.
                    val spec = AnimationSpecs.spring(0.0f, 400.0f, 0.5f, 1)
                    this.resumed = true
                    // The target, spec, true, null and 8 are all passed to animateTo exactly as
                    // given. Only a suspended return is passed on.
                    if (Animations.animateTo(animatable, target, spec, true, null, this, 8) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            11 -> {
                val value: Any?
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                        value = obj
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    val buffer = (this.receiver as BufferOwner).buffer
                    this.resumed = true
                    // A new ScopedBlock around the buffer is built on each first call. Whatever
                    // coroutineScope returns, including COROUTINE_SUSPENDED, becomes this branch's
                    // result unchanged.
                    value = CoroutineUtils.coroutineScope(ScopedBlock(buffer, null, 29), this)
                }
                return value
            }
            12 -> {
                val scope: CoroutineScopeRef
                if (this.resumed) {
                    if (!this.resumed) {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On a resume the scope is restored from receiver, which the loop below sets
                    // before each suspension.
                    scope = this.receiver as CoroutineScopeRef
                    ResultChecks.throwOnFailure(obj)
                } else {
                    ResultChecks.throwOnFailure(obj)
                    scope = this.receiver as CoroutineScopeRef
                }
                // Wait for frames for as long as the scope stays active.
                while (JobStates.isActive(scope.coroutineContext())) {
                    val frameCallback = FrameCallback(0)
                    this.receiver = scope
                    this.resumed = true
                    // The frame clock is looked up from this coroutine's context on every pass,
                    // and a new FrameCallback is built for each frame.
                    if (FrameClocks.of(context).withFrameNanos(frameCallback, this) == suspended) {
                        result = suspended
                        // On suspension the loop is left and COROUTINE_SUSPENDED is returned. The
                        // resume comes back to the same while test, so frames keep coming one
                        // after another until the scope's job is no longer active.
                        break
                    }
                }
                // This point is reached with Unit only once the scope's job has become inactive,
                // for example after the scope is cancelled.
                return result
            }
            14 -> {
                val value: Any?
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                        value = obj
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    val awaitable = this.receiver as AwaitableResult
                    this.resumed = true
                    // await's return, a value or COROUTINE_SUSPENDED, goes back unchanged. On a
                    // resume, the checked obj is the awaited value.
                    value = awaitable.await(this)
                }
                return value
            }
            15 -> {
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    val component = this.receiver as ScopedComponent
                    this.resumed = true
                    // Unlike branch 11, the value from coroutineScope is dropped here. Only
                    // suspension is passed on, and otherwise the branch returns Unit.
                    if (CoroutineUtils.coroutineScope(ComponentBlock(component, null, 1), this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            16 -> {
                val controller = this.receiver as SelectionController
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    var selectedText: StyledText? = null
                    // Cut: remove the selected text from the value and copy it to the clipboard.
                    if (!TextRanges.isCollapsed(controller.value().selection) && controller.isEditable() && controller.transformation !is PasswordTransformation) {
                        selectedText = TextValues.selectedText(controller.value())
                        val textBefore = TextValues.textBefore(controller.value(), controller.value().annotatedText.text.length)
                        val textAfter = TextValues.textAfter(controller.value(), controller.value().annotatedText.text.length)
                        val builder = StyledTextBuilder(textBefore)
                        builder.append(textAfter)
                        val remainingText = builder.build()
                        // The cursor lands at the smaller end of the selection. A selection
                        // dragged backwards from 8 to 3 leaves the cursor at 3, where the removed
                        // text began.
                        val cursor = TextRanges.min(controller.value().selection)
                        val newValue = SelectionController.createValue(remainingText, TextRangeFactory.of(cursor, cursor))
                        controller.onValueChange.invoke(newValue)
                        controller.setHandleState(HandleState.None)
                        // This forces a snapshot, so the cut can be undone as its own step.
                        controller.state.forceSnapshot = true
                    }
                    // If there is no clipboard, the text is still removed from the field but is
                    // not copied anywhere.
                    if (selectedText != null) {
                        // The clipboard is read only when something was cut, because selectedText
                        // stays null otherwise.
                        val clipboard = controller.clipboard
                        if (clipboard != null) {
                            val clipEntry = ClipEntries.fromText(selectedText)
                            this.resumed = true
                            (clipboard as AndroidClipboard).setClipEntry(clipEntry)
                        }
                    }
                }
                return result
            }
            18 -> {
                // As in branch 4, the cast comes before the resumed check, so it runs on every
                // entry.
                val node = this.receiver as SingleInteractionNode
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    val ref = ObjectRef()
                    val interactions = node.interactionSource.interactions()
                    // The single ObjectRef holds the collector's state across interactions.
                    val collector = InteractionStateCollector(ref, node, 12)
                    this.resumed = true
                    if (interactions.collect(collector, this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            else -> {
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    // Every label not matched above, including any out-of-range value, treats
                    // receiver as a DeferredTask. A receiver of another type throws
                    // ClassCastException here, before resumed is set.
                    val task = this.receiver as DeferredTask
                    this.resumed = true
                    if (task.execute(this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
        }
    }
}
