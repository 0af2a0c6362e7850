/*
 * Keeps the audio foreground service refreshed by collecting one of three sources, chosen by
 * variant. Variant 0 refreshes on any emission from settings, channels, QSOs or unread counts.
 * Variant 1 refreshes only when the voice/APRS pair changes. Any other value refreshes on each
 * APRS event. Each collect suspends until its flow ends or the coroutine is cancelled.
 */
package unnamed

import com.telririx.svxconnect.audio.AudioForegroundService
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class AudioForegroundCollector(
    private val variant: Byte,
    private val owner: StateHolder,
    private val service: AudioForegroundService,
) {

    suspend fun run(): Unit {
        when (variant) {
            0.toByte() -> {
                // Any of the four flows emitting triggers the collector
                val __service = service
                combine(
                    owner.settings.stateFlow,
                    owner.channels.channelListFlow,
                    owner.qsos.allQsosFlow,
                    owner.channels.unreadCountsFlow,
                ) { _, _, _, _ -> }
                    .collect { __service.refresh() }
            }

            // Pairing the two values lets distinctUntilChanged drop emissions where both match the
            // previous pair.
            1.toByte() -> {
                val __service = service
                combine(
                    owner.settings.voiceFlow,
                    owner.aprs.aprsFlow,
                ) { voice, aprs -> voice to aprs }
                    .distinctUntilChanged()
                    .collect { __service.refresh() }
            }

            else -> {
                val __service = service
                owner.aprs.aprsEvents.collect { __service.refresh() }
            }
        }
    }
}
