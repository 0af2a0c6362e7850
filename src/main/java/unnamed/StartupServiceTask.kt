/*
 * A suspend lambda for StartupService's scope. invoke builds a fresh copy through create, bound to
 * the continuation given as p2 and keeping service and kind, then runs that copy's invokeSuspend,
 * which rethrows a failed result and otherwise returns Unit.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * The start-up task App.onCreate launches on StartupService's scope (kind 1). The work it did is
 * not in this source: nothing in the tree names it, so the task completes without work.
 */
class StartupServiceTask(
    val service: StartupService,
    completion: Continuation<*>?,
    val kind: Byte,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>?): Continuation<*>? =
        StartupServiceTask(service, completion, kind)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>?) as StartupServiceTask).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        ResultChecks.throwOnFailure(result)
        return Unit
    }
}
