package unnamed

import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import com.telririx.svxconnect.App
import com.telririx.svxconnect.audio.AudioForegroundService
import io.github.jaredmdobson.concentus.OpusDecoder
import kotlin.concurrent.thread
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Interim copy of SettingsSyncCollector kind 1 (that R8-merged collector is out of the build: its
 * other kinds need Compose internals and profile fields): on Connected it starts the audio service
 * and sets up the Opus decoder, the 16 kHz track and the playback loop; on Disconnected it stops the
 * service and tears the audio down. AppCoordinator collects the reflector client's state with it.
 * Drop it once SettingsSyncCollector compiles.
 */
class ConnectionAudioCollector(
    @JvmField val owner: Any?,
    @JvmField val target: Any?,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (value as ConnectionState) {
            ConnectionState.Disconnected -> {
                // On disconnect the service stops first, then transmit and capture stop,
                // and then playback is torn down.
                val app = owner as App
                app.stopService(Intent(app, AudioForegroundService::class.java))
                val coordinator = target as AppCoordinator
                coordinator.audioController.stopTransmitting()
                val audio = coordinator.audioController
                // Teardown is best effort; failures are ignored.
                try {
                    audio.stopRecording()
                } catch (e: Throwable) {
                }
                try {
                    audio.workerScope.coroutineContext[Job]?.children?.forEach { it.cancel(null) }
                } catch (e: Throwable) {
                }
                try {
                    audio.audioTrack?.stop()
                } catch (e: Exception) {
                }
                // Runs even if stop() threw, so the native track is always released and
                // the field is cleared.
                audio.audioTrack?.release()
                audio.audioTrack = null
                audio.isPlaying.value = false
                audio.opusDecoder = null
                // Cancels the playback loop after the track is nulled, so the loop finds
                // no track to write to.
                audio.playbackJob?.cancel(null)
                audio.playbackJob = null
                audio.level.value = 0.0f
                coordinator.audioController.onDisconnected()
            }
            ConnectionState.Connected -> {
                val app = owner as App
                AudioForegroundService.start(app)
                val audio = (target as AppCoordinator).audioController
                // A track that already exists is reused, so repeated Connected states
                // never create a second decoder or track.
                if (audio.audioTrack == null) {
                    // The decoder settings must match the track format: 16000 Hz mono. If
                    // either one changes alone, playback runs at the wrong speed or
                    // channel layout.
                    audio.opusDecoder = OpusDecoder(16000, 1)
                    val minBufferSize = AudioTrack.getMinBufferSize(
                        16000,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                    )
                    val track = AudioTrack.Builder()
                        .setAudioAttributes(
                            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
                        )
                        .setAudioFormat(
                            AudioFormat.Builder().setSampleRate(16000)
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()
                        )
                        .setBufferSizeInBytes(maxOf(minBufferSize, 5120))
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .build()
                    track.setVolume(audio.volume.value)
                    // If no matching output device is found, the track keeps the default
                    // route and communication routing is left unchanged.
                    val device = AudioRouting.findOutputDevice(audio.context, audio.settings.audioDevice.value, false)
                    if (device != null) {
                        track.setPreferredDevice(device)
                        AudioRouting.routeCommunication(device)
                    }
                    track.play()
                    audio.audioTrack = track
                    audio.isPlaying.value = true
                    // Cancels any leftover playback job before starting a new one, so only
                    // one loop writes to the track.
                    audio.playbackJob?.cancel(null)
                    audio.playbackJob = audio.scope.launch { audio.runPlayback() }
                    // The warm-up runs at most once per audio instance, on a background
                    // thread, so it is never repeated on reconnect.
                    if (!audio.decoderWarmedUp) {
                        audio.decoderWarmedUp = true
                        thread(name = "svx-opus-warmup") { audio.warmUpDecoder() }
                    }
                }
                (target as AppCoordinator).lastConnectedAt = System.currentTimeMillis()
            }
            else -> {
                // Any other state, such as connecting, keeps the foreground service
                // running without touching audio.
                AudioForegroundService.start(owner as App)
            }
        }
    }
}
