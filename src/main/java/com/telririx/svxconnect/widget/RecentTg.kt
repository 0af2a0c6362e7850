package com.telririx.svxconnect.widget

import kotlinx.serialization.Serializable

/**
 * Talkgroup-Eintrag für Widget-Presets.
 *
 * - `id`: numerische TG-ID.
 * - `name`: optionaler Anzeigename; `null`, wenn kein Name bekannt ist.
 */
@Serializable
data class RecentTg(val id: Long, val name: String?)
