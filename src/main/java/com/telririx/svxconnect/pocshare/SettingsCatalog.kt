package com.telririx.svxconnect.pocshare

import com.telririx.svxconnect.pocshare.ConfigValue.ConfigBool
import com.telririx.svxconnect.pocshare.ConfigValue.ConfigDecimal
import com.telririx.svxconnect.pocshare.ConfigValue.ConfigInteger
import com.telririx.svxconnect.pocshare.ConfigValue.ConfigText
import unnamed.SettingDefinition as SettingDef

/**
 * The POC-Share setting schema. Each [SettingDef] describes one setting: its stable
 * key, human label, an optional hint, an optional unit, grouping section, value kind
 * (which drives the control), and default.
 */
object SettingsCatalog {
    // Section labels.
    const val AUDIO = "Audio"
    /**
     * These strings are both the section labels shown to users and the grouping keys behind
     * sections. Renaming one changes how entries are grouped.
     */
    const val PLAYBACK = "Playback"
    /**
     * The order in which sections first appear in entries decides the order of sections, since
     * distinct keeps first occurrences.
     */
    const val DISPLAY = "Display"
    const val TALKGROUPS = "Talkgroup behaviour"
    const val PTT = "PTT"
    const val CONNECTION = "Connection and background"

    /**
     * A null default leaves SettingDef.default null, so merge uses neutral, which gives false for
     * Bool.
     */
    private fun bool(key: String, section: String, label: String, default: Boolean?, hint: String? = null) =
        SettingDef(key, section, label, hint, SettingKind.Bool, default?.let { ConfigBool(it) })

    /**
     * The range and step go into SettingKind.Integer, and neutral takes min as the fallback. For
     * example, manualLingerSeconds would fall back to 10, not to its default of 30, only if its
     * default were absent. Here default is non-null, so that fallback is never reached.
     */
    private fun int(
        key: String, section: String, label: String,
        min: Long, max: Long, default: Long,
        step: Long = 1L, unit: String = "", hint: String? = null,
    ) = SettingDef(key, section, label, hint, SettingKind.Integer(min, max, step), ConfigInteger(default), unit)

    /** Choice among fixed options; [default] is the id of the preselected option. */
    private fun choice(key: String, section: String, label: String, options: List<Pair<Long, String>>, default: Long?, hint: String? = null) =
        SettingDef(key, section, label, hint, SettingKind.Choice(options), default?.let { ConfigInteger(it) })

    /**
     * The decimals argument is stored in SettingKind.Decimal and, unlike int, step has no default
     * here. For outputVolume, a range of 0.0 to 1.0 with step 0.05 gives 21 positions, shown with
     * two decimals.
     */
    private fun dec(
        key: String, section: String, label: String,
        min: Double, max: Double, step: Double, decimals: Int, default: Double,
        unit: String = "", hint: String? = null,
    ) = SettingDef(key, section, label, hint, SettingKind.Decimal(min, max, step, decimals), ConfigDecimal(default), unit)

    /**
     * Color values are packed ARGB in a Long. The 0xFF top byte makes them opaque, and toLong
     * keeps the value positive instead of wrapping it to a negative Int.
     */
    private fun color(key: String, section: String, label: String, default: Long) =
        SettingDef(key, section, label, null, SettingKind.Color, ConfigInteger(default))

