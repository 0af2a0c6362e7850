/*
 * Coroutine body that wraps the emitter scope in a RemoteVolumeProvider collector and collects
 * flow into it. invoke makes a fresh copy through create, and started tells the first entry apart
 * from the resume after collect suspended.
 */
package unnamed

// Collects [flow] into the emitter scope passed to invoke.
class CollectingSuspendLambda(
    val flow: Flow<*>,
    s: Continuation<*>?,
    val variant: Byte,
) : SuspendLambda(2, s), Function2<Any?, Any?, Any?> {
    var started = false
    var emitter: Any? = null

    override fun create(c: Any?, s: Continuation<*>?): Continuation<*> {
        // Any variant other than 0 is passed on as 1, and the invoke argument becomes the new
        // copy's emitter.
        val sm = CollectingSuspendLambda(flow, s, (if (variant.toInt() == 0) 0 else 1).toByte())
        sm.emitter = c
        return sm
    }

    override fun invoke(o: Any?, o1: Any?): Any? = (create(o, o1 as Continuation<*>) as CollectingSuspendLambda).invokeSuspend(Unit)

    override fun invokeSuspend(o: Any?): Any? {
        val c = emitter as EmitterScope?
        if (!started) {
            ResultKt.throwOnFailure(o)
            val collector = RemoteVolumeProvider(c, (if (variant.toInt() == 0) 0 else 1).toByte())
            // The field is cleared once the collector holds the scope, so this state machine keeps
            // no second reference to it while collection runs.
            emitter = null
            started = true
            if (flow.collect(collector, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
        } else {
            // The resume after a suspended collect only rethrows a failure result, then finishes
            // with Unit.
            ResultKt.throwOnFailure(o)
        }
        return Unit
    }
}
