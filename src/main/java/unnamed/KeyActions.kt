/*
 * Connects only when the connection state is exactly Disconnected: it starts the audio foreground
 * service and then asks the reflector client to retry at once. handleManDownKey calls that first,
 * then reads the emergency action and panic talk group from settings on each press, so changed
 * settings apply on the next press.
 */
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
 * The man-down (emergency) key: the radio must be on air, so it connects if needed, then does what
 * emergencyKeyAction says: 0 selects the panic talk group (the active profile's, copied into
 * lastReminderTime) and locks it, 1 toggles the lock, 2 nothing, 3 selects the panic talk group
 * without locking. With no panic talk group (0) nothing is selected. True when it acted, so the
 * caller announces the current talk group.
 */
fun handleManDownKey(context: Context, coordinator: AppCoordinator, tag: String): Boolean {
    connectIfNeeded(context, coordinator, tag)
    val talkGroups = coordinator.talkGroupManager
    val action = coordinator.settings.emergencyKeyAction.value
    val panic = coordinator.settings.lastReminderTime.value
    when {
        // Action 1 flips the lock whatever the panic talk group is, even when it is 0.
        action == 1 -> talkGroups.setLocked(!(talkGroups.lockedFlow.value as Boolean))
        (action == 0 || action == 3) && panic > 0L -> {
            // For example, action 3 with a panic group of 42 selects group 42 and leaves the lock
            // as it was.
            talkGroups.selectGroupById(panic)
            if (action == 0) talkGroups.setLocked(true)
        }
        else -> return false
    }
    return true
}
