/*
 * Defines the snapshot stored for each widget, plus the keys and JSON settings used to read it
 * back. Every field has a default, so an empty WidgetSnapshot() is a valid, stale value that
 * readers fall back to when nothing usable is stored.
 */
package com.telririx.svxconnect.widget

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The widget's view of the app state: [WidgetStateRepository] writes it as JSON into each widget's
 * Glance state under [SNAPSHOT_JSON_KEY], and [SvxConnectWidget] reads it back for [WidgetBody].
 */
@Serializable
data class WidgetSnapshot(
    val timestampMs: Long = 0L,
    val statusBucket: StatusBucket = StatusBucket.UNKNOWN,
    val statusDetail: String = "",
    val accountName: String = "",
    val callsign: String = "",
    val selectedTgId: Long? = null,
    val selectedTgName: String? = null,
    val listeningTgId: Long? = null,
    val listeningTgName: String? = null,
    val locked: Boolean = false,
    val transmitting: Boolean = false,
    val currentTalkerCallsign: String? = null,
    val recentTgs: List<RecentTg> = emptyList(),
    val recentTgsSource: RecentTgsSource = RecentTgsSource.EMPTY,
) {
    /** A snapshot never written (timestamp 0) or not refreshed for [STALE_AFTER_MS] is stale. */
    fun isStale(nowMs: Long): Boolean = timestampMs <= 0L || nowMs - timestampMs > STALE_AFTER_MS

    companion object {
        /**
         * 15 minutes, or 900,000 ms. A snapshot stamped at 1,000,000 ms is still fresh at
         * 1,900,000, where the difference equals the limit, and stale at 1,900,001.
         */
        const val STALE_AFTER_MS = 15 * 60 * 1000L
    }
}

/** Glance state key of the snapshot JSON. */
val SNAPSHOT_JSON_KEY: Preferences.Key<String> = stringPreferencesKey("svxconnect.widget.snapshot_json")

/** Glance state key that [WidgetActionReceiver] writes on DISCONNECT_ARM (milliseconds as a string). */
private val DISCONNECT_ARMED_MS_KEY = stringPreferencesKey("svxconnect.widget.disconnect_armed_ms")

/**
 * Unknown keys are ignored, so a stored snapshot with extra fields still decodes. Defaults are
 * written, so every field appears in the stored JSON.
 */
val WIDGET_JSON: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

/** The stored snapshot, or an empty (stale) one when none is stored or it can't be read. */
fun snapshotOrEmpty(prefs: Preferences): WidgetSnapshot =
    prefs[SNAPSHOT_JSON_KEY]?.let { json ->
        runCatching { WIDGET_JSON.decodeFromString(WidgetSnapshot.serializer(), json) }.getOrNull()
    } ?: WidgetSnapshot()

/** When the disconnect was armed, or 0 when it is not. */
fun disconnectArmedAtMs(prefs: Preferences): Long =
    prefs[DISCONNECT_ARMED_MS_KEY]?.toLongOrNull() ?: 0L
