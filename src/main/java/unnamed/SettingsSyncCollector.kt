/*
 * Routes values from several flows through one collector, with the kind byte choosing the
 * behaviour. Kind 0 copies a Profile's fields into the coordinator's settings and resets
 * talk-group state when the profile id changes. Kind 1 reacts to ConnectionState: it starts or
 * stops the foreground audio service and builds or tears down the streaming AudioTrack, decoder
 * and playback job. Kind 10 calls a persist lambda and logs an IOException from it. For kind 0,
 * the owner ObjectRef carries the last seen profile id from one emission to the next.
 */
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
import com.telririx.svxconnect.managers.TalkerHistoryLoadJob
import com.telririx.svxconnect.managers.TalkerHistoryManager
import com.telririx.svxconnect.models.TalkGroup
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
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
     * Fixes kind to 10, with owner as the persist lambda and target as the key string that is used
     * only in the failure log line.
     */
    constructor(persist: suspend (Any?) -> Any?, key: String) : this(persist, key, 10)

    /**
     * The outer when has no else branch, so a kind other than 0, 1 or 10 makes emit do nothing.
     * Each branch casts value, owner and target to its expected types and throws
     * ClassCastException on any other type.
     */
    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            0 -> {
                val profile = value as Profile
                val coordinator = target as AppCoordinator
                val settings = coordinator.settings
                // The ObjectRef outlives a single emission, so it remembers the id between
                // profiles. The first emission finds null and never counts as a switch: null then
                // "a" does not disconnect, "a" then "b" does, and "b" then "b" does not.
                val lastProfileId = owner as Ref.ObjectRef<String?>
                val previousId = lastProfileId.element
                lastProfileId.element = profile.id
                if (previousId != null && previousId != profile.id) {
                    // On a switch, the connection is dropped and the app lock is cleared before
                    // the new profile's settings are written.
                    ReflectorClient.disconnectLocked(coordinator.connectionManager, false, 0)
                    if (settings.isAppLocked.value) {
                        settings.isAppLocked.value = false
                    }
                }
                // Each setting below is assigned only when it differs from the profile value, so
                // equal values cause no write.
                if (settings.accountName.value != profile.reflectorDomain) {
                    settings.accountName.value = profile.reflectorDomain
                }
                if (settings.serverPort.value != profile.reflectorPort) {
                    settings.serverPort.value = profile.reflectorPort
                }
                if (settings.callsign.value != profile.callsign) {
                    settings.callsign.value = profile.callsign
                }
                // A null e-mail is stored as an empty string, so a profile without one still
                // overwrites an older e-mail.
                val email = profile.email ?: ""
                if (settings.email.value != email) {
                    settings.email.value = email
                }
                if (settings.favoriteGroupsJson.value != profile.talkGroupList) {
                    settings.favoriteGroupsJson.value = profile.talkGroupList
                }
                if (settings.groupsJson.value != profile.monitorTalkGroups) {
                    settings.groupsJson.value = profile.monitorTalkGroups
                }
                if (settings.mapStyle.value != profile.mutedTgsJson) {
                    settings.mapStyle.value = profile.mutedTgsJson
                }
                if (settings.audioDevice.value != profile.tgInfoJson) {
                    settings.audioDevice.value = profile.tgInfoJson
                }
                if (settings.micDevice.value != profile.callsignInfoJson) {
                    settings.micDevice.value = profile.callsignInfoJson
                }
                if (settings.lastTalkGroupId.value != profile.lastSelectedTgId) {
                    settings.lastTalkGroupId.value = profile.lastSelectedTgId
                }
                if (settings.lastSyncTime.value != profile.lastActiveTalkGroupId) {
                    settings.lastSyncTime.value = profile.lastActiveTalkGroupId
                }
                if (settings.lastReminderTime.value != profile.panicTalkGroup) {
                    settings.lastReminderTime.value = profile.panicTalkGroup
                }
                if (settings.zoomLevel.value != profile.mapInfoLastFetched) {
                    settings.zoomLevel.value = profile.mapInfoLastFetched
                }
                if (settings.channelName.value != profile.certCallsign) {
                    settings.channelName.value = profile.certCallsign
                }
                if (settings.channelSort.value != profile.certEmail) {
                    settings.channelSort.value = profile.certEmail
                }
                // The same history key is stored in channelFilter and handed to the history load
                // job.
                val historyKey = profile.localTalkerHistoryJson
                if (settings.channelFilter.value != historyKey) {
                    settings.channelFilter.value = historyKey
                }
                val shared = TalkerHistoryManager.Companion.shared
                // The load is launched on the manager's own scope, so emit does not wait for it.
                // It runs on every emission, not only when the profile changes.
                shared.scope.launch { TalkerHistoryLoadJob(shared, historyKey)(this) }
                val beepEnabled = profile.manualDisconnect
                // Repeats the profile-switch test from above by using the saved previousId, since
                // the ref already holds the new id.
                if (previousId != null && previousId != profile.id) {
                    val talkGroups = coordinator.talkGroupManager
                    // Clears the manager's three time markers so that holds from the previous
                    // profile do not carry over.
                    talkGroups.lastSelectTime = null
                    talkGroups.activityHoldUntil = null
                    talkGroups.manualLockUntil = null
                    val groupSettings = talkGroups.settings
                    val defaultId = groupSettings.lastTalkGroupId.value
                    // A positive id selects a group, and zero or a negative id clears the
                    // selection to null with id 0. For example, id 5 with no match in either list
                    // selects TalkGroup(5, 0, false).
                    if (defaultId > 0L) {
                        // Prefer the favourite entry, then any known entry, else a bare group.
                        val group = groupSettings.talkGroupCopies().firstOrNull { it.id == defaultId }
                            ?: groupSettings.talkGroupList().firstOrNull { it.id == defaultId }
                            ?: TalkGroup(defaultId, 0, false)
                        talkGroups.selectedGroup.value = group
                        talkGroups.selectedGroupId.value = defaultId
                    } else {
                        talkGroups.selectedGroup.value = null
                        talkGroups.selectedGroupId.value = 0L
                    }
                    // The pending group and the ignored set are cleared before the ignored groups
                    // are reloaded. The priority map is then rebuilt before the selectable groups
                    // are sent.
                    talkGroups.pendingGroup.value = null
                    talkGroups.ignoredGroups.value = emptySet<Long>()
                    talkGroups.loadIgnoredGroups()
                    talkGroups.rebuildPriorityMap()
                    talkGroups.sendSelectableGroups()
                }
                if (settings.useSpeaker.value != beepEnabled) {
                    settings.useSpeaker.value = beepEnabled
                }
                if (settings.maxPacketSize.value != profile.mapRadiusKm) {
                    settings.maxPacketSize.value = profile.mapRadiusKm
                }
                if (settings.keepAwake.value != profile.mapInfoAutoUpdate) {
                    settings.keepAwake.value = profile.mapInfoAutoUpdate
                }
                if (settings.hideNotifications.value != profile.showOfflineNodes) {
                    settings.hideNotifications.value = profile.showOfflineNodes
                }
                // Written last, so anything observing the selected profile id sees the profile's
                // settings already in place.
                coordinator.selectedProfileId.value = profile.id
            }
            1 -> {
                // Disconnected tears audio down, Connected sets it up, and any other state only
                // starts the foreground service.
                when (value as ConnectionState) {
                    ConnectionState.Disconnected -> {
                        val app = owner as App
                        app.stopService(Intent(app, AudioForegroundService::class.java))
                        val coordinator = target as AppCoordinator
                        coordinator.audioController.stopTransmitting()
                        val audio = coordinator.audioController
                        // Teardown is best effort; failures are ignored.
                        try {
                            // Each teardown step has its own try, so one failure does not skip the
                            // steps after it.
                            audio.stopRecording()
                        } catch (e: Throwable) {
                        }
                        try {
                            // Cancels only the children of the worker scope's Job, leaving the Job
                            // itself active so the scope can launch again. When the context holds
                            // no Job, nothing is cancelled.
                            audio.workerScope.coroutineContext[Job]?.children?.forEach { it.cancel(null) }
                        } catch (e: Throwable) {
                        }
                        try {
                            audio.audioTrack?.stop()
                        } catch (e: Exception) {
                        }
                        // Releasing the track and setting it and the decoder to null lets the next
                        // Connected state pass the null check and build fresh ones.
                        audio.audioTrack?.release()
                        audio.audioTrack = null
                        audio.isPlaying.value = false
                        audio.opusDecoder = null
                        audio.playbackJob?.cancel(null)
                        audio.playbackJob = null
                        audio.level.value = 0.0f
                        coordinator.audioController.onDisconnected()
                    }
                    ConnectionState.Connected -> {
                        val app = owner as App
                        AudioForegroundService.start(app)
                        val audio = (target as AppCoordinator).audioController
                        // Builds playback only when no track exists, so a repeated Connected
                        // emission keeps the running track and job.
                        if (audio.audioTrack == null) {
                            // The decoder's 16000 Hz mono setup matches the track's format below.
                            audio.opusDecoder = OpusDecoder(16000, 1)
                            // The buffer is at least 5120 bytes. At 16-bit mono and 16000 Hz, one
                            // second takes 32000 bytes, so 5120 bytes holds 2560 samples, or 160
                            // ms.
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
                            // The stored audioDevice setting picks the output. When no device
                            // matches, the track keeps its default routing and communication
                            // routing is left alone.
                            val device = AudioRouting.findOutputDevice(audio.context, audio.settings.audioDevice.value, false)
                            if (device != null) {
                                track.setPreferredDevice(device)
                                AudioRouting.routeCommunication(device)
                            }
                            // The track is playing before it is published on the controller and
                            // before the playback loop starts.
                            track.play()
                            audio.audioTrack = track
                            audio.isPlaying.value = true
                            // The previous job is cancelled before the new one is launched, so
                            // only one playback loop runs.
                            audio.playbackJob?.cancel(null)
                            audio.playbackJob = audio.scope.launch { audio.runPlayback() }
                            // The flag is set before the warm-up thread starts, so later connects
                            // on the same controller never start a second warm-up.
                            if (!audio.decoderWarmedUp) {
                                audio.decoderWarmedUp = true
                                BackgroundThreads.start("svx-opus-warmup") { audio.warmUpDecoder() }
                            }
                        }
                        (target as AppCoordinator).lastConnectedAt = System.currentTimeMillis()
                    }
                    else -> {
                        // Covers every state other than Connected and Disconnected. It starts only
                        // the foreground service and leaves audio as it is.
                        AudioForegroundService.start(owner as App)
                    }
                }
            }
            10 -> {
                // Only an IOException is caught and logged, by key and exception class name. Any
                // other exception from the lambda propagates to the flow that called emit.
                try {
                    (owner as (suspend (Any?) -> Any?))(value)
                } catch (e: IOException) {
                    SettingsLog.logger(
                        "[Settings] persist of " + (target as String) + " failed: " +
                            e.javaClass.simpleName
                    )
                }
            }
        }
    }
}
