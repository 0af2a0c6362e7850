/*
 * Callers match on three outcomes: Err with server-reported fields, Transport, or Ok carrying a
 * view.
 */
package com.telririx.svxconnect.pocshare

/** Result of a pairing request. */
sealed class PairingOutcome {
    data class Err(
        val http: Int,
        val code: String,
        val state: String?,
        val retryAfterSec: Long?,
    ) : PairingOutcome()

    /**
     * Defaults mean no retry hint and no clock problem.
     */
    data class Transport(
        val retryAfterSec: Long? = null,
        val clockProblem: Boolean = false,
    ) : PairingOutcome()

    data class Ok(
        val view: PairingView,
    ) : PairingOutcome()
}
