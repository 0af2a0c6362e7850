/*
 * Holds the restart and content lambdas that the POC screens pass to Compose, each a class whose
 * byte kind picks the composable or text it stands for. Restart lambdas ignore their second
 * argument and call their screen function again with the stored arguments and with restartFlags,
 * which sets bit 0 of the caller's changed mask before TextUtils2.changedFlags. Content lambdas
 * ask the composer whether to run, then emit a button or body text. Button clicks write fixed
 * values into the same MutableState objects that StateSwitch writes.
 */
package unnamed

import androidx.compose.runtime.MutableState
import com.telririx.svxconnect.pocshare.PocCoordinator
import com.telririx.svxconnect.pocshare.PocEndNotice
import com.telririx.svxconnect.pocshare.PocPairing
import com.telririx.svxconnect.pocshare.PocShareDialogState

// The restart lambdas, dialog button contents and state switches PocScreens creates; their
// bodies were not in the first commit and are written from the calls in PocScreens. A restart
// calls its composable again with the composer it is given and the caller's flags marked forced.

private fun restartFlags(changed: Int) = TextUtils2.changedFlags(changed or 1)

/**
 * Every argument of the composable is kept in the lambda so that the restarted call repeats the
 * original one exactly.
 */
class TextRetry(private val fontSize: Long, private val changed: Int, private val text: String) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, ignored: Any?) = PocScreens.Label(text, fontSize, composer as ty, restartFlags(changed))
}

class ActionRetry(private val action: () -> Any?, private val changed: Int, private val kind: Byte) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, ignored: Any?) = PocScreens.cancelAction(action, composer as ty, restartFlags(changed))
}

/** The dialog screens: 8 phone connected, 9 verify code, 10 result, 11 code entry, 12 working status. */
class ScreenRetry(private val kind: Byte, private val changed: Int, private val state: Any, private val action: () -> Any?) :
    (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, ignored: Any?) {
        val c = composer as ty
        val flags = restartFlags(changed)
        // Kind 12, and any kind not listed, goes to the working-status dialog. state must have the
        // type that the kind names, otherwise the cast throws ClassCastException.
        when (kind.toInt()) {
            8 -> PocScreens.phoneConnectedDialog(state as PocShareDialogState.PhoneConnected, action, c, flags)
            9 -> PocScreens.verifyCodeDialog(state as PocShareDialogState.VerifyCode, action, c, flags)
            10 -> PocScreens.resultDialog(state as PocShareDialogState.ResultStatus, action, c, flags)
            11 -> PocScreens.codeEntryDialog(state as PocShareDialogState.CodeEntry, action, c, flags)
            else -> PocScreens.statusDialog(state as PocShareDialogState.WorkingStatus, action, c, flags)
        }
    }
}

class AcceptRetry(
    private val acceptInvite: PocShareDialogState.AcceptInvite,
    private val scrollState: androidx.compose.foundation.ScrollState,
    private val currentProfileName: String?,
    private val onAccept: () -> Any?,
    private val onDecline: () -> Any?,
    private val changed: Int,
    private val kind: Byte,
) : (Any?, Any?) -> Unit {
    /**
     * The same ScrollState object is passed again, so the details column keeps its scroll position
     * across a restart.
     */
    override fun invoke(composer: Any?, ignored: Any?) =
        PocScreens.acceptDialog(acceptInvite, scrollState, currentProfileName, onAccept, onDecline, composer as ty, restartFlags(changed))
}

class PairingStatusRetry(
    private val coordinator: PocCoordinator,
    private val endNotice: PocEndNotice?,
    private val storeDamaged: Boolean,
    private val warning: String?,
    private val paired: Boolean,
    private val changed: Int,
    private val kind: Byte,
) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, ignored: Any?) =
        PocScreens.pairingStatusCard(coordinator, endNotice, storeDamaged, warning, paired, composer as ty, restartFlags(changed))
}

/** Kind 0 restarts the status line, kinds 1 and 2 the handset page. */
class CoordinatorRetry(private val coordinator: PocCoordinator, private val changed: Int, private val kind: Byte) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, ignored: Any?) {
        // Every kind other than 0 restarts the handset page, which covers kinds 1 and 2.
        if (kind.toInt() == 0) PocScreens.pocStatusLine(coordinator, composer as ty, restartFlags(changed))
        else PocScreens.pocHandsetHome(coordinator, composer as ty, restartFlags(changed))
    }
}

