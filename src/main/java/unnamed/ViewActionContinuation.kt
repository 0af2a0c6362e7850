/*
 * Four suspend lambdas are chosen by kind, each expecting its own pair of argument types. Each
 * body does its setup, sets resumed, suspends on one call, and on resume either completes or
 * rethrows. Kind 0 starts an action mode on a view, waits for a box result, and then ends the
 * mode. Kind 1 publishes a source into a holder while waiting on it. Kind 2 emits a ref's value
 * and then clears the ref. Kind 3 hands a SwitchLambda to a coordinator's dispatch.
 */
package unnamed

import android.os.Looper

public class ViewActionContinuation(
    public val firstArg: Any?,
    public val secondArg: Any?,
    defaultImpl: Continuation2?,
    public val kind: Byte
) : SuspendLambdaBase(1, defaultImpl), Function1Like {
    // Doubles as the coroutine label: true once the body has suspended
    public var resumed: Boolean = false

    override fun create(completion: Continuation2): Continuation2 {
        when (kind.toInt()) {
            // Arguments are cast again for each kind, so a mismatched pair throws
            // ClassCastException. Any kind above 2 is built as kind 3.
            0 -> return ViewActionContinuation(firstArg as ActionModeHolder, secondArg as ViewAction, completion, 0)
            1 -> return ViewActionContinuation(firstArg as ValueHolder, secondArg as ValueSource, completion, 1)
            2 -> return ViewActionContinuation(firstArg as FlowCollector3, secondArg as ContextRef, completion, 2)
            else -> return ViewActionContinuation(firstArg as AppCoordinator, secondArg as AuthType, completion, 3)
        }
    }

    override fun invoke(completion: Any?): Any? {
        return (create(completion as Continuation2) as ViewActionContinuation).invokeSuspend(UnitValue.instance)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val unit = UnitValue.instance
        val suspended = CoroutineSignal.COROUTINE_SUSPENDED
        when (kind.toInt()) {
            0 -> {
                val holder = firstArg as ActionModeHolder
                val finishListener = holder.finishListener
                val view = holder.view

                // Finishes the action mode on the view's thread and drops a pending start
                fun endActionMode() {
                    // The listener is notified before the mode is finished or a finish is posted.
                    finishListener.onFinished()
                    // If the view has no handler, the right side is null. Then a thread with no
                    // looper takes the direct-finish branch.
                    if (Looper.myLooper() !== view.handler?.looper) {
                        var finish = holder.finishRunnable
                        if (finish == null) {
                            // The finish runnable is made once and cached on the holder, so later
                            // calls post the same object.
                            finish = ViewActionRunnable3(holder, 3)
                            holder.finishRunnable = finish
                        }
                        view.post(finish)
                    } else {
                        holder.actionMode?.finish()
                    }
                    val start = holder.startRunnable
                    if (start != null) {
                        // A start runnable still in the queue is removed, so a mode cannot start
                        // after it has been ended.
                        view.removeCallbacks(start)
                    }
                    holder.actionMode = null
                }

                // On resume, a failed await ends the mode before rethrowing. A success falls
                // through to the normal end at the bottom.
                if (resumed) {
                    try {
                        ResultChecks.throwOnFailure(result)
                    } catch (e: Throwable) {
                        endActionMode()
                        throw e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val box = ValueBox()
                    val action = secondArg as ViewAction
                    var session = ViewActionSession(
                        box,
                        ViewActionCallback(holder, action, 0),
                        ViewActionCallback(holder, action, 1),
                        view
                    )
                    val transform = holder.sessionTransform
                    if (transform != null) {
                        // The transform may replace the session; a null result keeps the original.
                        val updated = transform.invoke(session) as ViewActionSession?
                        if (updated != null) {
                            session = updated
                        }
                    }

                    // Action modes have to be started on the view's own thread
                    if (Looper.myLooper() !== view.handler?.looper) {
                        // The start runnable is stored so that endActionMode can cancel it if it
                        // has not run yet.
                        val start = ViewActionRunnable(holder, session, box, 0)
                        holder.startRunnable = start
                        view.post(start)
                    } else {
                        // If no mode starts, the lambda returns Unit without awaiting and without
                        // running endActionMode.
                        val mode = view.startActionMode(ActionCallbackWrapper(session), 1) ?: return unit
                        holder.actionMode = mode
                    }

                    try {
                        // resumed is set before await so that the resume takes the first branch.
                        // Failures thrown by await itself still end the mode.
                        resumed = true
                        if (box.result.await(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        endActionMode()
                        throw e
                    }
                }
                // Runs after the box result completes without suspending, or after a successful
                // resume.
                endActionMode()
                return unit
            }
            1 -> {
                val source = secondArg as ValueSource
                val current = (firstArg as ValueHolder).current
                if (resumed) {
                    try {
                        ResultChecks.throwOnFailure(result)
                    } catch (e: Throwable) {
                        current.setValue(null)
                        throw e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    try {
                        // The source stays in current for the whole await. Each completing or
                        // failing exit sets current back to null, while a suspension leaves it in
                        // place.
                        current.setValue(source)
                        resumed = true
                        if (source.result.await(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        current.setValue(null)
                        throw e
                    }
                }
                current.setValue(null)
                return unit
            }
            2 -> {
                val ref = secondArg as ContextRef
                if (resumed) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val collector = firstArg as FlowCollector3
                    val stored = ref.value
                    // The undefined marker is emitted as null.
                    val value = if (stored === Undefined.marker) null else stored
                    resumed = true
                    if (collector.emit(value, this) === suspended) {
                        return suspended
                    }
                }
                // The ref is cleared only after the emit has completed.
                ref.value = null
                return unit
            }
            else -> {
                if (resumed) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val coordinator: AuthCoordinator = (firstArg as AppCoordinator).coordinator
                    val sink: AuthType = secondArg as AuthType
                    // The lambda is dispatched with this continuation; if dispatch does not
                    // suspend, Unit returns at once.
                    val lambda = SwitchLambda(sink, 13)
                    resumed = true
                    if (coordinator.dispatch(lambda, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
