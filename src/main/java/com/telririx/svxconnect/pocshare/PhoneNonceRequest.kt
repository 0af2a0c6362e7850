/*
 * Wraps one phoneNonce string in a kotlinx.serialization data class.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

@Serializable
data class PhoneNonceRequest(val phoneNonce: String)
