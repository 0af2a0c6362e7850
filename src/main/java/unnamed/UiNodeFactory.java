/*
 * Exposes ComposeUiNode.Companion through two static fields, DEFAULT and companion, which both
 * refer to the same companion object.
 */
package unnamed;

import androidx.compose.ui.node.ComposeUiNode;

/** ComposeUiNode.Companion. */
public final class UiNodeFactory {
    public static final ComposeUiNode.Companion DEFAULT = ComposeUiNode.Companion;
    /** The same companion under the name the Settings tab reads. */
    public static final ComposeUiNode.Companion companion = ComposeUiNode.Companion;
}
