package com.telririx.svxconnect.pocshare

import unnamed.AuthType

/**
 * Dialog states for the pairing flow.
 */
sealed class PocShareDialogState {
    /**
     * Confirmation before accepting a shared profile, carrying the SAS to compare and the details
     * to show. When replacesCurrent is true, accepting overwrites the profile now in use.
     */
    data class AcceptInvite(
        val sas: String, val phoneLabel: String, val displayName: String,
        val callsign: String, val reflectorHost: String, val authMode: AuthType,
        val replacesCurrent: Boolean,
    ) : PocShareDialogState()

    /** Code entry, with an optional deadline in elapsed time. */
    data class CodeEntry(val code: String, val deadlineElapsed: Long?) : PocShareDialogState()

    /** A phone has connected. */
    data class PhoneConnected(val phoneLabel: String) : PocShareDialogState()

    /** SAS to compare for the given phone. */
    data class VerifyCode(val sas: String, val phoneLabel: String) : PocShareDialogState()

    /**
     * In-progress state.
     *
     * @param cancellable Show a Cancel button.
     */
    data class WorkingStatus(
        val text: String,
        val hint: String? = null,
        val cancellable: Boolean = true,
    ) : PocShareDialogState()

    /** Outcome of a completed operation. */
    data class ResultStatus(
        val title: String, val message: String, val success: Boolean,
    ) : PocShareDialogState()
}
