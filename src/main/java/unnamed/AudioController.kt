/*
 * Owns the microphone-to-Opus send loop, the Opus-to-AudioTrack receive loop, and the level and
 * tone state around them. Incoming frames pass through a bounded channel: onAudioPacket queues
 * them, runPlayback decodes them into whatever track and decoder are currently set, and
 * onDisconnected drains what is left. startTransmitting opens an AudioRecord and starts a loop
 * that reads 320-sample frames, raises the peak meters under levelLock and encodes each frame.
 * stopTransmitting clears the transmitting flag before stopRecording cancels the loop and releases
 * the recorder, and refreshRoute re-applies the preferred devices to whichever of the track and
 * the recorder exist.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.media.ToneGenerator
import io.github.jaredmdobson.concentus.OpusApplication
import io.github.jaredmdobson.concentus.OpusDecoder
import io.github.jaredmdobson.concentus.OpusEncoder
import io.github.jaredmdobson.concentus.OpusSignal
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max

/**
 * The program's voice engine: while PTT is active it captures the microphone (16 kHz mono, 20 ms
 * frames), encodes each frame with Opus and hands it to the reflector client's UDP send; received
 * Opus frames are decoded and written to the track SettingsSyncCollector (kind 1) sets up. Also
 * holds the level meters read by the meter loop and the tone generator used for beeps.
 */
class AudioController(@JvmField val context: Context, @JvmField val settings: AppSettings) {
    @JvmField val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    @JvmField val dispatcher: CoroutineDispatcher = Dispatchers.Default
    /**
     * Both scopes use a SupervisorJob, so one failing child does not cancel its siblings; the
     * blocking microphone reads run on workerScope's IO threads.
     */
    @JvmField val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    @JvmField val workerScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Transmit side state, read by the media-button handling. */
    class TransmitState {
        @JvmField val transmitting = MutableStateFlow(false)
    }
    @JvmField val transmitState = TransmitState()

    // Receive path (set up and torn down by SettingsSyncCollector kind 1).
    @JvmField @Volatile var audioTrack: AudioTrack? = null
    @JvmField @Volatile var opusDecoder: OpusDecoder? = null
    @JvmField var playbackJob: Job? = null
    @JvmField var decoderWarmedUp = false
    @JvmField val isPlaying = MutableStateFlow(false)
    @JvmField val level = MutableStateFlow(0.0f)
    @JvmField val volume = MutableStateFlow(1.0f)
    /**
     * Holds up to 64 frames, about 1.28 s of 20 ms audio, between the network and the decoder.
     */
    private val received = Channel<ByteArray>(64)

    // Level meters (read and reset by the meter loop).
    @JvmField val levelLock = Any()
    /**
     * peakLevel and peakMeter are touched here only under levelLock: the capture loop raises them
     * to each frame's peak and onDisconnected sets them to zero.
     */
    @JvmField var peakLevel = 0f
    @JvmField var peakMeter = 0f
    @JvmField var levelFloor = 0f
    @JvmField var levelCeil = 0f
    @JvmField val pollDelayMs = 50L
    @JvmField val meterState = MutableStateFlow(0f)
    @JvmField val peakState = MutableStateFlow(0f)
    @JvmField val debugEnabled: MutableStateFlow<Boolean> = settings.showDiagnostics
    @JvmField val speakerBoostActive = MutableStateFlow(false)
    @JvmField @Volatile var lastPlaybackMs = 0L
    @JvmField @Volatile var lastSoundMs = 0L

    // Transmit path.
    @JvmField @Volatile var recordSession: AudioRecord? = null
    private var captureJob: Job? = null

    // Tones.
    @JvmField val toneLock = Any()
    @JvmField var toneGenerator: ToneGenerator? = null

    init {
        // Routing setup: device callbacks, communication-device listener, optional refresher.
        CoroutineBuilders.launch(scope, null, null, AudioSetupContinuation(this, null), 3)
    }

    /** Exponential smoothing toward [value]: fast attack, slow release. */
    fun smooth(previous: Float, value: Float): Float =
        if (value > previous) previous + (value - previous) * 0.6f else previous + (value - previous) * 0.15f

