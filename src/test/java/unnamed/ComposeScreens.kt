/*
 * Runs composables inside a Robolectric ComponentActivity and lets tests read, click, type and
 * press keys as a user would. show mounts the content, and every other call works on all live
 * windows, found through the framework's window list, so dialogs are covered as well as the
 * activity. From each window it reaches the Compose roots and walks their unmerged semantics
 * trees. Every action ends in idle, so the next read sees the recomposed screen.
 */
package unnamed

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test host: the app's composables in a ComposeView of a ComponentActivity, and the texts they show. */
object ComposeScreens {
    /**
     * setup() takes the activity to the resumed state before the view is attached, so the first
     * composition runs in a live window.
     */
    fun show(content: @Composable () -> Unit): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        view.setContent(content)
        activity.setContentView(view)
        idle()
        return activity
    }

    /** Lets state changes reach the compositions: apply notifications, then a few frames on the main looper. */
    fun idle() = repeat(3) {
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
    }

    /** Texts of every composition root under the activity's windows (dialogs have their own), with what text fields hold. */
    fun texts(): List<String> = roots().flatMap { collect(it.semanticsOwner.unmergedRootSemanticsNode) }

    /** A key press (down and up) sent to the top window, as a handset key reaches it: stamped with the time it went down. */
    fun press(keyCode: Int) {
        // Windows are listed in the order they were added, so the last one is taken as the top,
        // for example a dialog over the activity.
        val top = windows().last()
        // Down and up share one timestamp, so the press has zero duration and never counts as a
        // long press.
        val down = android.os.SystemClock.uptimeMillis()
        top.dispatchKeyEvent(KeyEvent(down, down, KeyEvent.ACTION_DOWN, keyCode, 0))
        top.dispatchKeyEvent(KeyEvent(down, down, KeyEvent.ACTION_UP, keyCode, 0))
        idle()
    }

    /** The node that shows the text, else the one it describes (an icon button's content description), with its root. */
    fun find(text: String): Pair<ViewRootForTest, SemanticsNode> {
        // Nodes are gathered window by window in pre-order, so when a text appears twice the first
        // match comes from the earliest window and the outermost node.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        val nodes = roots().flatMap { r -> all(r.semanticsOwner.unmergedRootSemanticsNode).map { r to it } }
        // Any node showing the text wins over a content-description match, even one found earlier
        // in the tree.
        return nodes.firstOrNull { (_, n) -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?: nodes.firstOrNull { (_, n) -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true }
            ?: error("no \"$text\" on the screen")
    }

    /** Runs the OnClick (or the given) action of the node [find] finds, or of its nearest ancestor that has it. */
    fun click(text: String, key: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick) {
        var node: SemanticsNode? = find(text).second
        // Climbs from a text node, which usually carries no action, to the clickable container
        // above it; reaching the root without finding one raises the error.
        while (node != null && key !in node.config) node = node.parent
        val action = node?.config?.getOrNull(key)?.action ?: error("\"$text\" is not clickable")
        action()
        idle()
    }

    /** Types the text into the first text field on the screen. */
    fun type(text: String) {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // first() throws when no field exists, so typing with no text field on screen fails
        // loudly.
        val field = roots().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!(androidx.compose.ui.text.AnnotatedString(text))
        idle()
    }

    /**
     * Reads the framework's hidden WindowManagerGlobal view list by reflection, since no public
     * API lists every window of the process.
     */
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
    }

    fun roots(): List<ViewRootForTest> = windows().flatMap { find(it) }

    /**
     * The recursion stops at a Compose root and does not look inside it.
     */
    private fun find(v: View): List<ViewRootForTest> = when {
        v is ViewRootForTest -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { find(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Texts are gathered in pre-order: the node's own texts, then its editable text, then its
     * children's, so the result follows the semantics tree top to bottom.
     */
    private fun collect(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text) + n.children.flatMap { collect(it) }
}