class HomeRetry(private val coordinator: PocCoordinator, private val applyInsets: Boolean, private val changed: Int, private val defaults: Int) :
    (Any?, Any?) -> Unit {
    /**
     * Only changed receives the forced bit; defaults is passed on untouched.
     */
    override fun invoke(composer: Any?, ignored: Any?) =
        PocScreens.pocHomeScreen(coordinator, applyInsets, composer as ty, restartFlags(changed), defaults)
}

/**
 * Handset page state switches: 10 opens the "receive new profile" dialog, 12 closes it; 11 opens
 * the first unpair step, 13 and 9 close the unpair steps.
 */
class StateSwitch(private val state: MutableState<Any?>, private val kind: Byte) : () -> Unit {
    override fun invoke() {
        // Kinds 10 and 12 write a Boolean and every other kind writes an Int, so a state gets one
        // value type only as long as callers use matching kinds. Any kind besides 10, 11 and 12
        // writes 0, which covers 9 and 13.
        state.value = when (kind.toInt()) {
            10 -> true
            12 -> false
            11 -> 1
            else -> 0
        }
    }
}

/**
 * Handset page dialog buttons on a state: 3 cancels the "receive new profile" dialog, 4 goes on to
 * the second unpair step, 5 cancels the first, 2 keeps the pairing (second step).
 */
class StateButtonContent(private val state: MutableState<Any?>, private val kind: Byte) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, changed: Any?) {
        val c = composer as ComposerImpl
        // The low two bits of the changed mask go to shouldExecute. When it declines,
        // skipToGroupEnd passes over this group so that nothing inside is emitted again.
        if (!c.shouldExecute((changed as Int) and 1, (changed and 3) != 2)) {
            c.skipToGroupEnd()
            return
        }
        // Kind 3 writes the Boolean false to close a dialog, while 4, 5 and all others write an
        // unpair step number. Any unlisted kind behaves like kind 2, Keep, and writes 0.
        val (value, label) = when (kind.toInt()) {
            3 -> false to pl1.detailsCancel
            4 -> 2 to pl1.unpairContinue
            5 -> 0 to pl1.unpairCancel
            else -> 0 to pl1.keep
        }
        // The click lambda captures value, so a given button always writes the same value to the
        // shared state.
        pl1.f({ state.value = value }, null, false, null, null, null, label, c, 805306368, 510)
    }
}

/** Handset page dialog buttons on the coordinator: 1 shows a new pairing code, 0 unpairs now. */
class HandsetContent(private val coordinator: PocCoordinator, private val state: MutableState<Any?>, private val kind: Byte) :
    (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, changed: Any?) {
        val c = composer as ComposerImpl
        if (!c.shouldExecute((changed as Int) and 1, (changed and 3) != 2)) {
            c.skipToGroupEnd()
            return
        }
        // PairingAction receives the same kind that chooses the label, so the button text and its
        // action always follow one value.
        val action = PairingAction(coordinator, state, kind)
        pl1.f(action, null, false, null, null, null, if (kind.toInt() == 0) pl1.unpairNow else pl1.showPairingCode, c, 805306368, 510)
    }
}

/** Handset page dialog texts: 0 title and 1 text of the first unpair step, 2 text of the second, 3 of "receive new profile". */
class PairingLambda(private val pairing: PocPairing, private val kind: Byte) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, changed: Any?) {
        val c = composer as ComposerImpl
        if (!c.shouldExecute((changed as Int) and 1, (changed and 3) != 2)) {
            c.skipToGroupEnd()
            return
        }
        // A null phoneLabel falls back to "the phone" in kinds 0 and 2. Every kind above 2 gives
        // the receive-new-profile text.
        val text = when (kind.toInt()) {
            0 -> "Unpair from ${pairing.phoneLabel ?: "the phone"}?"
            1 -> "Profile: ${pairing.profileName} (${pairing.callsign})"
            2 -> "The pairing with ${pairing.phoneLabel ?: "the phone"} ends on this handset."
            else -> "Profile: ${pairing.profileName} (${pairing.callsign}). Show a pairing code to receive a new profile from the phone."
        }
        o42.bodyText(text, c, 0)
    }
}