    /**
     * The generator is created lazily under toneLock and cached. A failed construction is not
     * cached, so the next call tries again. 80 is the volume on the generator's 0–100 scale.
     */
    fun obtainToneGenerator(): ToneGenerator? = synchronized(toneLock) {
        toneGenerator ?: try {
            ToneGenerator(AudioManager.STREAM_MUSIC, 80).also { toneGenerator = it }
        } catch (e: Throwable) {
            null
        }
    }

    /** Called with each Opus frame the reflector client receives. */
    fun onAudioPacket(frame: ByteArray) {
        // The send result is ignored: once 64 frames are waiting, further frames are dropped
        // instead of blocking the caller.
        received.trySend(frame)
    }

    /** Decodes received frames into the track until cancelled. */
    suspend fun runPlayback() {
        // 1920 samples is 120 ms at 16 kHz, the longest Opus frame, so any received frame fits
        // this buffer.
        val pcm = ShortArray(1920)
        for (frame in received) {
            // Frames that arrive while the decoder or the track is unset are taken from the queue
            // and lost, not kept for later.
            val decoder = opusDecoder ?: continue
            val track = audioTrack ?: continue
            val n = try {
                decoder.decode(frame, 0, frame.size, pcm, 0, pcm.size, false)
            } catch (e: Exception) {
                // A frame that fails to decode is skipped and the loop goes on.
                continue
            }
            if (n <= 0) continue
            level.value = peakOf(pcm, n)
            lastPlaybackMs = System.currentTimeMillis()
            track.write(pcm, 0, n)
            // This check runs after each write, so the loop ends once the controller's own scope
            // is cancelled.
            if (!scope.isActive) return
        }
    }

    /** Runs the codec once on silence, so the first received frames are not delayed by class loading. */
    fun warmUpDecoder() {
        try {
            val encoder = OpusEncoder(SAMPLE_RATE, 1, OpusApplication.OPUS_APPLICATION_VOIP)
            val decoder = OpusDecoder(SAMPLE_RATE, 1)
            val packet = ByteArray(MAX_PACKET)
            val pcm = ShortArray(FRAME_SAMPLES)
            // Only throwaway instances are used, on a zeroed 20 ms frame; opusDecoder is not
            // touched and any failure is ignored.
            val n = encoder.encode(pcm, 0, FRAME_SAMPLES, packet, 0, packet.size)
            decoder.decode(packet, 0, n, ShortArray(1920), 0, 1920, false)
        } catch (e: Exception) {
            e.message
        }
    }

    fun onDisconnected() {
        // Empties the queue so that frames from the old connection are not decoded after a
        // reconnect.
        while (received.tryReceive().isSuccess) Unit
        synchronized(levelLock) {
            peakLevel = 0f
            peakMeter = 0f
        }
        meterState.value = 0f
        peakState.value = 0f
    }

