/*
 * Bool and Color are plain singletons, while the other kinds are data classes that carry their
 * bounds or options, so two kinds are equal when their parameters match. Because the class is
 * sealed, a when over a kind can cover every case without else.
 */
package com.telririx.svxconnect.pocshare

/**
 * The kind of value a POC-Share setting takes (SettingsCatalog); SettingsCodec checks values
 * against it.
 */
sealed class SettingKind {
    object Bool : SettingKind()
    /** Packed ARGB colour, an unsigned 32-bit whole number. */
    object Color : SettingKind()
    data class Integer(val min: Long, val max: Long, val step: Long) : SettingKind()
    data class Decimal(val min: Double, val max: Double, val step: Double, val decimals: Int) : SettingKind()
    /** Options as (id, label) pairs; a value must be one of the ids. */
    data class Choice(val options: List<Pair<Long, String>>) : SettingKind()
    /** Quoted text of at most [maxBytes] UTF-8 bytes. */
    data class Text(val maxBytes: Int) : SettingKind()
}
