/*
 * Suspend lambda run with a SessionRegistry, acting on one WidgetIdSet according to kind. Kind 0
 * registers the session through the registry and returns what register returns, resuming with that
 * result if it suspends. Kind 1 removes the entry stored under the session's key and, when one
 * exists, cancels its job, marks it inactive and closes its sink. invoke copies the registry into
 * input through create, so each call works on a fresh instance.
 */
package unnamed

class SessionCloser(
    val session: WidgetIdSet,
    completion: Continuation?,
    val kind: Byte
) : SuspendLambda(2, completion), Function2 {
    var started: Boolean = false
    /**
     * The SessionRegistry given to invoke, read back by invokeSuspend.
     */
    var input: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val registry = p1 as SessionRegistry?
        val continuation = p2 as Continuation?
        return when (kind) {
            0.toByte() -> (create(registry, continuation) as SessionCloser).invokeSuspend(Unit)
            else -> (create(registry, continuation) as SessionCloser).invokeSuspend(Unit)
        }
    }

    override fun create(value: Any?, completion: Continuation?): Continuation =
        when (kind) {
            0.toByte() -> {
                val closer = SessionCloser(session, completion, 0.toByte())
                closer.input = value
                closer
            }
            else -> {
                val closer = SessionCloser(session, completion, 1.toByte())
                closer.input = value
                closer
            }
        }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0.toByte() -> {
                if (started) {
                    CoroutineUtils.throwOnFailure(result)
                    return result
                }
                CoroutineUtils.throwOnFailure(result)
                val registry = input as SessionRegistry
                started = true
                return registry.register(session, this)
            }
            else -> {
                if (started) {
                    CoroutineUtils.throwOnFailure(result)
                    return Unit
                }
                CoroutineUtils.throwOnFailure(result)
                val registry = input as SessionRegistry
                val key = session.key
                started = true
                // Drop the session from the registry and shut it down
                val removed = registry.sessions.remove(key) as WidgetIdSet?
                if (removed != null) {
                    // Shutdown applies to the instance found in the map, which need not be the
                    // session object held here; a missing key does nothing.
                    removed.job.cancel(null)
                    removed.active.set(false)
                    removed.sink.close(null)
                }
                return Unit
            }
        }
    }
}