    /**
     * Starts the microphone and sends one Opus frame per 20 ms to [send] until [stopTransmitting].
     * Returns false when the microphone cannot be opened.
     */
    @SuppressLint("MissingPermission")
    fun startTransmitting(send: (ByteArray) -> Unit): Boolean {
        // A second start while already transmitting reports success without opening another
        // recorder.
        if (transmitState.transmitting.value) return true
        val minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = try {
            // The buffer is the platform minimum or four frames, whichever is larger: 320 samples
            // × 2 bytes × 4 = 2560 bytes.
            AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, max(minBuffer, FRAME_SAMPLES * 2 * 4),
            )
        } catch (e: Exception) {
            return false
        }
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return false
        }
        // The preferred microphone is applied only when the settings key resolves to a device that
        // is present now.
        findDevice(settings.micDevice.value, AudioManager.GET_DEVICES_INPUTS)?.let { record.setPreferredDevice(it) }
        val encoder = OpusEncoder(SAMPLE_RATE, 1, OpusApplication.OPUS_APPLICATION_VOIP)
        encoder.setBitrate(BITRATE)
        encoder.setSignalType(OpusSignal.OPUS_SIGNAL_VOICE)
        record.startRecording()
        recordSession = record
        // The flag is set before the loop starts because the loop condition reads it; otherwise
        // the loop would exit at once.
        transmitState.transmitting.value = true
        captureJob = workerScope.launch {
            val pcm = ShortArray(FRAME_SAMPLES)
            val packet = ByteArray(MAX_PACKET)
            while (isActive && transmitState.transmitting.value) {
                var read = 0
                // Short reads accumulate until a full 320-sample frame is in hand; a zero or
                // negative read stops the filling.
                while (read < FRAME_SAMPLES) {
                    val n = record.read(pcm, read, FRAME_SAMPLES - read)
                    if (n <= 0) break
                    read += n
                }
                // A partial frame or a cleared flag ends capture, so incomplete audio is never
                // encoded.
                if (read < FRAME_SAMPLES || !transmitState.transmitting.value) break
                val peak = peakOf(pcm, FRAME_SAMPLES)
                synchronized(levelLock) {
                    peakLevel = max(peakLevel, peak)
                    peakMeter = max(peakMeter, peak)
                }
                // 0.02 of full scale is a sample magnitude of about 655; quieter frames leave
                // lastSoundMs unchanged.
                if (peak > 0.02f) lastSoundMs = System.currentTimeMillis()
                val len = try {
                    encoder.encode(pcm, 0, FRAME_SAMPLES, packet, 0, packet.size)
                } catch (e: Exception) {
                    // An encoder failure drops only this frame.
                    continue
                }
                // The packet is copied because its buffer is reused for the next frame. The flag
                // is checked again so that no frame goes out after a stop.
                if (len > 0 && transmitState.transmitting.value) send(packet.copyOf(len))
            }
        }
        return true
    }

    fun stopTransmitting() {
        // The flag is cleared first, so the capture loop's checks stop sending before the recorder
        // is released.
        transmitState.transmitting.value = false
        stopRecording()
    }

    fun stopRecording() {
        captureJob?.cancel()
        captureJob = null
        val record = recordSession ?: return
        // The field is cleared before stopping, so refreshRoute no longer reaches a recorder that
        // is being released. A failing stop is ignored so that release still runs.
        recordSession = null
        try {
            record.stop()
        } catch (e: Exception) {
        }
        record.release()
    }

    /** Re-reads the device lists; a route to a device that went away falls back to the default. */
    fun refreshDevices() {
        refreshRoute()
    }

    /** Points the track and the microphone at the devices chosen in the settings. */
    fun refreshRoute() {
        // A null result from findDevice clears the preference, which returns the stream to the
        // default route.
        audioTrack?.setPreferredDevice(findDevice(settings.audioDevice.value, AudioManager.GET_DEVICES_OUTPUTS))
        recordSession?.setPreferredDevice(findDevice(settings.micDevice.value, AudioManager.GET_DEVICES_INPUTS))
    }

    /** Finds a device by its "type|address" key (the first commit's AudioDeviceAddress.findDevice). */
    private fun findDevice(key: String, flags: Int): AudioDeviceInfo? =
        AudioDeviceAddress.findDevice(com.telririx.svxconnect.App.from(context), key, flags == AudioManager.GET_DEVICES_INPUTS)

    private fun peakOf(pcm: ShortArray, n: Int): Float {
        var peak = 0
        // Working in Int lets abs(-32768) be 32768. Dividing by 32768 maps the peak into 0..1; for
        // example, a peak of 16384 gives 0.5.
        for (i in 0 until n) peak = max(peak, abs(pcm[i].toInt()))
        return peak / 32768f
    }

    companion object {
        const val SAMPLE_RATE = 16000
        /**
         * 320 samples at 16000 Hz is one 20 ms frame.
         */
        const val FRAME_SAMPLES = 320
        /**
         * 20 kbit/s over 20 ms comes to about 50 bytes per encoded frame.
         */
        const val BITRATE = 20000
        /**
         * Leaves room for the largest single Opus frame.
         */
        const val MAX_PACKET = 1275
    }
}
