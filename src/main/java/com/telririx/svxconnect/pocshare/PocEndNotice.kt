/*
 * Holds a state, an optional reason and a Long atMs for kotlinx serialization; reason defaults to
 * null, so input may omit it.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

@Serializable
data class PocEndNotice(val state: String, val reason: String? = null, val atMs: Long)
