/*
 * Composes, inside the app theme, the profile editor pieces that SettingsScreenLambda gives for
 * seven ids. It then reads back the visible texts and the content descriptions from the semantics
 * tree. Composing a second time and comparing the cached add icon by identity shows it is built
 * only once.
 */
package unnamed

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsScreenLambdaTest {
    /**
     * Walks depth-first, parent before children, so descriptions come in tree order; a node
     * without a description adds nothing.
     */
    private fun descriptions(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) + n.children.flatMap { descriptions(it) }

    @Test
    fun profileEditorIconsAreBuiltOnceAndLabelled() {
        // The profile editor's icons and dialog titles: switch, add (built from its path and cached),
        // rename, delete (built, tinted with the theme's error colour), then the add/rename/delete titles.
        val ids = listOf(0, 2, 10, 11, 12, 14, 16)
        // Each id selects one piece, and the block returns Unit so it fits the theme's content
        // parameter.
        val content = { c: Any?, _: Any? -> ids.forEach { SettingsScreenLambda(it.toByte()).invoke(c, 1) }; kotlin.Unit }
        ComposeScreens.show { AppTheme.apply(content, currentComposer, 0) }
        assertEquals(listOf("Add profile", "Rename profile", "Delete profile?"), ComposeScreens.texts())
        val root = ComposeScreens.roots().single().semanticsOwner.unmergedRootSemanticsNode
        assertEquals(listOf("Switch profile", "Add profile", "Rename", "Delete"), descriptions(root))
        val add = AddIconHolder.addIcon
        ComposeScreens.show { AppTheme.apply(content, currentComposer, 0) }
        // assertSame compares identity, so an icon rebuilt on the second show would fail even if
        // it were equal.
        assertSame(add, AddIconHolder.addIcon)
    }
}
