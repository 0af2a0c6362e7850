/*
 * These Material 3 building blocks make up the profile picker and its dialogs: the profile rows
 * with their action buttons, a text button, a single-line name field, plain dialog text and a
 * password visibility toggle. None of them keeps state of its own. Callers pass in the data and
 * the callbacks, so dialog state and the effect of every click stay with the caller.
 */
@file:JvmName("ProfilePicker")

package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.telririx.svxconnect.managers.Profile

// The Settings tab's profile picker bodies (ProfileListContent, the dialogs' buttons and name
// fields of StateLambda, CreateProfileButton, RenameConfirmButton, DeleteProfileText), whose code
// the first commit lacks. The icons are the tab's own (SettingsScreenLambda ids 0, 10, 11).

/** One row per profile: its label (blank names show as Default, the star marks the default profile, the active one bold), then Switch (not on the active one), Rename and Delete. */
@Composable
fun profileList(profiles: List<Profile>, activeId: String, onSwitch: (Profile) -> Unit, onRename: (Profile) -> Unit, onDelete: (Profile) -> Unit,
                switchIcon: @Composable () -> Unit, renameIcon: @Composable () -> Unit, deleteIcon: @Composable () -> Unit) {
    // Rows follow the order of the given list, and an empty list draws an empty column.
    Column {
        for (profile in profiles) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Whitespace-only names count as blank too, so a name of spaces also shows as
                // Default; only the shown text changes, not the stored name.
                val name = if (profile.displayName.isBlank()) "Default" else profile.displayName
                val active = profile.id == activeId
                // The star is appended after the name, and the active row is bold. A profile that
                // is both gets both, e.g. "Home ★" in bold.
                Text(name + if (profile.isDefault) " \u2605" else "", Modifier.weight(1f), fontWeight = if (active) FontWeight.Bold else null)
                // The active row has no Switch button. Rename and Delete appear on every row, the
                // active one included.
                if (!active) IconButton({ onSwitch(profile) }) { switchIcon() }
                IconButton({ onRename(profile) }) { renameIcon() }
                IconButton({ onDelete(profile) }) { deleteIcon() }
            }
        }
    }
}

@Composable
fun dialogButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    // With enabled false the button is drawn disabled and does not call onClick.
    TextButton(onClick, enabled = enabled) { Text(text) }
}

@Composable
fun nameField(value: String, onValueChange: (String) -> Unit, label: @Composable () -> Unit) {
    // singleLine keeps the field to one line of text.
    OutlinedTextField(value, onValueChange, label = label, singleLine = true)
}

@Composable
fun dialogText(text: String) {
    Text(text)
}

/** The password field's show/hide toggle. */
@Composable
fun visibilityToggle(visible: Boolean, onToggle: () -> Unit) {
    IconButton(onToggle) {
        // The icon shows what a tap will do: the open eye while the password is hidden, the
        // crossed eye while it is shown. The description says the same for screen readers.
        Icon(if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, if (visible) "Hide password" else "Show password")
    }
}
