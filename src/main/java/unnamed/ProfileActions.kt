/*
 * These are the suspend blocks the profile screens hand to launchInScope. Each factory closes over
 * the manager and its arguments, and nothing happens until the block is launched and run. Every
 * edit goes through the profile manager, which owns the stored profiles. LaunchGuard runs such a
 * block inside the launching coroutine, and ConnectLambda is a ready-made block that deletes one
 * profile.
 */
@file:JvmName("ProfileActions")

package unnamed

import android.content.Context
import com.telririx.svxconnect.managers.Profile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The profile picker's coroutine bodies (the first commit lacks them): switch and rename through
// the profile manager; ConnectLambda is the delete confirmation's body (MultiActionFunction kind 4);
// LaunchGuard is RadioSettingsKt.launchInScope's block.

fun switchProfile(manager: ProfileManager, id: String): suspend () -> Unit = { manager.switchProfile(id) }

/**
 * copy keeps every other field of the stored profile, so only the display name changes. A blank
 * name is stored as given, and the picker list shows it as Default.
 */
fun renameProfile(manager: ProfileManager, id: String, name: String): suspend () -> Unit =
    { manager.editProfile(id) { it.copy(displayName = name) } }

/** Deletes the profile (the manager picks the next active one, or a fresh Default when none is left). */
class ConnectLambda(val confirmed: Boolean, val context: Context, val coordinator: AppCoordinator, val profile: Profile,
                    completion: Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() {
        // Only the profile's id is passed, so the manager deletes whatever it currently stores
        // under that id, even if the profile has been edited since the card was drawn.
        coordinator.profileManager.deleteProfile(profile.id)
    }
}

/** Runs the action in the launching scope; cancellation goes through, any other failure is swallowed. */
class LaunchGuard(val action: Any?, val context: Context, completion: Continuation<*>?, val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The cast is unchecked, so a block of any other shape fails with a
            // ClassCastException, and the Exception clause below swallows it like any other
            // failure.
            @Suppress("UNCHECKED_CAST")
            (action as suspend () -> Any?).invoke()
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation working: swallowing it would let a cancelled scope see
            // this block finish normally.
            throw e
        } catch (e: Exception) {
        }
    }
}

/**
 * updateActiveProfile edits whichever profile is active when the block runs, not the one that was
 * active when the block was built.
 */
fun setEnhanced(manager: ProfileManager, enabled: Boolean): suspend () -> Unit =
    { manager.updateActiveProfile { it.copy(enhancedReflector = enabled) } }

fun setAuthMode(manager: ProfileManager, mode: AuthType): suspend () -> Unit =
    { manager.updateActiveProfile { it.copy(authMode = mode) } }

/** The password is stored as the codec hands it on (PasswordCodec: the program's own encoding is hidden). */
fun setPassword(manager: ProfileManager, id: String, password: String): suspend () -> Unit =
    { manager.editProfile(id) { it.copy(password = password) } }
