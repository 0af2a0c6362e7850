/*
 * Suspend lambdas that keep a ReflectorClient connection up, each picking its body by variant.
 * invoke builds a fresh copy with create and runs it. The started flag marks whether a body is
 * being resumed after its one suspension point. The bodies coordinate only through monitor state:
 * connectionState, udpReadyState, connectPending, userDisconnected, certRequested and
 * certRequestJob.
 */
package unnamed

import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Connection upkeep jobs chosen by [variant]: state collection, stall watchdog,
// delayed reopen, heartbeat loop and reset wait.
class ConnectionMonitorSuspendLambda(
    val monitor: ReflectorClient,
    s: Continuation<*>?,
    val variant: Byte,
) : SuspendLambda(2, s), Function2<Any?, Any?, Any?> {
    var started = false

    /**
     * The create argument is ignored, and every variant above 3 maps to 4.
     */
    override fun create(o: Any?, s: Continuation<*>?): Continuation<*> = when (variant.toInt()) {
        0 -> ConnectionMonitorSuspendLambda(monitor, s, 0)
        1 -> ConnectionMonitorSuspendLambda(monitor, s, 1)
        2 -> ConnectionMonitorSuspendLambda(monitor, s, 2)
        3 -> ConnectionMonitorSuspendLambda(monitor, s, 3)
        else -> ConnectionMonitorSuspendLambda(monitor, s, 4)
    }

    override fun invoke(o: Any?, o1: Any?): Any? = when (variant.toInt()) {
        0 -> {
            (create(o, o1 as Continuation<*>) as ConnectionMonitorSuspendLambda).invokeSuspend(Unit)
            // Variant 0 reports suspension to the caller whatever the new copy's invokeSuspend
            // returned; its body below returns the marker on every path that doesn't throw.
            CoroutineSingletons.COROUTINE_SUSPENDED
        }
        else -> (create(o, o1 as Continuation<*>) as ConnectionMonitorSuspendLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (variant.toInt()) {
            0 -> {
                // Being resumed after the collection was started is treated as an error, not as
                // completion.
                if (started) {
                    ResultKt.throwOnFailure(o)
                    // Collecting the connection state never completes normally.
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                ResultKt.throwOnFailure(o)
                val state = monitor.connectionState
                val collector = ConnectionState2(monitor, 4)
                started = true
                @Suppress("UNCHECKED_CAST")
                (suspend { state.collect(collector) }).startCoroutineUninterceptedOrReturn(this as Continuation<Any?>)
                return suspended
            }
            1 -> {
                if (started) {
                    ResultKt.throwOnFailure(o)
                } else {
                    ResultKt.throwOnFailure(o)
                    // The stall check runs once, handshakeTimeoutMs after start.
                    val timeout = monitor.handshakeTimeoutMs.toLong()
                    started = true
                    if (Delays.delay(timeout, this) === suspended) return suspended
                }
                val value = monitor.connectionState.value
                // Disconnected and Connected-with-UDP-ready count as settled. Any other state logs
                // a stall and reconnects with argument 2. For example, Connected with
                // udpReadyState false logs "Stalled at UDP-ready".
                if (value != ConnectionState.Disconnected
                    && (value != ConnectionState.Connected || !monitor.udpReadyState.value)) {
                    Log.w("ConnectionMonitor", "Stalled at ${if (value == ConnectionState.Connected) "UDP-ready" else value.name}")
                    ReflectorClient.reconnectWithBackoff(monitor, 2)
                }
                return Unit
            }
            2 -> {
                if (started) {
                    ResultKt.throwOnFailure(o)
                } else {
                    ResultKt.throwOnFailure(o)
                    started = true
                    if (Delays.delay(2_000, this) === suspended) return suspended
                }
                // connectPending is cleared after the 2000 ms wait whether or not a reconnect
                // follows. connectInternal(true) runs only while the user hasn't disconnected, and
                // only under connectLock.
                monitor.connectPending = false
                if (!monitor.userDisconnected) {
                    synchronized(monitor.connectLock) { monitor.connectInternal(true) }
                }
                return Unit
            }
            3 -> {
                if (started) {
                    // Resuming after a 10000 ms delay sends the heartbeat that was due, then
                    // re-enters the loop. A first entry sends nothing until the first delay has
                    // passed.
                    ResultKt.throwOnFailure(o)
                    monitor.sendUdp(PacketType.Heartbeat, byteArrayOf())
                } else {
                    ResultKt.throwOnFailure(o)
                }
                while (true) {
                    // Checked every round, so clearing connectPending ends the loop within 10000
                    // ms.
                    if (!monitor.connectPending) return Unit
                    started = true
                    if (Delays.delay(10_000, this) === suspended)
                        return suspended
                    monitor.sendUdp(PacketType.Heartbeat, byteArrayOf())
                }
            }
            else -> {
                // When resumed with connectPending already false, the wait loop is skipped and the
                // certificate check runs at once.
                var checkCertificate = false
                if (started) {
                    ResultKt.throwOnFailure(o)
                    if (!monitor.connectPending) checkCertificate = true
                } else {
                    ResultKt.throwOnFailure(o)
                }
                // Wait while the watchdog is on and a reset is still pending.
                if (!checkCertificate) {
                    while (true) {
                        // While certRequested is set, the body waits 30000 ms per round and goes
                        // on waiting as long as connectPending stays true. Once certRequested is
                        // false, certRequestJob is cleared and the body ends without checking.
                        if (monitor.certRequested.value) {
                            started = true
                            if (Delays.delay(30_000, this) === suspended) return suspended
                            if (monitor.connectPending) continue
                            break
                        }
                        monitor.certRequestJob = null
                        return Unit
                    }
                }
                // The uppercased callsign names the crt file in the profile directory. If that
                // file is missing, the body reconnects with argument 4 and returns, leaving
                // certRequestJob set.
                val s = monitor.settings.callsign.value.uppercase()
                if (!CredentialPaths.credentialFile(monitor.profileDirectory(), s, "crt").exists()) {
                    ReflectorClient.reconnectWithBackoff(monitor, 4)
                    return Unit
                }
                monitor.certRequestJob = null
                return Unit
            }
        }
    }
}
