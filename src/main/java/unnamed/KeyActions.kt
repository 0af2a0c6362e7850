package unnamed

import android.content.Context
import com.telririx.svxconnect.audio.AudioForegroundService

/*
 * What a handset key does besides PTT (POCKeyReceiver's channel and man-down keys).
 */

/** A channel or emergency key brings the reflector connection up when it is down; [tag] names the input. */
fun connectIfNeeded(context: Context, coordinator: AppCoordinator, tag: String) {
    val client = coordinator.connectionManager
    if (client.connectionState.value != ConnectionState.Disconnected) return
    AudioForegroundService.startAudioService(context)
    ReflectorClient.retryNow(client)
}

/**
 * The man-down (emergency) key: the radio must be on air, so it connects if needed. The action the
 * settings choose (panic talk group, lock) waits for emergencyKeyAction, which AppSettings does not hold.
 */
fun handleManDownKey(context: Context, coordinator: AppCoordinator, tag: String) {
    connectIfNeeded(context, coordinator, tag)
}
