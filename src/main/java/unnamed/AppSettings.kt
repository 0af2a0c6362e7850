/*
 * Loads the app's stored preferences once, blocking, and turns each setting into a
 * MutableStateFlow that the rest of the app reads and writes directly. Every flow has a coroutine
 * on the IO scope that writes each emitted value back to the same DataStore key, so assigning
 * `.value` is enough to persist a change. Some settings are checked or reshaped during
 * construction: out-of-range values are reset or clamped, device-dependent defaults are computed,
 * one-time migrations keyed on a stored version number run, and the three slot values are
 * normalised. `assignSlot` changes the slot triple while keeping a set id out of the other slots,
 * and the talk-group helpers parse the stored JSON strings on demand.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.telririx.svxconnect.models.TalkGroup
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Locale

class AppSettings(context: Context) {
    /**
     * Backing store for every flow below; it is assigned first in `init` because each `xSetting`
     * helper launches a collector that writes into it.
     */
    val dataStore: DataStore<Preferences>
    /**
     * Owns every persistence collector; these run for as long as the scope lives, and nothing in
     * this class cancels it.
     */
    val scope: CoroutineScope
    /**
     * Snapshot of the resources configuration at construction time; the defaults derived from it
     * are not recomputed when the configuration changes later.
     */
    val configuration: Configuration
    /**
     * True when the package manager reports no touchscreen feature, or when the configuration says
     * TOUCHSCREEN_NOTOUCH; either one is enough.
     */
    val isNonTouchDevice: Boolean
    @JvmField
    val accountName: MutableStateFlow<String>
    /**
     * A stored value of 0 is replaced with 5300 on load, and the collector then writes 5300 back.
     */
    @JvmField val serverPort: MutableStateFlow<Int>
    @JvmField
    val callsign: MutableStateFlow<String>
    @JvmField
    val email: MutableStateFlow<String>
    /**
     * A stored "default" is normalised to the empty string on load.
     */
    val themeName: MutableStateFlow<String>
    val localeTag: MutableStateFlow<String>
    @JvmField
    val favoriteGroupsJson: MutableStateFlow<String>
    @JvmField
    val groupsJson: MutableStateFlow<String>
    @JvmField
    val autoConnect: MutableStateFlow<Boolean>
    val relayUrl: MutableStateFlow<String>
    @JvmField
    val lastCallId: MutableStateFlow<String>
    @JvmField
    val pushToken: MutableStateFlow<String>
    @JvmField
    val notificationsEnabled: MutableStateFlow<Boolean>
    val wakeWord: MutableStateFlow<String>
    @JvmField
    val coordinateText: MutableStateFlow<String>
    @JvmField
    val proxyUser: MutableStateFlow<String>
    val proxyPassword: MutableStateFlow<String>
    @JvmField
    val audioDevice: MutableStateFlow<String>
    @JvmField
    val micDevice: MutableStateFlow<String>
    @JvmField
    val useSpeaker: MutableStateFlow<Boolean>
    @JvmField
    val keepAwake: MutableStateFlow<Boolean>
    /**
     * Uses a Double key directly rather than one of the typed helpers.
     */
    @JvmField
    val zoomLevel: MutableStateFlow<Double>
    /**
     * Kept as a Float in memory but stored through a Double key, converted in both directions.
     */
    @JvmField
    val fontScale: MutableStateFlow<Float>
    val vibrateOnCall: MutableStateFlow<Boolean>
    @JvmField
    val ringtoneEnabled: MutableStateFlow<Boolean>
    val autoAnswer: MutableStateFlow<Boolean>
    @JvmField
    val showBattery: MutableStateFlow<Boolean>
    @JvmField
    val highContrast: MutableStateFlow<Boolean>
    @JvmField
    val screenOnAlways: MutableStateFlow<Boolean>
    val soundEffects: MutableStateFlow<Boolean>
    @JvmField
    val airplaneAlerts: MutableStateFlow<Boolean>
    val compactView: MutableStateFlow<Boolean>
    /** The reconnect worker stays idle while this is on. */
    val isAppLocked: MutableStateFlow<Boolean>
    @JvmField
    val channelName: MutableStateFlow<String>
    @JvmField
    val channelSort: MutableStateFlow<String>
    @JvmField val channelFilter: MutableStateFlow<String>
    @JvmField val bufferSize: MutableStateFlow<Int>
    @JvmField
    val debugLog: MutableStateFlow<Boolean>
    @JvmField
    val mapStyle: MutableStateFlow<String>
    @JvmField
    val orientationMode: MutableStateFlow<Int>
    val muteOnLock: MutableStateFlow<Boolean>
    val dimOnIdle: MutableStateFlow<Boolean>
    val idleTimeout: MutableStateFlow<Boolean>
    val volumeLevel: MutableStateFlow<Int>
    val mutePrivate: MutableStateFlow<Boolean>
    @JvmField
    val sampleRate: MutableStateFlow<Int>
    val retryCount: MutableStateFlow<Int>
    val dataSaver: MutableStateFlow<Int>
    @JvmField
    val pollInterval: MutableStateFlow<Boolean>
    @JvmField
    val lastTalkGroupId: MutableStateFlow<Long>
    @JvmField
    val autoBrightness: MutableStateFlow<Boolean>
    @JvmField
    val mapOpacity: MutableStateFlow<Int>
    val showTimestamps: MutableStateFlow<Boolean>
    @JvmField
    val useCustomColors: MutableStateFlow<Boolean>
    @JvmField
    val accentColor: MutableStateFlow<Long>
    @JvmField
    val backgroundColor: MutableStateFlow<Long>
    val lastSyncTime: MutableStateFlow<Long>
    @JvmField val useBluetooth: MutableStateFlow<Boolean>
    @JvmField
    val maxPacketSize: MutableStateFlow<Int>
    val foldableLayout: MutableStateFlow<Boolean>
    /**
     * Clamped into 0.2..0.6 on load only; values assigned later are persisted as given.
     */
    val minRecordSec: MutableStateFlow<Float>
    @JvmField
    val reconnectInterval: MutableStateFlow<Int>
    @JvmField val showLeaderboard: MutableStateFlow<Boolean>
    @JvmField val largeText: MutableStateFlow<Boolean>
    @JvmField
    val speakerVolume: MutableStateFlow<Int>
    @JvmField
    val micVolume: MutableStateFlow<Int>
    val quietHours: MutableStateFlow<Boolean>
    @JvmField
    val hideNotifications: MutableStateFlow<Boolean>
    val highSensitivity: MutableStateFlow<Boolean>
    @JvmField
    val gainLevel: MutableStateFlow<Float>
    @JvmField
    val thresholdA: MutableStateFlow<Float>
    @JvmField
    val thresholdB: MutableStateFlow<Float>
    @JvmField
    val thresholdC: MutableStateFlow<Float>
    /**
     * Only 0, 1 or 2 survive loading; any other stored value becomes 0.
     */
    @JvmField
    val priorityIndicatorMode: MutableStateFlow<Int>
    val screenTimeout: MutableStateFlow<Boolean>
    @JvmField
    val routingMode: MutableStateFlow<Int>
    @JvmField
    val callPriority: MutableStateFlow<Int>
    @JvmField val pingInterval: MutableStateFlow<Int>
    @JvmField
    val hintLevel: MutableStateFlow<Int>
    @JvmField
    val playStartTone: MutableStateFlow<Boolean>
    val callLogLimit: MutableStateFlow<Int>
    @JvmField
    val useProxy: MutableStateFlow<Boolean>
    val useCompactLayout: MutableStateFlow<Boolean>
    val usePortraitLock: MutableStateFlow<Boolean>
    val keypadNavigation: MutableStateFlow<Boolean>
    /**
     * The default depends on screen size and touch support, and non-touch devices have it forced
     * on once.
     */
    val compactScreen: MutableStateFlow<Boolean>
    @JvmField
    val showDiagnostics: MutableStateFlow<Boolean>
    val lastReminderTime: MutableStateFlow<Long>
    val pttKeyMode: MutableStateFlow<Int>
    val lowPower: MutableStateFlow<Boolean>
    val showWaveform: MutableStateFlow<Boolean>
    val hapticFeedback: MutableStateFlow<Boolean>
    val defaultMode: MutableStateFlow<String>
    /**
     * `slotA`, `slotB` and `slotC` are read and written together as a triple by `currentSlots` and
     * `assignSlot`.
     */
    val slotA: MutableStateFlow<Int>
    val groupMode: MutableStateFlow<Int>
    val channelCount: MutableStateFlow<Int>
    val slotC: MutableStateFlow<Int>
    val slotB: MutableStateFlow<Int>
    val ringDelay: MutableStateFlow<Int>
    @JvmField
    val sendTone: MutableStateFlow<Boolean>
    val recordAudio: MutableStateFlow<Boolean>
    @JvmField
    val lastSeenTime: MutableStateFlow<Long>
    @JvmField
    val defaultTalkGroup: MutableStateFlow<String>
    @JvmField
    val displayName: MutableStateFlow<String>
    val contactName: MutableStateFlow<String>
    val allowHyt: MutableStateFlow<Boolean>
    @JvmField
    val allowDreamCall: MutableStateFlow<Boolean>
    val enableLogging: MutableStateFlow<Boolean>
    @JvmField
    val retryDelay: MutableStateFlow<Int>
    /** With ringtoneEnabled, turns the hardware PTT key into a toggle (MainActivity). */
    @JvmField val tonePreset: MutableStateFlow<Boolean>
    /** Picture-in-picture when leaving the app while connected (MainActivity.onUserLeaveHint). */
    @JvmField val darkMode: MutableStateFlow<Boolean>
    @JvmField val showVolumeSlider: MutableStateFlow<Boolean>
    @JvmField val rogerBeepMinSeconds: MutableStateFlow<Int>
    @JvmField val rogerBeepStyleChirp: MutableStateFlow<Boolean>
    @JvmField val micNoiseSuppressor: MutableStateFlow<Boolean>
    @JvmField val micEchoCanceler: MutableStateFlow<Boolean>
    @JvmField val micAutoGainControl: MutableStateFlow<Boolean>
    @JvmField val duckOtherAudio: MutableStateFlow<Boolean>
    @JvmField val autoDuckEnabled: MutableStateFlow<Boolean>
    @JvmField val audioOutputDelayMs: MutableStateFlow<Int>
    @JvmField val audioTailTrimMs: MutableStateFlow<Int>
    @JvmField val tgButtonOrderLastHeard: MutableStateFlow<Boolean>
    @JvmField val autoHideBottomNav: MutableStateFlow<Boolean>
    @JvmField val abbreePttSupportEnabled: MutableStateFlow<Boolean>
    @JvmField val bluetoothShutterEnabled: MutableStateFlow<Boolean>
    @JvmField val useHeadsetCommMode: MutableStateFlow<Boolean>
    @JvmField val mutePttEnabled: MutableStateFlow<Boolean>
    @JvmField val emergencyKeyAction: MutableStateFlow<Int>
    @JvmField val disableOnScreenPtt: MutableStateFlow<Boolean>
    @JvmField val hideOnScreenPtt: MutableStateFlow<Boolean>
    @JvmField val keepAliveInBackground: MutableStateFlow<Boolean>

    /**
     * Runs before the property initialisers declared after the companion object, so `abbreeMode`
     * can alias `abbreePttSupportEnabled`. `dataStore` and `scope` must stay the first
     * assignments, because every helper call below uses both.
     */
    init {
        dataStore = context.settingsDataStore
        // SupervisorJob keeps one failing collector from cancelling the others, and the empty
        // handler discards any exception thrown in these coroutines.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })
        configuration = context.resources.configuration
        // Short-circuits, so the configuration check runs only when the touchscreen feature is
        // reported.
        isNonTouchDevice = !context.packageManager.hasSystemFeature("android.hardware.touchscreen") ||
            configuration.touchscreen == Configuration.TOUCHSCREEN_NOTOUCH
        // Initial values come from a blocking read of the stored preferences.
        val preferences = runBlocking { dataStore.data.first() }
        accountName = stringSetting(SettingKeys.accountName, preferences, "")
        val port = intSetting(SettingKeys.serverPort, preferences, 5300)
        // The collector launched inside `intSetting` sees the latest StateFlow value, so this
        // replacement is what gets persisted.
        if (port.value == 0) {
            port.value = 5300
        }
        serverPort = port
        callsign = stringSetting(SettingKeys.serverHost, preferences, "")
        email = stringSetting(SettingKeys.email, preferences, "")
        val theme = stringSetting(SettingKeys.themeName, preferences, "")
        // Normalised the same way as `localeTag` below; the empty string then gets written back to
        // storage.
        if (theme.value == "default") {
            theme.value = ""
        }
        themeName = theme
        val locale = stringSetting(SettingKeys.localeTag, preferences, "")
        if (locale.value == "default") {
            locale.value = ""
        }
        localeTag = locale
        favoriteGroupsJson = stringSetting(SettingKeys.favoriteGroupsJson, preferences, "")
        groupsJson = stringSetting(SettingKeys.groupsJson, preferences, "")
        autoConnect = booleanSetting(SettingKeys.autoConnect, preferences, false)
        relayUrl = stringSetting(SettingKeys.relayUrl, preferences, "")
        lastCallId = stringSetting(SettingKeys.lastCallId, preferences, "")
        pushToken = stringSetting(SettingKeys.pushToken, preferences, "")
        notificationsEnabled = booleanSetting(SettingKeys.notificationsEnabled, preferences, true)
        wakeWord = stringSetting(SettingKeys.wakeWord, preferences, "")
        coordinateText = stringSetting(SettingKeys.proxyHost, preferences, "")
        proxyUser = stringSetting(SettingKeys.proxyUser, preferences, "")
        proxyPassword = stringSetting(SettingKeys.proxyPassword, preferences, "")
        audioDevice = stringSetting(SettingKeys.audioDevice, preferences, "")
        micDevice = stringSetting(SettingKeys.micDevice, preferences, "")
        useSpeaker = booleanSetting(SettingKeys.useSpeaker, preferences, false)
        keepAwake = booleanSetting(SettingKeys.keepAwake, preferences, true)
        val zoomKey = SettingKeys.zoomLevel
        // Missing key defaults to 0.0. The collector is written inline because this setting has no
        // helper for its type.
        val zoom = MutableStateFlow(preferences[zoomKey] ?: 0.0)
        scope.launch {
            zoom.collect { value -> dataStore.edit { it[zoomKey] = value } }
        }
        zoomLevel = zoom
        val fontScaleKey = SettingKeys.fontScale
        // A missing key gives a scale of 1.0. The stored Double is narrowed to Float when read and
        // widened again when written.
        val scale = MutableStateFlow(preferences[fontScaleKey]?.toFloat() ?: 1.0f)
        scope.launch {
            scale.collect { value -> dataStore.edit { it[fontScaleKey] = value.toDouble() } }
        }
        fontScale = scale
        vibrateOnCall = booleanSetting(SettingKeys.vibrateOnCall, preferences, false)
        ringtoneEnabled = booleanSetting(SettingKeys.ringtoneEnabled, preferences, false)
        autoAnswer = booleanSetting(SettingKeys.autoAnswer, preferences, false)
        showBattery = booleanSetting(SettingKeys.showBattery, preferences, false)
        highContrast = booleanSetting(SettingKeys.highContrast, preferences, false)
        screenOnAlways = booleanSetting(SettingKeys.screenOnAlways, preferences, true)
        soundEffects = booleanSetting(SettingKeys.soundEffects, preferences, false)
        airplaneAlerts = booleanSetting(SettingKeys.airplaneAlerts, preferences, false)
        compactView = booleanSetting(SettingKeys.compactView, preferences, false)
        isAppLocked = booleanSetting(SettingKeys.isAppLocked, preferences, false)
        channelName = stringSetting(SettingKeys.channelName, preferences, "")
        channelSort = stringSetting(SettingKeys.channelSort, preferences, "")
        channelFilter = stringSetting(SettingKeys.channelFilter, preferences, "")
        bufferSize = intSetting(SettingKeys.bufferSize, preferences, 24)
        debugLog = booleanSetting(SettingKeys.debugLog, preferences, false)
        mapStyle = stringSetting(SettingKeys.mapStyle, preferences, "")
        // 1 when the device's natural orientation is portrait, 0 when it is landscape.
        val naturalOrientation = runCatching {
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val size = Point()
            display.getRealSize(size)
            // Rotation values 1 and 3 are the 90° and 270° rotations. Example: a 1080×2400 display
            // at rotation 0 gives (false == false), so 1. The same device at rotation 1 reports
            // 2400×1080 and gives (true == true), so 1 again. A 2560×1600 display at rotation 0
            // gives (true == false), so 0.
            val rotated = display.rotation == 1 || display.rotation == 3
            if ((size.x > size.y) == rotated) 1 else 0
        }.getOrDefault(1)
        orientationMode = intSetting(SettingKeys.orientationMode, preferences, naturalOrientation)
        muteOnLock = booleanSetting(SettingKeys.muteOnLock, preferences, false)
        dimOnIdle = booleanSetting(SettingKeys.dimOnIdle, preferences, false)
        idleTimeout = booleanSetting(SettingKeys.idleTimeout, preferences, false)
        volumeLevel = intSetting(SettingKeys.volumeLevel, preferences, 0)
        mutePrivate = booleanSetting(SettingKeys.mutePrivate, preferences, false)
        sampleRate = intSetting(SettingKeys.sampleRate, preferences, 5)
        retryCount = intSetting(SettingKeys.retryCount, preferences, 0)
        dataSaver = intSetting(SettingKeys.dataSaver, preferences, 0)
        pollInterval = booleanSetting(SettingKeys.pollInterval, preferences, false)
        lastTalkGroupId = longSetting(SettingKeys.lastScanTime, preferences, 0L)
        autoBrightness = booleanSetting(SettingKeys.autoBrightness, preferences, false)
        val opacity = intSetting(SettingKeys.mapOpacity, preferences, 100)
        // Example: a stored 150 or -1 becomes 100. In-range values such as 0 are kept.
        if (opacity.value !in 0..100) {
            opacity.value = 100
        }
        mapOpacity = opacity
        showTimestamps = booleanSetting(SettingKeys.showTimestamps, preferences, false)
        useCustomColors = booleanSetting(SettingKeys.useCustomColors, preferences, false)
        accentColor = longSetting(SettingKeys.accentColor, preferences, 4291568162L)
        backgroundColor = longSetting(SettingKeys.backgroundColor, preferences, 4281257073L)
        lastSyncTime = longSetting(SettingKeys.lastSyncTime, preferences, 0L)
        useBluetooth = booleanSetting(SettingKeys.useBluetooth, preferences, false)
        maxPacketSize = intSetting(SettingKeys.maxPacketSize, preferences, 150)
        // Samsung foldables (SM-F9xx / SM-W7xx) default to the foldable layout.
        val manufacturer: String? = Build.MANUFACTURER
        // Locale.ROOT keeps the case mapping independent of the user's locale. A null manufacturer
        // becomes an empty string, which fails the comparison.
        val isSamsungFoldable = if ((manufacturer?.lowercase(Locale.ROOT) ?: "") == "samsung") {
            val model = Build.MODEL?.uppercase(Locale.ROOT) ?: ""
            model.startsWith("SM-F9") || model.startsWith("SM-W7")
        } else {
            false
        }
        foldableLayout = booleanSetting(SettingKeys.foldableLayout, preferences, isSamsungFoldable)
        val minRecordKey = SettingKeys.minRecordSec
        // Clamps instead of resetting: 0.9 becomes 0.6, 0.1 becomes 0.2, and a missing key gives
        // 0.4.
        val minRecord = MutableStateFlow((preferences[minRecordKey]?.toFloat() ?: 0.4f).coerceIn(0.2f, 0.6f))
        scope.launch {
            minRecord.collect { value -> dataStore.edit { it[minRecordKey] = value.toDouble() } }
        }
        minRecordSec = minRecord
        val reconnect = intSetting(SettingKeys.reconnectInterval, preferences, 30)
        // Same pattern as the other range checks: the replaced value reaches storage through the
        // collector.
        if (reconnect.value !in 10..300) {
            reconnect.value = 30
        }
        reconnectInterval = reconnect
        showLeaderboard = booleanSetting(SettingKeys.showLeaderboard, preferences, false)
        largeText = booleanSetting(SettingKeys.largeText, preferences, false)
        val speaker = intSetting(SettingKeys.speakerVolume, preferences, 80)
        // Example: a stored 120 becomes 80. `micVolume` below is checked with the same 0..100
        // range and the same fallback.
        if (speaker.value !in 0..100) {
            speaker.value = 80
        }
        speakerVolume = speaker
        val mic = intSetting(SettingKeys.micVolume, preferences, 80)
        if (mic.value !in 0..100) {
            mic.value = 80
        }
        micVolume = mic
        quietHours = booleanSetting(SettingKeys.quietHours, preferences, false)
        hideNotifications = booleanSetting(SettingKeys.hideNotifications, preferences, false)
        highSensitivity = booleanSetting(SettingKeys.highSensitivity, preferences, false)
        val gainKey = SettingKeys.gainLevel
        val gain = MutableStateFlow(preferences[gainKey]?.toFloat() ?: 0.0f)
        scope.launch {
            gain.collect { value -> dataStore.edit { it[gainKey] = value.toDouble() } }
        }
        gainLevel = gain
        val thresholdAKey = SettingKeys.thresholdA
        val firstThreshold = MutableStateFlow(preferences[thresholdAKey]?.toFloat() ?: 0.0f)
        scope.launch {
            firstThreshold.collect { value -> dataStore.edit { it[thresholdAKey] = value.toDouble() } }
        }
        thresholdA = firstThreshold
        val thresholdBKey = SettingKeys.thresholdB
        val secondThreshold = MutableStateFlow(preferences[thresholdBKey]?.toFloat() ?: 0.0f)
        scope.launch {
            secondThreshold.collect { value -> dataStore.edit { it[thresholdBKey] = value.toDouble() } }
        }
        thresholdB = secondThreshold
        val thresholdCKey = SettingKeys.thresholdC
        val thirdThreshold = MutableStateFlow(preferences[thresholdCKey]?.toFloat() ?: 0.0f)
        scope.launch {
            thirdThreshold.collect { value -> dataStore.edit { it[thresholdCKey] = value.toDouble() } }
        }
        thresholdC = thirdThreshold
        val priorityMode = intSetting(SettingKeys.priorityIndicatorMode, preferences, 0)
        // Example: a stored 3 becomes 0.
        if (priorityMode.value !in 0..2) {
            priorityMode.value = 0
        }
        priorityIndicatorMode = priorityMode
        screenTimeout = booleanSetting(SettingKeys.screenTimeout, preferences, true)
        routingMode = intSetting(SettingKeys.routingMode, preferences, 0)
        callPriority = intSetting(SettingKeys.callPriority, preferences, 0)
        pingInterval = intSetting(SettingKeys.pingInterval, preferences, 0)
        hintLevel = intSetting(SettingKeys.hintLevel, preferences, 0)
        playStartTone = booleanSetting(SettingKeys.playStartTone, preferences, false)
        callLogLimit = intSetting(SettingKeys.callLogLimit, preferences, 0)
        useProxy = booleanSetting(SettingKeys.useProxy, preferences, true)
        useCompactLayout = booleanSetting(SettingKeys.useCompactLayout, preferences, true)
        usePortraitLock = booleanSetting(SettingKeys.usePortraitLock, preferences, false)
        keypadNavigation = booleanSetting(SettingKeys.keypadNavigation, preferences, isNonTouchDevice)
        val config = configuration
        // Default only. For example, a 320×480 dp screen gives true from width alone, and a
        // 411×891 dp touch screen gives false.
        compactScreen = booleanSetting(
            SettingKeys.compactScreen,
            preferences,
            config.screenWidthDp < 360 || config.screenHeightDp < 540 || isNonTouchDevice
        )
        showDiagnostics = booleanSetting(SettingKeys.showDebug, preferences, false)
        lastReminderTime = longSetting(SettingKeys.lastReminderTime, preferences, 0L)
        // `defaultPttKeyMode` is called again, rather than reused, when a stored value falls
        // outside 0..3.
        val keyMode = intSetting(SettingKeys.pttKeyMode, preferences, defaultPttKeyMode(context))
        if (keyMode.value !in 0..3) {
            keyMode.value = defaultPttKeyMode(context)
        }
        pttKeyMode = keyMode
        lowPower = booleanSetting(SettingKeys.lowPower, preferences, false)
        showWaveform = booleanSetting(SettingKeys.showWaveform, preferences, false)
        hapticFeedback = booleanSetting(SettingKeys.hapticFeedback, preferences, true)
        defaultMode = stringSetting(SettingKeys.defaultMode, preferences, "dmr")
        slotA = intSetting(SettingKeys.slotA, preferences, 224)
        groupMode = intSetting(SettingKeys.groupMode, preferences, 11)
        channelCount = intSetting(SettingKeys.channelCount, preferences, 12)
        slotC = intSetting(SettingKeys.slotC, preferences, 225)
        slotB = intSetting(SettingKeys.slotB, preferences, 226)
        ringDelay = intSetting(SettingKeys.ringDelay, preferences, 93)
        sendTone = booleanSetting(SettingKeys.sendTone, preferences, true)
        recordAudio = booleanSetting(SettingKeys.recordAudio, preferences, true)
        lastSeenTime = longSetting(SettingKeys.lastSeenTime, preferences, 0L)
        defaultTalkGroup = stringSetting(SettingKeys.defaultTalkGroup, preferences, "")
        displayName = stringSetting(SettingKeys.displayName, preferences, "")
        contactName = stringSetting(SettingKeys.contactName, preferences, "")
        // Enabled by default on HYT P60 devices or when the Dream call manager service is installed.
        val model = Build.MODEL?.uppercase(Locale.ROOT) ?: ""
        val isHyt = model.startsWith("HYT") ||
            (manufacturer?.uppercase(Locale.ROOT) ?: "").startsWith("HYT")
        // The service lookup runs only when the model test fails. Any Throwable from resolving the
        // intent counts as unavailable.
        val hasCallManager = (isHyt && model.contains("P60")) || try {
            val intent = Intent("com.dream.service.3RD_PARTY_CALL_MANAGER_SERVICE")
                .setPackage("com.dream.call")
            context.packageManager.resolveService(intent, 0) != null
        } catch (e: Throwable) {
            false
        }
        // Both this flag and `allowDreamCall` share the same computed default, but each is stored
        // under its own key.
        allowHyt = booleanSetting(SettingKeys.allowHyt, preferences, hasCallManager)
        allowDreamCall = booleanSetting(SettingKeys.allowDreamCall, preferences, hasCallManager)
        enableLogging = booleanSetting(SettingKeys.enableLogging, preferences, false)
        val delaySetting = intSetting(SettingKeys.retryDelay, preferences, 0)
        // Example: a stored 200 becomes 0.
        if (delaySetting.value !in 0..120) {
            delaySetting.value = 0
        }
        retryDelay = delaySetting
        tonePreset = booleanSetting(SettingKeys.tonePreset, preferences, false)
        darkMode = booleanSetting(SettingKeys.darkMode, preferences, false)
        showVolumeSlider = booleanSetting(SettingKeys.showVolumeSlider, preferences, false)
        rogerBeepMinSeconds = intSetting(SettingKeys.rogerBeepMinSeconds, preferences, 0)
        rogerBeepStyleChirp = booleanSetting(SettingKeys.rogerBeepStyleChirp, preferences, false)
        micNoiseSuppressor = booleanSetting(SettingKeys.micNoiseSuppressor, preferences, false)
        micEchoCanceler = booleanSetting(SettingKeys.micEchoCanceler, preferences, false)
        micAutoGainControl = booleanSetting(SettingKeys.micAutoGainControl, preferences, false)
        duckOtherAudio = booleanSetting(SettingKeys.duckOtherAudio, preferences, true)
        autoDuckEnabled = booleanSetting(SettingKeys.autoDuckEnabled, preferences, false)
        audioOutputDelayMs = intSetting(SettingKeys.audioOutputDelayMs, preferences, 0)
        audioTailTrimMs = intSetting(SettingKeys.audioTailTrimMs, preferences, 0)
        // MainActivity's left/right keys order the talk groups by debugLog: the same setting
        tgButtonOrderLastHeard = debugLog
        autoHideBottomNav = booleanSetting(SettingKeys.autoHideBottomNav, preferences, false)
        abbreePttSupportEnabled = booleanSetting(SettingKeys.abbreePttSupportEnabled, preferences, false)
        bluetoothShutterEnabled = booleanSetting(SettingKeys.bluetoothShutterEnabled, preferences, false)
        useHeadsetCommMode = booleanSetting(SettingKeys.useHeadsetCommMode, preferences, true)
        mutePttEnabled = booleanSetting(SettingKeys.mutePttEnabled, preferences, false)
        emergencyKeyAction = intSetting(SettingKeys.emergencyKeyAction, preferences, 0)
        disableOnScreenPtt = booleanSetting(SettingKeys.disableOnScreenPtt, preferences, false)
        hideOnScreenPtt = booleanSetting(SettingKeys.hideOnScreenPtt, preferences, false)
        keepAliveInBackground = booleanSetting(SettingKeys.keepAliveInBackground, preferences, true)
        val firstLaunchKey = SettingKeys.firstLaunchTime
        // Not kept as a field; if no value is stored, or the stored value is 0, the current time
        // is recorded and persisted by the collector below.
        val firstLaunch = MutableStateFlow(preferences[firstLaunchKey] ?: 0L)
        if (firstLaunch.value == 0L) {
            firstLaunch.value = System.currentTimeMillis()
        }
        scope.launch {
            firstLaunch.collect { value -> dataStore.edit { it[firstLaunchKey] = value } }
        }
        // Devices without a touchscreen get keypad navigation and the compact screen once.
        if (isNonTouchDevice && preferences[SettingKeys.touchDefaultsApplied] == null) {
            // These assignments override any values already stored for the two settings. The
            // marker key written below stops this from happening on later launches.
            keypadNavigation.value = true
            compactScreen.value = true
            scope.launch {
                dataStore.edit { it[SettingKeys.touchDefaultsApplied] = true }
            }
        }
        // Migrations for settings stored by older versions.
        val settingsVersion = preferences[SettingKeys.settingsVersion] ?: 0
        if (settingsVersion < 1 && ringDelay.value == 0) {
            ringDelay.value = 93
        }
        // This runs after `pttKeyMode` has been range-checked, so here 0 is a real stored or
        // default value. It switches to mode 3 only if the service intent resolves.
        if (settingsVersion < 2 && pttKeyMode.value == 0) {
            val available = try {
                val intent = Intent("com.dream.service.3RD_PARTY_CALL_MANAGER_SERVICE")
                    .setPackage("com.dream.call")
                context.packageManager.resolveService(intent, 0) != null
            } catch (e: Throwable) {
                false
            }
            if (available) {
                pttKeyMode.value = 3
            }
        }
        // Written even when neither migration changed anything, so these blocks run at most once
        // per store.
        if (settingsVersion < 2) {
            scope.launch {
                dataStore.edit { it[SettingKeys.settingsVersion] = 2 }
            }
        }
        // Only slots that differ after normalisation are reassigned, and each reassignment becomes
        // one DataStore write.
        val slots = currentSlots().normalized()
        if (slots.slotA != slotA.value) {
            slotA.value = slots.slotA
        }
        if (slots.slotB != slotB.value) {
            slotB.value = slots.slotB
        }
        if (slots.slotC != slotC.value) {
            slotC.value = slots.slotC
        }
    }

    /**
     * Starts from the normalised current triple and treats id 0 as "empty". An id that is neither
     * 0 nor accepted by `SlotLimits.containsCode` leaves the triple as normalised. The positions
     * follow `currentSlots`: (A, B, C).
     */
    fun assignSlot(type: SlotType, id: Int) {
        var slots = currentSlots().normalized()
        val first = slots.slotA
        val third = slots.slotC
        val second = slots.slotB
        // Ordinals 0, 1 and 2 select A, B and C. Any other ordinal throws, but only when the id
        // passed this check.
        if (id == 0 || SlotLimits.containsCode(id)) {
            when (type.ordinal) {
                // Slot A cannot be cleared: id 0 is ignored. Example: with (224, 226, 225),
                // assigning 226 to A gives (226, 0, 225).
                0 -> if (id != 0) {
                    slots = SlotTriple(id, if (second == id) 0 else second, if (third == id) 0 else third)
                }
                // B may be cleared with 0 but cannot take A's id. Example: with (224, 226, 225),
                // assigning 224 to B changes nothing, while assigning 225 gives (224, 225, 0).
                1 -> if (id == 0 || id != first) {
                    slots = SlotTriple(first, id, if (id != 0 && third == id) 0 else third)
                }
                // Mirrors the B case with the roles of B and C swapped. Example: with (224, 226,
                // 225), assigning 226 to C gives (224, 0, 226).
                2 -> if (id == 0 || id != first) {
                    slots = SlotTriple(first, if (id != 0 && second == id) 0 else second, id)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // The result of the `when` is not normalised again before it is written to the three
        // flows.
        if (slots.slotA != slotA.value) {
            slotA.value = slots.slotA
        }
        if (slots.slotB != slotB.value) {
            slotB.value = slots.slotB
        }
        if (slots.slotC != slotC.value) {
            slotC.value = slots.slotC
        }
    }

    /**
     * The initial value is the stored one, or `default` when the key is absent. The collector
     * receives the current value first, so even an unchanged default is written to the store once.
     * Because StateFlow skips values equal to the last one, repeated identical assignments do not
     * cause extra writes.
     */
    fun booleanSetting(key: Preferences.Key<Boolean>, preferences: Preferences, default: Boolean): MutableStateFlow<Boolean> {
        val setting = MutableStateFlow(preferences[key] ?: default)
        scope.launch {
            setting.collect { value -> dataStore.edit { it[key] = value } }
        }
        return setting
    }

    /**
     * Same mechanism as `booleanSetting`, for Int keys.
     */
    fun intSetting(key: Preferences.Key<Int>, preferences: Preferences, default: Int): MutableStateFlow<Int> {
        val setting = MutableStateFlow(preferences[key] ?: default)
        scope.launch {
            setting.collect { value -> dataStore.edit { it[key] = value } }
        }
        return setting
    }

    /**
     * Same mechanism as `booleanSetting`, for Long keys.
     */
    fun longSetting(key: Preferences.Key<Long>, preferences: Preferences, default: Long): MutableStateFlow<Long> {
        val setting = MutableStateFlow(preferences[key] ?: default)
        scope.launch {
            setting.collect { value -> dataStore.edit { it[key] = value } }
        }
        return setting
    }

    /**
     * Same mechanism as `booleanSetting`, for String keys.
     */
    fun stringSetting(key: Preferences.Key<String>, preferences: Preferences, default: String): MutableStateFlow<String> {
        val setting = MutableStateFlow(preferences[key] ?: default)
        scope.launch {
            setting.collect { value -> dataStore.edit { it[key] = value } }
        }
        return setting
    }

    /**
     * Parses the current `groupsJson` text on every call; nothing is cached.
     */
    fun talkGroupList(): List<TalkGroup> {
        return TalkGroup.parseList(groupsJson.value)
    }

    /**
     * Reads `favoriteGroupsJson`, not `groupsJson`. Each parsed group is replaced by
     * `copy(group.id, 0, false)`, and the list is pre-sized to the parsed count.
     */
    fun talkGroupCopies(): ArrayList<TalkGroup> {
        val groups = TalkGroup.parseList(favoriteGroupsJson.value)
        val result = ArrayList<TalkGroup>(groups.size)
        for (group in groups) {
            result.add(group.copy(group.id, 0, false))
        }
        return result
    }

    /**
     * Reads the three flows one at a time, so a concurrent writer could change one slot between
     * reads.
     */
    fun currentSlots(): SlotTriple {
        return SlotTriple(slotA.value, slotB.value, slotC.value)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: AppSettings? = null
    }

    /** MediaSessionCallback's name for "BT Abbree speakermic support" (fast-forward presses PTT, rewind releases it). */
    @JvmField val abbreeMode: MutableStateFlow<Boolean> = abbreePttSupportEnabled
    /**
     * The volume-key override (RemoteVolumeProvider: volume keys act even while a key prompt is
     * armed); no field above holds it.
     */
    @JvmField val volumeKeyOverride: MutableStateFlow<Boolean> = booleanSetting(SettingKeys.volumeKeyOverride, runBlocking { dataStore.data.first() }, false)
}
