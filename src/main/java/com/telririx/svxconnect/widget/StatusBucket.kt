package com.telririx.svxconnect.widget

import kotlinx.serialization.Serializable

/** Grober Verbindungsstatus-Bucket. */
@Serializable
enum class StatusBucket { CONNECTED, CONNECTING, DISCONNECTED, UNCONFIGURED, ERROR, UNKNOWN }