    /** The full schema, in display order. */
    val entries: List<SettingDef> = listOf(
        // Audio — playback volume, beeps, mic/output gain and mic processing.
        dec("outputVolume", AUDIO, "Playback volume", 0.0, 1.0, 0.05, 2, 1.0, ""),
        bool("showVolumeSlider", AUDIO, "Show volume slider on Radio screen", false),
        bool("startTxBeepEnabled", AUDIO, "Start and stop of transmit beep on PTT press", false),
        bool("rogerBeepEnabled", AUDIO, "Roger beep at end of remote transmission", false),
        int("rogerBeepMinSeconds", AUDIO, "Roger beep only after transmissions of at least", 0, 10, 0, 1, "s"),
        int("rogerBeepVolume", AUDIO, "Beep volume", 0, 100, 80, 5, "%"),
        int("rogerBeepVolumeBt", AUDIO, "Beep volume (Bluetooth)", 0, 100, 80, 5, "%"),
        bool("rogerBeepStyleChirp", AUDIO, "Chirp style roger beeps", false),
        dec("micGainDb", AUDIO, "Phone/wired mic gain", -10.0, 20.0, 1.0, 1, 0.0, "dB"),
        dec("micGainDbBt", AUDIO, "Bluetooth mic gain", -10.0, 20.0, 1.0, 1, 0.0, "dB"),
        dec("outputGainDb", AUDIO, "Phone/wired output gain", -10.0, 20.0, 1.0, 1, 0.0, "dB"),
        dec("outputGainDbBt", AUDIO, "Bluetooth output gain", -10.0, 20.0, 1.0, 1, 0.0, "dB"),
        choice("micAudioSource", AUDIO, "Microphone source", listOf(
            0L to "Voice communication (default)",
            1L to "Voice recognition (try if too quiet)",
            2L to "Raw microphone",
        ), 0L),
        bool("micNoiseSuppressor", AUDIO, "Noise suppressor", false),
        bool("micEchoCanceler", AUDIO, "Acoustic echo canceler", false),
        bool("micAutoGainControl", AUDIO, "Automatic gain control", false),
        bool("duckOtherAudio", AUDIO, "Lower other apps' audio when traffic comes in", true),

        // Playback — auto-ducking, output delay and tail trim.
        bool("autoDuckEnabled", PLAYBACK, "Lower volume until speech is detected", false),
        int("autoDuckQuietPercent", PLAYBACK, "Quiet level", 0, 50, 5, 5, "% of master"),
        int("audioOutputDelayMs", PLAYBACK, "Output delay", 0, 500, 0, 50, "ms"),
        int("audioTailTrimMs", PLAYBACK, "Trim end of transmission", 0, 1000, 0, 50, "ms"),

        // Display — on-screen diagnostics, TTS announce, PTT border, orientation lock, screen timeout.
        bool("showDiagnostics", DISPLAY, "Show diagnostics overlay", false),
        bool("ttsAnnounceEnabled", DISPLAY, "Speak talkgroup on switch", false),
        int("ttsVolume", DISPLAY, "TTS volume", 0, 100, 100, 5, "%"),
        bool("pttBorderEnabled", DISPLAY, "Flashing border on RX/TX", false),
        color("pttBorderColor", DISPLAY, "TX colour", 0xFFCC2222.toLong()),
        color("pttBorderColorRx", DISPLAY, "RX colour", 0xFF2ECC71.toLong()),
        choice("orientationLock", DISPLAY, "Screen orientation", listOf(
            0L to "Auto (follow device)",
            1L to "Portrait",
            2L to "Landscape",
        ), 1L),
        bool("keepScreenOn", DISPLAY, "Keep screen on while app is in foreground", false),
        int("keepScreenOnMinutes", DISPLAY, "Auto-sleep timeout", 0, 120, 0, 5, "min",
            "0 = no timeout"),
        bool("tgButtonOrderLastHeard", DISPLAY, "Order talkgroup buttons by last heard", false),
        // No default; merge falls back to the neutral value for the kind.
        bool("autoHideBottomNav", DISPLAY, "Auto-hide bottom navigation", null),

        // Talkgroup behaviour — manual-select linger + local talker-watch history retention.
        int("manualLingerSeconds", TALKGROUPS, "Manual-selection linger", 10, 300, 30, 10, "s"),
        int("localHistoryRetentionHours", TALKGROUPS, "Keep local talker history for", 1, 168, 24, 1, "h"),

        // PTT — mode toggle, hardware key codes, Bluetooth button / shutter / headset / mute,
        // emergency key and on-screen PTT.
        bool("pttToggleMode", PTT, "Toggle mode (tap to TX/RX)", false),
        int("pttKeyCode", PTT, "Hardware PTT key code", 0, 65535, 0, 1, "",
            "Android key code; 0 = not set. Known POC handsets work without one."),
        int("pttScanCode", PTT, "Hardware PTT scan code", 0, 65535, 0, 1, "",
            "Raw scan code; 0 = not set."),
        bool("btMediaButtonPttEnabled", PTT, "Bluetooth headset button as PTT", false),
        int("btPttKeyCode", PTT, "Bluetooth PTT key code", 0, 65535, 0, 1, "",
            "0 = any media button"),
        bool("abbreePttSupportEnabled", PTT, "BT Abbree speakermic support", false),
        bool("bluetoothShutterEnabled", PTT, "Bluetooth shutter remote as PTT", false),
        bool("useHeadsetCommMode", PTT, "Use headset microphone during TX", true),
        bool("mutePttEnabled", PTT, "Mute PTT (headset mute as PTT)", false),
        bool("pocHardwarePttEnabled", PTT, "POC hardware PTT button", null),
        choice("emergencyKeyAction", PTT, "Emergency / man-down key", listOf(
            0L to "Panic talkgroup",
            1L to "Lock or unlock the talkgroup",
            2L to "Nothing",
            3L to "Panic talkgroup, no lock",
        ), null),
        bool("disableOnScreenPtt", PTT, "Disable on-screen PTT", false),
        bool("hideOnScreenPtt", PTT, "Hide on-screen PTT", false),

        // Connection & background — manual connect, keep-alive, auto-reconnect-in-bg.
        bool("manualConnectOnly", CONNECTION, "Manual connect",
            false, "Never connect automatically."),
        bool("keepAliveInBackground", CONNECTION, "Keep connection alive in background", true),
        bool("autoReconnectInBackground", CONNECTION, "Auto-reconnect after a long break", false),
    )

