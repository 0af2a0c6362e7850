/*
 * Provides the Settings tab's small building blocks: a primary-coloured semi-bold header, a small
 * muted hint line and a full-width row that pairs a label and an optional hint with a Switch.
 */
@file:JvmName("SettingsRows")

package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The Settings tab's own small composables (ContextUtils.sectionHeader, hint and switchRow in
// RadioSettingsKt), whose bodies the first commit lacks: a section title, a muted explanation line
// and a labelled switch row with an optional explanation.

@Composable
fun sectionHeader(title: String) {
    // The 8 dp top padding separates each section title from the content above it.
    Text(title, Modifier.padding(top = 8.dp), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.primary)
}

@Composable
fun hint(text: String) {
    Text(text, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
fun switchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier, enabled: Boolean, description: String?) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column all the width the Switch leaves, so a long label wraps
        // instead of squeezing the switch.
        Column(Modifier.weight(1f)) {
            Text(label)
            if (description != null) hint(description)
        }
        Switch(checked, onCheckedChange, enabled = enabled)
    }
}
