/*
 * Maps each state to one fixed English line, and the certificate and encryption steps share labels
 * in pairs. The when has no else, so a new ConnectionState value won't compile until it gets a
 * label here.
 */
package com.telririx.svxconnect.widget

import unnamed.ConnectionState

/** The status line the widget shows for a connection state (WidgetStateRepository uses it while connecting). */
internal val ConnectionState.label: String
    get() = when (this) {
        ConnectionState.Disconnected -> "Disconnected"
        ConnectionState.Connecting -> "Connecting…"
        ConnectionState.ExpectAuthChallenge -> "Logging in…"
        ConnectionState.ExpectCAInfo, ConnectionState.ExpectCABundle -> "Checking certificates…"
        ConnectionState.ExpectStartEncryption, ConnectionState.SslHandshake -> "Securing connection…"
        ConnectionState.ExpectServerInfo -> "Joining reflector…"
        ConnectionState.Connected -> "Connected"
    }
