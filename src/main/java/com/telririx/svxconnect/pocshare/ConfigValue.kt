/*
 * Holds one configuration value as exactly one of four typed variants, so a `when` over
 * ConfigValue can be exhaustive.
 */
package com.telririx.svxconnect.pocshare

/**
 * A typed configuration value.
 */
sealed class ConfigValue {
    data class ConfigBool(val v: Boolean) : ConfigValue()
    data class ConfigInteger(val v: Long) : ConfigValue()
    data class ConfigDecimal(val v: Double) : ConfigValue()
    data class ConfigText(val v: String) : ConfigValue()
}
