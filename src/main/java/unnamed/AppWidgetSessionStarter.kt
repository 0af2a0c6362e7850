/*
 * Runs as a suspend lambda that makes sure a session for one app widget is in a SessionRegistry
 * and then hands that session to action. It asks the registry whether the widget's session key is
 * known. Only when the key is not known does it create a session through factory and register it.
 * It then reads the session back from registry.sessions and calls action with the registry, the
 * session and the existence flag. The step reached is kept in state, and scope holds the registry
 * between suspensions.
 */
package unnamed

import android.content.Context
import android.os.Bundle

class AppWidgetSessionStarter(
    val context: Context,
    val appWidgetId: AppWidgetId,
    val factory: GlanceAppWidget,
    val extras: Bundle?,
    val action: Function4Like,
    completion: Continuation2?
) : SuspendLambdaBase(2, completion), SuspendFunction2<SessionRegistry, Continuation2, Any?> {
    var scope: Any? = null
    var state = 0.toByte()

    /**
     * Each start gets a fresh instance with the same arguments; the incoming value, which is the
     * registry, is stored in scope for step 0.
     */
    override fun create(
        value: Any?,
        completion: Continuation2
    ): Continuation2 = AppWidgetSessionStarter(
        context,
        appWidgetId,
        factory,
        extras,
        action,
        completion
    ).also { starter ->
        starter.scope = value
    }

    override fun invoke(value: Any?, value2: Any?): Any? =
        (create(value, value2 as Continuation2) as AppWidgetSessionStarter).invokeSuspend(Unit)

    override fun invokeSuspend(outcome: Any?): Any? {
        val suspended: Any = CoroutineSingletons.COROUTINE_SUSPENDED
        var result = outcome

        if (state == 3.toByte()) {
            ResultKt.throwOnFailure(result)
            return result
        }

        val registry: SessionRegistry
        val exists: Boolean

        // Steps 1 and 2 resume after the exists and register calls, and any failure carried by the
        // result is rethrown first.
        if (state == 2.toByte()) {
            exists = sessionExists
            registry = scope as SessionRegistry
            ResultKt.throwOnFailure(result)
        } else {
            if (state == 1.toByte()) {
                registry = scope as SessionRegistry
                ResultKt.throwOnFailure(result)
            } else if (state == 0.toByte()) {
                ResultKt.throwOnFailure(result)
                registry = scope as SessionRegistry

                val key = ComposableLambda.toSessionKey(appWidgetId.appWidgetId)
                this.scope = registry
                this.state = 1.toByte()

                result = registry.exists(context, key, this)
                if (result === suspended) return suspended
            } else {
                Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }

            exists = result as Boolean
            if (!exists) {
                val coroutine = factory.createAppWidgetSession(context, appWidgetId, extras)
                this.scope = registry
                // Kept in a field because the local flag does not survive the register suspension;
                // action then receives false, meaning the session was only just created.
                this.sessionExists = exists
                this.state = 2.toByte()

                if (registry.register(context, coroutine, this) === suspended) {
                    return suspended
                }
            }
        }

        val key = ComposableLambda.toSessionKey(appWidgetId.appWidgetId)
        // The !! throws if no session is stored under the key, even after registration.
        val session = registry.sessions[key]!! as AppWidgetSession

        // Clearing scope before the final call drops the registry reference, and step 3 only
        // returns action's result.
        scope = null
        state = 3.toByte()

        return action.invoke(registry, session, exists, this)
    }

    var sessionExists = false
}
