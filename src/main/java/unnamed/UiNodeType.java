/*
 * Exposes ComposeUiNode.Companion as COMPANION, the same object that UiNodeFactory's fields hold.
 */
package unnamed;

import androidx.compose.ui.node.ComposeUiNode;

/** ComposeUiNode.Companion under the R8 holder name the profile list reads (see UiNodeFactory). */
public final class UiNodeType {
    public static final ComposeUiNode.Companion COMPANION = ComposeUiNode.Companion;
}
