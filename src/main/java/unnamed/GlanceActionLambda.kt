/*
 * Runs one of several coroutine bodies picked by kind: 0 to 7 each have their own branch, and any
 * other value joins a job and then calls e on the input. Each body casts owner and input to the
 * types it expects, so a mismatched pair fails with ClassCastException at the first cast. The
 * bodies are a state collector that starts after a frame, a periodic audio restart, widget request
 * dispatch by reflection, an alpha blink loop, a state-checked update, a render loop, an
 * error-pruning wrapper and a counted channel drain.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import androidx.glance.appwidget.AsyncRequestWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

/**
 * Several coroutine bodies sharing one class; [kind] selects the body that runs.
 */
class GlanceActionLambda(
    private val kind: Byte,
    private val owner: Any?,
    private val input: Any?,
) {
    suspend fun invokeAction(scope: CoroutineScope): Any? {
        when (kind.toInt()) {
            0 -> {
                // Waits for a frame from the context's frame clock, so collection starts no
                // earlier than the next frame.
                FrameClocks.of(coroutineContext).awaitFrame(FrameMillisCallback(FrameLambda(9), 1))
                // A null current state ends this body with Unit and nothing is collected.
                val stateFlow = (owner as StateHolder).currentState() ?: return Unit
                stateFlow.collect(StateCollector(input as StateListener, 0))
            }
            1 -> {
                // Shared mutable timestamp of the last restart, so whoever holds the same LongRef
                // sees the update.
                val lastLogTime = input as kotlin.jvm.internal.Ref.LongRef
                val audioController = (owner as UIContext).particleSystem
                kotlinx.coroutines.delay(5000)
                while (true) {
                    val currentState = audioController.state.flow.value
                    // Only a true flow value is checked for restart; otherwise the loop just
                    // sleeps another 5 s.
                    if (currentState) {
                        val now = System.currentTimeMillis()
                        val timeSinceLastLog = now - lastLogTime.element
                        // If element was set at t=0 and a poll sees t ≥ 60 s, it restarts; because
                        // polls are 5 s apart, restarts land about 60 to 65 s apart.
                        if (timeSinceLastLog >= 60000) {
                            audioController.stopAudio()
                            kotlinx.coroutines.delay(400)
                            audioController.startAudio()
                            // The timestamp is taken after startAudio, so the next 60 s window
                            // counts from the end of the restart.
                            lastLogTime.element = System.currentTimeMillis()
                        }
                    }
                    kotlinx.coroutines.delay(5000)
                }
            }
            // Request kinds are tested in a fixed order: update, delete, lambda, action, start,
            // options-changed. Only the first one present runs, and a request with none of them
            // does nothing.
            2 -> {
                (input as AsyncRequestWorker).let { globalRetryWorker ->
                    with(scope) {
                        val context = globalRetryWorker.a
                        val request = globalRetryWorker.h
                        if (request.hasUpdate()) {
                            val updateMsg = request.getUpdate()
                            // The receiver is built by name with its no-arg constructor; if it is
                            // not an nu0, as? yields null and the call is skipped.
                            val receiverClass = Class.forName(updateMsg.getClassName())
                            val updater = receiverClass.getDeclaredConstructor().newInstance() as? nu0
                            updater?.`doUpdate$glance_appwidget`(this, context, updateMsg.getAppWidgetIdsList().toIntArray())
                        } else if (request.hasDelete()) {
                            val deleteMsg = request.getDelete()
                            val receiverClass = Class.forName(deleteMsg.getClassName())
                            val updater = receiverClass.getDeclaredConstructor().newInstance() as? nu0
                            updater?.`doDelete$glance_appwidget`(this, context, deleteMsg.getAppWidgetIdsList().toIntArray())
                        } else if (request.hasLambda()) {
                            val lambdaMsg = request.getLambda()
                            val receiverClass = Class.forName(lambdaMsg.getClassName())
                            val updater = receiverClass.getDeclaredConstructor().newInstance() as? nu0
                            updater?.`doLambda$glance_appwidget`(this, context, lambdaMsg.getAppWidgetId(), lambdaMsg.getLambdaKey())
                        } else if (request.hasAction()) {
                            val actionMsg = request.getAction()
                            val callbackClass = actionMsg.getCallbackClassName()
                            val parameters = actionMsg.getParameters()
                            val pBytes = parameters.toByteArray()
                            val parcel = Parcel.obtain()
                            // The raw bytes are loaded, then the position is reset to 0 so
                            // createFromParcel reads from the start rather than the end.
                            parcel.unmarshall(pBytes, 0, pBytes.size)
                            parcel.setDataPosition(0)
                            val bundle: Bundle = Bundle.CREATOR.createFromParcel(parcel)
                            parcel.recycle()
                            val cls = Class.forName(callbackClass)
                            // Unlike the receiver branches, a class that is not an ActionCallback
                            // throws IllegalStateException instead of being skipped.
                            check(androidx.glance.appwidget.action.ActionCallback::class.java.isAssignableFrom(cls)) {
                                "Provided class must implement ActionCallback."
                            }
                            val callback = cls.getDeclaredConstructor().newInstance()
                            CallbackRunner.run(callback, context, actionMsg.getAppWidgetId(), bundle)
                        } else if (request.hasStart()) {
                            val starter = ReceiverStarter(context)
                            starter.start()
                        } else if (request.hasOptionsChanged()) {
                            val optionsMsg = request.getOptionsChanged()
                            val receiverClass = Class.forName(optionsMsg.getClassName())
                            val updater = receiverClass.getDeclaredConstructor().newInstance() as? nu0
                            // Options bytes are decoded only when the receiver cast succeeded.
                            if (updater != null) {
                                val appWidgetId = optionsMsg.getAppWidgetId()
                                val optionBytes = optionsMsg.getOptions().toByteArray()
                                val parcel = Parcel.obtain()
                                parcel.unmarshall(optionBytes, 0, optionBytes.size)
                                parcel.setDataPosition(0)
                                val options = Bundle.CREATOR.createFromParcel(parcel)
                                parcel.recycle()
                                updater.`doOptionsChanged$glance_appwidget`(this, context, appWidgetId, options)
                            }
                        }
                    }
                }
                return qk1.a()
            }
            3 -> {
                // The previous job is cancelled and joined before any alpha write, so its writes
                // to the view finish before this body's begin.
                val rippleToRun = owner as Job?
                val rippleViewWrapper = input as StateFlowHolder
                rippleToRun?.cancel()
                rippleToRun?.join()
                try {
                    rippleViewWrapper.view.alpha = 1f
                    // When not started, the view stays fully visible until cancellation.
                    if (!rippleViewWrapper.started) {
                        kotlinx.coroutines.awaitCancellation()
                    } else {
                        // Blinks with a 1 s period: 500 ms hidden, then 500 ms visible.
                        while (true) {
                            kotlinx.coroutines.delay(500L)
                            rippleViewWrapper.view.alpha = 0f
                            kotlinx.coroutines.delay(500L)
                            rippleViewWrapper.view.alpha = 1f
                        }
                    }
                } finally {
                    // However the body ends, including by cancellation, the view is left hidden.
                    rippleViewWrapper.view.alpha = 0f
                }
            }
            4 -> {
                val update = input as ht1
                val store = owner as x60
                // For x50 the update proceeds at once; for bl2 or rl3 it proceeds only after
                // store.g(); for ol0 the held error is thrown.
                when (val currentState = store.g.b()) {
                    is x50 -> {
                        return store.d().b(u60(store, update.d, update.a, null))
                    }
                    is bl2, is rl3 -> {
                        // An identity check: a state object other than the one the update carries
                        // means the state changed, and its held exception is thrown.
                        if (currentState !== update.c) {
                            throw (currentState as bl2).b
                        }
                        store.g()
                        return store.d().b(u60(store, update.d, update.a, null))
                    }
                    is ol0 -> {
                        throw currentState.b
                    }
                    is y02 -> {
                        // This state is treated as unreachable and fails with
                        // IllegalStateException.
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            5 -> {
                val active = input as DurationTask
                try {
                    // Each pass takes the next value from updates and renders it at the base
                    // position with sizes 6 and 1 converted through density.A, until the scope is
                    // cancelled.
                    while (scope.isActive) {
                        val sample = active.updates.m() as FramePointer
                        val r = active.density.A(6f)
                        val g = active.density.A(1f)
                        val basePos = active.basePosition
                        active.render(basePos, sample, r, g)
                    }
                } finally {
                    // runningJob is cleared however the loop exits, so holders of the task see no
                    // job running afterwards.
                    active.runningJob = null
                }
                return Unit
            }
            6 -> {
                val dc = input as Context
                // Cancellation is rethrown so it propagates; any other Exception is absorbed, and
                // prune(dc) then runs on the main dispatcher.
                try {
                    (owner as suspend () -> Any?).invoke()
                } catch (e: kotlinx.coroutines.CancellationException) {
                    throw e
                } catch (e: Exception) {
                    kotlinx.coroutines.withContext(Dispatchers.Main) {
                        exports {
                            prune(dc)
                        }
                    }
                }
                return Unit
            }
            7 -> {
                val seg = input as DualPointerTask
                // Needs a positive count on entry; a count of 0 throws IllegalStateException
                // rather than looping.
                check(seg.counter.count.get() > 0)
                while (true) {
                    // Cancellation is checked before each item is taken from the channel.
                    seg.scope.coroutineContext.ensureActive()
                    seg.action.invoke(seg.channel.m())
                    // Each handled item decrements the count and the body returns when it hits 0;
                    // a count of 3 handles three items.
                    val remaining = seg.counter.count.decrementAndGet()
                    if (remaining == 0) return Unit
                }
            }
            else -> {
                (owner as Job).join()
                (input as fh2).e()
                // e runs only after the owner job has completed.
                return Unit
            }
        }
    }
}