    /** key → def. */
    val byKey: Map<String, SettingDef> = entries.associateBy { it.key }

    /** Ordered section list for stable UI rendering (entries-order, dedups). */
    val sections: List<String> = entries.map { it.section }.distinct()

    /**
     * Resolves one value per entry, keyed by setting key. The preferred source is [overrides]
     * when [overridesWin], else [persisted]; a missing value falls back to the other source,
     * then to the entry's default, then to the neutral value for its kind.
     */
    fun merge(
        persisted: Map<String, ConfigValue>?,
        overrides: Map<String, ConfigValue>?,
        overridesWin: Boolean,
    ): Map<String, ConfigValue> {
        // Every key in entries gets exactly one value, so the result always has one entry per
        // setting; keys present only in persisted or overrides are dropped. If two entries shared
        // a key, the later one would silently replace the earlier.
        return entries.associate { def ->
            val localWins = if (overridesWin) overrides else persisted
            // This is the opposite source to the line above, so the two maps are always tried in
            // reverse order of each other.
            val pocWins = if (overridesWin) persisted else overrides
            // Each lookup runs in order and stops at the first non-null result. With overridesWin
            // false, a key present in persisted wins even if overrides also has it; a key found in
            // neither map takes the default. Both maps may be null, and then every value comes
            // from the default or from neutral.
            val value = localWins?.get(def.key)
                ?: pocWins?.get(def.key)
                ?: def.default
                ?: neutral(def.kind)
            // This key is the stable identifier, so changing a key in entries loses any stored
            // value saved under the old key.
            def.key to value
        }
    }

    /** Safe default for a missing value of [kind] — the per-kind fallback in [merge]. */
    fun neutral(kind: SettingKind): ConfigValue = when (kind) {
        // Choice settings with a null default, such as emergencyKeyAction, fall back to the id of
        // their first option, which is 0 for that setting. Reordering options therefore changes
        // the effective default. An empty options list would make first() throw.
        SettingKind.Bool -> ConfigBool(false)
        // A Color entry with no stored value and no default gets this value, which equals the
        // pttBorderColor default. Every color entry in the schema has a default, so this only
        // applies to colors added later without one.
        SettingKind.Color -> ConfigInteger(0xFFCC2222.toLong())
        is SettingKind.Integer -> ConfigInteger(kind.min)
        is SettingKind.Decimal -> ConfigDecimal(kind.min)
        is SettingKind.Choice -> ConfigInteger(kind.options.first().first.toLong())
        is SettingKind.Text -> ConfigText("")
    }
}
