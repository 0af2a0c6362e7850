package unnamed

import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import com.telririx.svxconnect.App
import com.telririx.svxconnect.audio.AudioForegroundService
import com.telririx.svxconnect.managers.Profile
import com.telririx.svxconnect.managers.TalkerHistoryManager
import com.telririx.svxconnect.models.TalkGroup
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import io.github.jaredmdobson.concentus.OpusDecoder
import java.io.IOException

/**
 * Flow collector shared by several call sites; [kind] selects which behaviour
 * [emit] runs and what [owner] and [target] hold.
 */
@Suppress("UNCHECKED_CAST")
class SettingsSyncCollector(
    @JvmField val owner: Any?,
    @JvmField val target: Any?,
    @JvmField val kind: Byte,
) : FlowCollector<Any?> {

    /**
     * Persisting collector: [owner] is the persist action and [target] is the settings key, used
     * only in the failure log.
     */
    constructor(persist: suspend (Any?) -> Any?, key: String) : this(persist, key, 10)

    /**
     * Stores the first value matching [predicate] in [result]. The argument order is swapped so
     * that [owner] holds the ref and [target] holds the predicate, matching branch 4.
     */
    constructor(predicate: suspend (Any?) -> Any?, result: Ref.ObjectRef<Any?>) : this(result, predicate, 4)

    /** Emits [SharingCommand.START] once, on the first positive subscriber count. */
    suspend fun onSubscriptionCount(count: Int) {
        if (count > 0) {
            // [owner] is a shared flag, so START is sent at most once per flag, even when the
            // count drops to zero and rises again.
            val started = owner as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (target as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            0 -> {
                val profile = value as Profile
                val coordinator = target as AppCoordinator
                val settings = coordinator.settings
                val lastProfileId = owner as Ref.ObjectRef<String?>
                val previousId = lastProfileId.element
                lastProfileId.element = profile.id
                // A profile switch is an id change after a profile has already been applied. The
                // first emission (previousId null) and a re-emission of the same profile never
                // disconnect.
                if (previousId != null && previousId != profile.id) {
                    coordinator.connection.disconnect(false)
                    if (settings.transmitLocked.value) {
                        settings.transmitLocked.value = false
                    }
                }
                // Each field is written only when it differs, so observers of unchanged settings
                // are not notified again.
                if (settings.host.value != profile.host) {
                    settings.host.value = profile.host
                }
                if (settings.port.value != profile.port) {
                    settings.port.value = profile.port
                }
                if (settings.callsign.value != profile.callsign) {
                    settings.callsign.value = profile.callsign
                }
                // A null auth key is stored as an empty string, so a profile without a key still
                // overwrites an older key.
                val authKey = profile.authKey ?: ""
                if (settings.authKey.value != authKey) {
                    settings.authKey.value = authKey
                }
                if (settings.location.value != profile.location) {
                    settings.location.value = profile.location
                }
                if (settings.locator.value != profile.locator) {
                    settings.locator.value = profile.locator
                }
                if (settings.sysop.value != profile.sysop) {
                    settings.sysop.value = profile.sysop
                }
                if (settings.qth.value != profile.qth) {
                    settings.qth.value = profile.qth
                }
                if (settings.comment.value != profile.comment) {
                    settings.comment.value = profile.comment
                }
                if (settings.defaultTalkGroup.value != profile.defaultTalkGroup) {
                    settings.defaultTalkGroup.value = profile.defaultTalkGroup
                }
                if (settings.talkGroupHoldTime.value != profile.talkGroupHoldTime) {
                    settings.talkGroupHoldTime.value = profile.talkGroupHoldTime
                }
                if (settings.reconnectDelay.value != profile.reconnectDelay) {
                    settings.reconnectDelay.value = profile.reconnectDelay
                }
                if (settings.rxFrequency.value != profile.rxFrequency) {
                    settings.rxFrequency.value = profile.rxFrequency
                }
                if (settings.txFrequency.value != profile.txFrequency) {
                    settings.txFrequency.value = profile.txFrequency
                }
                if (settings.micGain.value != profile.micGain) {
                    settings.micGain.value = profile.micGain
                }
                val historyKey = profile.historyKey
                if (settings.historyKey.value != historyKey) {
                    settings.historyKey.value = historyKey
                }
                // The history switch runs asynchronously on the manager's own scope and is not
                // awaited, so the talk-group reset below can run before it finishes.
                val shared = TalkerHistoryManager.shared
                shared.scope.launch { shared.switchTo(historyKey) }
                val beepEnabled = !profile.beepDisabled
                if (previousId != null && previousId != profile.id) {
                    val talkGroups = coordinator.talkGroups
                    talkGroups.lastTalker = null
                    talkGroups.lastTalkerGroup = null
                    talkGroups.lastTalkerSince = null
                    val groupSettings = talkGroups.settings
                    val defaultId = groupSettings.defaultTalkGroup.value
                    // A default of zero or below means no default group. The selection is cleared
                    // and the id is set to 0.
                    if (defaultId > 0L) {
                        // Prefer the favourite entry, then any known entry, else a bare group.
                        val group = groupSettings.favoriteTalkGroups().firstOrNull { it.id == defaultId }
                            ?: groupSettings.knownTalkGroups().firstOrNull { it.id == defaultId }
                            ?: TalkGroup(defaultId, 0, false)
                        // The object and the id are set together, so readers of either one see the
                        // same group.
                        talkGroups.selectedTalkGroup.value = group
                        talkGroups.selectedTalkGroupId.value = defaultId
                    } else {
                        talkGroups.selectedTalkGroup.value = null
                        talkGroups.selectedTalkGroupId.value = 0L
                    }
                    talkGroups.currentTalker.value = null
                    talkGroups.activeTalkers.value = emptyList()
                    talkGroups.reloadFavorites()
                    talkGroups.notifyChanged()
                    // The monitored list is pushed only when a connection exists. After the
                    // disconnect above, this call is skipped if the connection is null.
                    talkGroups.connection?.updateMonitoredTalkGroups(talkGroups.monitoredTalkGroups.value)
                }
                if (settings.beepEnabled.value != beepEnabled) {
                    settings.beepEnabled.value = beepEnabled
                }
                if (settings.jitterBufferMs.value != profile.jitterBufferMs) {
                    settings.jitterBufferMs.value = profile.jitterBufferMs
                }
                if (settings.autoConnect.value != profile.autoConnect) {
                    settings.autoConnect.value = profile.autoConnect
                }
                if (settings.keepScreenOn.value != profile.keepScreenOn) {
                    settings.keepScreenOn.value = profile.keepScreenOn
                }
                // Written last, so observers of the selected id see every field of the new profile
                // already applied.
                coordinator.selectedProfileId.value = profile.id
            }
            1 -> {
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
                            val device = AudioRouting.findOutputDevice(audio.context, audio.settings.outputDevice.value, false)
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
                                BackgroundThreads.start("svx-opus-warmup") { audio.warmUpDecoder() }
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
            2 -> {
                // Skips the first value, forwards the rest.
                val skipped = owner as Ref.IntRef
                val count = skipped.element
                // The counter stops at 1, so it never overflows. Only the very first value is
                // dropped.
                if (count >= 1) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    skipped.element = count + 1
                }
            }
            3 -> {
                val predicate = owner as (suspend (Any?) -> Any?)
                if (!(predicate(value) as Boolean)) {
                    // Aborting ends collection of the upstream flow. The failing value is never
                    // forwarded.
                    throw AbortFlowException(this)
                }
                (target as FlowCollector<Any?>).emit(value)
            }
            4 -> {
                val predicate = target as (suspend (Any?) -> Any?)
                if (predicate(value) as Boolean) {
                    (owner as Ref.ObjectRef<Any?>).element = value
                    // The first match wins. Aborting stops the upstream so that no later value
                    // overwrites the result.
                    throw AbortFlowException(this)
                }
            }
            5 -> {
                val downstream = owner as FlowCollector<Any?>
                val action = target as (suspend (Any?) -> Any?)
                // The side action runs before the value is forwarded. If it throws, the value is
                // never emitted.
                action(value)
                downstream.emit(value)
            }
            6 -> {
                val interaction = value as Interaction
                val interactions = owner as ArrayList<Any?>
                if (interaction is FocusInteraction.Focus) {
                    interactions.add(interaction)
                } else if (interaction is FocusInteraction.Unfocus) {
                    // Removal is by the original Focus object. An Unfocus whose Focus was never
                    // recorded changes nothing.
                    interactions.remove(interaction.focus)
                }
                (target as MutableState<Boolean>).value = !interactions.isEmpty()
            }
            7 -> {
                val source = target as MappedInteractionSource
                val mappedPresses = source.mappedPresses
                val downstream = owner as FlowCollector<Any?>
                var interaction = value as Interaction
                if (interaction is PressInteraction.Press) {
                    // Shifts the press position by the source delta. Release and Cancel must then
                    // refer to this mapped Press and not the original, so the mapping is kept.
                    val mapped = PressInteraction.Press(interaction.pressPosition - source.delta)
                    mappedPresses[interaction] = mapped
                    interaction = mapped
                } else if (interaction is PressInteraction.Cancel) {
                    // Removing the entry stops the map from growing. A Cancel or Release with no
                    // recorded Press is forwarded unchanged.
                    val mapped = mappedPresses.remove(interaction.press)
                    if (mapped != null) {
                        interaction = PressInteraction.Cancel(mapped)
                    }
                } else if (interaction is PressInteraction.Release) {
                    val mapped = mappedPresses.remove(interaction.press)
                    if (mapped != null) {
                        interaction = PressInteraction.Release(mapped)
                    }
                }
                downstream.emit(interaction)
            }
            8 -> {
                val interaction = value as Interaction
                val node = owner as RippleNode
                if (interaction is PressInteraction) {
                    // Presses that arrive before the node has a size are queued and handled later.
                    if (node.hasValidSize) {
                        node.handlePressInteraction(interaction)
                    } else {
                        node.pendingInteractions.add(interaction)
                    }
                } else {
                    val scope = target as CoroutineScope
                    var stateLayer = node.stateLayer
                    // The state layer is created lazily on the first non-press interaction and
                    // reused after that.
                    if (stateLayer == null) {
                        stateLayer = StateLayer()
                        stateLayer.bounded = node.bounded
                        stateLayer.rippleAlpha = node.rippleAlpha
                        stateLayer.animatedAlpha = Animatable(0.0f)
                        stateLayer.interactions = ArrayList<Interaction>()
                        invalidateDraw(node)
                        node.stateLayer = stateLayer
                    }
                    val interactions = stateLayer.interactions as ArrayList<Interaction>
                    if (interaction is HoverInteraction.Enter) {
                        interactions.add(interaction)
                    } else if (interaction is HoverInteraction.Exit) {
                        interactions.remove(interaction.enter)
                    } else if (interaction is FocusInteraction.Focus) {
                        interactions.add(interaction)
                    } else if (interaction is FocusInteraction.Unfocus) {
                        interactions.remove(interaction.focus)
                    } else if (interaction is DragInteraction.Start) {
                        interactions.add(interaction)
                    } else if (interaction is DragInteraction.Stop) {
                        interactions.remove(interaction.start)
                    } else {
                        // Interactions of any other kind return early and leave the state layer
                        // unchanged.
                        if (interaction !is DragInteraction.Cancel) {
                            return
                        }
                        interactions.remove(interaction.start)
                    }
                    // The most recent active interaction decides the layer alpha. For example,
                    // hovering and then focusing uses the focus alpha until the Unfocus arrives.
                    val newInteraction = interactions.lastOrNull()
                    // An animation is started only when the top interaction changes.
                    if (stateLayer.currentInteraction as Interaction? != newInteraction) {
                        if (newInteraction != null) {
                            (stateLayer.rippleAlpha as RippleAlphaSource).current()
                            val isHover = newInteraction is HoverInteraction.Enter
                            var targetAlpha = 0.0f
                            if (isHover) {
                                // Alphas are 0.08 for hover, 0.1 for focus and 0.16 for drag. Any
                                // other kind gives 0.
                                targetAlpha = 0.08f
                            } else if (newInteraction is FocusInteraction.Focus) {
                                targetAlpha = 0.1f
                            } else if (newInteraction is DragInteraction.Start) {
                                targetAlpha = 0.16f
                            }
                            var animationSpec: TweenSpec<Float> = DefaultTweenSpec
                            if (!isHover) {
                                if (newInteraction is FocusInteraction.Focus) {
                                    animationSpec = TweenSpec(durationMillis = 45, easing = LinearEasing)
                                } else if (newInteraction is DragInteraction.Start) {
                                    animationSpec = TweenSpec(durationMillis = 45, easing = LinearEasing)
                                }
                            }
                            val layer = stateLayer
                            scope.launch { layer.animatedAlpha.animateTo(targetAlpha, animationSpec) }
                        } else {
                            val previous = stateLayer.currentInteraction as Interaction?
                            var animationSpec: TweenSpec<Float> = DefaultTweenSpec
                            // On exit, the fade uses 150 ms linear only when the previous top
                            // interaction was a drag start. Otherwise it uses the default spec.
                            if (previous !is HoverInteraction.Enter && previous !is FocusInteraction.Focus && previous is DragInteraction.Start) {
                                animationSpec = TweenSpec(durationMillis = 150, easing = LinearEasing)
                            }
                            val layer = stateLayer
                            scope.launch { layer.animatedAlpha.animateTo(0.0f, animationSpec) }
                        }
                        // Recorded after the animation is launched, so the next change compares
                        // against this interaction.
                        stateLayer.currentInteraction = newInteraction
                    }
                }
            }
            9 -> {
                val targetOffset = value as Offset
                val animatable = owner as Animatable<Offset, AnimationVector2D>
                // Only animate vertical jumps; other moves snap.
                if (animatable.value.isSpecified &&
                    targetOffset.isSpecified &&
                    animatable.value.y != targetOffset.y
                ) {
                    (target as CoroutineScope).launch { animatable.animateTo(targetOffset) }
                } else {
                    // Snapping also covers unspecified offsets, which cannot be interpolated.
                    animatable.snapTo(targetOffset)
                }
            }
            10 -> {
                // Only IOException is caught and logged. Any other exception still reaches the
                // collector's caller.
                try {
                    (owner as (suspend (Any?) -> Any?))(value)
                } catch (e: IOException) {
                    SettingsLog.logger(
                        "[Settings] persist of " + (target as String) + " failed: " +
                            e.javaClass.simpleName
                    )
                }
            }
            11 -> onSubscriptionCount((value as Number).toInt())
            12 -> {
                val interaction = value as Interaction
                val pressCount = owner as Ref.IntRef
                if (interaction is PressInteraction.Press) {
                    // Counts presses that are still open, so overlapping presses keep the node
                    // pressed until the last one is released or cancelled.
                    pressCount.element++
                } else if (interaction is PressInteraction.Release) {
                    pressCount.element--
                } else if (interaction is PressInteraction.Cancel) {
                    pressCount.element--
                }
                val pressed = pressCount.element > 0
                val node = target as PressStateNode
                // The node is invalidated only when the pressed state actually flips.
                if (node.isPressed != pressed) {
                    node.isPressed = pressed
                    invalidateNode(node)
                }
            }
            else -> {
                (owner as EventRouter).route(target as RouteTarget, value as RoutedEvent)
            }
        }
    }
}
