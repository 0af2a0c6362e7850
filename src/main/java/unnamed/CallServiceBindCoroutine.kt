/*
 * A two-argument suspend lambda that drives a ThirdPartyCallManager, with its behaviour chosen by
 * `variant`. Variant 0 takes a Boolean. When it is true, the lambda binds the manager's connection
 * to the call service through an explicit Intent. When it is false, it tears down the session, the
 * remote listener, the binding and the ping receiver. Variant 1 combines two config values and an
 * update into one flow and collects it with a CallServiceCollector, suspending until collection
 * returns. All the state it reads and writes lives on the manager, so repeated calls see the
 * effects of earlier ones.
 */
package unnamed

import android.content.Intent
import android.content.IntentFilter
import unnamed.ContextUtils as AppUtils
import unnamed.DerivedFlow as ThirdPartyRunnable
import unnamed.ParcelWriter as ServiceCallback

class CallServiceBindCoroutine(
	@JvmField val manager: ThirdPartyCallManager,
	continuation: CoroutineContinuation?,
	@JvmField val variant: Byte,
) : SuspendLambdaBase(2, continuation), CoroutineFunction {
	@JvmField var enabled = false

	/**
	 * Each call builds a fresh instance. Only variant 0 carries the argument, storing it in
	 * `enabled`, and that cast fails on any non-Boolean value.
	 */
	override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation =
		when (variant.toInt()) {
			0 -> {
				val copy = CallServiceBindCoroutine(manager, completion, 0)
				copy.enabled = value as Boolean
				copy
			}
			else -> CallServiceBindCoroutine(manager, completion, 1)
		}

	/**
	 * Variant 0 throws away the inner result and returns Unit. Variant 1 returns the inner result,
	 * so COROUTINE_SUSPENDED from collection reaches the caller.
	 */
	override fun invoke(p1: Any?, p2: Any?): Any? = when (variant.toInt()) {
		0 -> {
			val shouldBind = p1 as Boolean
			(create(shouldBind, p2 as CoroutineContinuation) as CallServiceBindCoroutine).invokeSuspend(UnitValue.INSTANCE)
			UnitValue.INSTANCE
		}
		else -> (create(p1, p2 as CoroutineContinuation) as CallServiceBindCoroutine).invokeSuspend(UnitValue.INSTANCE)
	}

	override fun invokeSuspend(result: Any?): Any? {
		when (variant.toInt()) {
			0 -> {
				val shouldBind = enabled
				ResultChecks.throwOnFailure(result)
				val c = manager
				val l = c.bound
				if (shouldBind) {
					// When the manager is already bound, a repeated `true` does nothing, so there
					// is no double bind.
					if (!l) {
						val v = Intent("com.dream.service.3RD_PARTY_CALL_MANAGER_SERVICE")
							.setPackage("com.dream.call")
						var bound = false
						try {
							// The flag 1 is Context.BIND_AUTO_CREATE. An exception is logged and
							// counts as a failed bind, leaving `bound` false.
							bound = c.context.bindService(v, c.connection, 1)
						} catch (x: Throwable) {
							c.logError("bindService", x)
						}
						c.bound = bound

						if (!c.bound) {
							val h = c.errorState
							// An error message that is already set is kept; the default text is
							// used only when the state holds null.
							val value = h.value as String?
							h.updateState(null, value ?: "the call service refused the bind")
						}

						// The null check on `pingReceiver` stops a second registration of the
						// THIRD_PARTY_PING receiver.
						if (c.bound && c.pingReceiver == null) {
							val b = PagerEffectReceiver()
							AppUtils.registerReceiverCompat(c.context, b, IntentFilter("android.intent.action.THIRD_PARTY_PING"), null)
							c.pingReceiver = b
						}
					}
				} else if (l) {
					// Each teardown step sits in its own try and swallows failures, so an error
					// here still lets the unbind and the field reset below run.
					try {
						if (c.connectedState.value as Boolean) {
							c.setSession(null)
							c.setRegistered(false)

							// The remote listener is dropped with transaction code 5, and only
							// when one was registered and a binder exists. The flag is cleared
							// only after the transact returns without throwing.
							if (c.listenerRegistered) {
								val k = c.binder
								if (k != null) {
									ThirdPartyCallManager.transact(k, "com.dream.callapi.IPocCallSrvApiEx", 5, ServiceCallback(c, 1))
									c.listenerRegistered = false
								}
							}

							c.notifyDisconnected()
						}
					} catch (t: Throwable) {
					}

					try {
						c.context.unbindService(c.connection)
					} catch (t: Throwable) {
					}
					val p = c.pingReceiver
					if (p != null) {
						try {
							c.context.unregisterReceiver(p)
						} catch (t: Throwable) {
						}
					}
					// These resets run even when the steps above threw. That leaves the manager in
					// the unbound state, so a later `true` call binds again.
					c.pingReceiver = null
					c.bound = false
					c.callApi = null
					c.binder = null
					c.listenerRegistered = false
					c.serviceReady = false
					val d = c.connectedState
					d.updateState(null, false)
				}
				return UnitValue.INSTANCE
			}
			else -> {
				val c = manager
				val suspended = CoroutineState.COROUTINE_SUSPENDED
				val b = enabled
				// In variant 1, `enabled` serves as the started flag. It is false on first entry
				// and true on resumption, when only the result is checked.
				if (b) {
					if (!b) {
						Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
						return null
					}
					ResultChecks.throwOnFailure(result)
				} else {
					ResultChecks.throwOnFailure(result)
					val d = c.config().allowDreamCall
					val l = c.config().pttKeyMode
					val u = ThirdPartyCallUpdate(c, null)
					val combined = FlowCollectors.wrapFlow(ThirdPartyRunnable(d, l, u, 0))
					val collector = CallServiceCollector(c, null, 7)
					// The flag is set before collecting, so a resumption after suspension takes
					// the branch that only checks the result.
					enabled = true
					if (FlowCollectors.collectFlow(combined, collector, this) == suspended) return suspended
				}
				return UnitValue.INSTANCE
			}
		}
	}
}
