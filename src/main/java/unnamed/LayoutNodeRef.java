/*
 * Re-exports LayoutNodes.CONSTRUCTOR, so both fields hold one and the same function object.
 */
package unnamed;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;

/** The layout node constructor under the R8 holder name the profile list reads (see LayoutNodes). */
public final class LayoutNodeRef {
    public static final Function0<ComposeUiNode> CONSTRUCTOR = LayoutNodes.CONSTRUCTOR;
}
