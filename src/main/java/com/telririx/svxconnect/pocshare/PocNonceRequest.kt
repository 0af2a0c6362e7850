/*
 * Wraps one pocNonce string in a class that kotlinx serialization can encode and decode.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

@Serializable
data class PocNonceRequest(val pocNonce: String)
