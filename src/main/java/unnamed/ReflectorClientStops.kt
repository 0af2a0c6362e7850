/*
 * Wraps the client's locked disconnect and its state flows for outside callers. disconnect always
 * passes true, and stop passes the inverse of cooldown, so stop(false) acts exactly like
 * disconnect. Both pass 0 as the third argument.
 */
package unnamed

import kotlinx.coroutines.flow.first

/*
 * The reflector client's stop, disconnect and idle wait in the form the POC share host
 * (ShareProfileService) and the widget call them, on the client's own locked disconnect.
 */

/** A disconnect by the user: the client's retries and back-off leave it down. */
fun ReflectorClient.disconnect() = ReflectorClient.disconnectLocked(this, true, 0)

/** Stops the connection; with [cooldown] the stop is not the user's, so a later retry may connect again. */
fun ReflectorClient.stop(cooldown: Boolean) = ReflectorClient.disconnectLocked(this, !cooldown, 0)

/** Suspends until no login is under way (connected or disconnected) and nothing is transmitted. */
suspend fun ReflectorClient.awaitIdle() {
    connectionStateFlow.first { it == ConnectionState.Connected || it == ConnectionState.Disconnected }
    // This runs after the state wait, so a transmission that begins after this check is not
    // awaited.
    transmitting.first { it != true }
}
