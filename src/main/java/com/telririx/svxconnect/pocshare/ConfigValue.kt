package com.telririx.svxconnect.pocshare

/**
 * A typed configuration value.
 */
sealed class ConfigValue {
    /**
     * Each value keeps its own type, so a Boolean never reads as text.
     */
    data class Bool(val v: Boolean) : ConfigValue()
    /**
     * Whole numbers use Long, so any 64-bit value fits.
     */
    data class Integer(val v: Long) : ConfigValue()
    data class Decimal(val v: Double) : ConfigValue()
    data class Text(val v: String) : ConfigValue()
}
