/*
 * Holds the Compose UI node constructor once, so inlined layouts can create nodes through one
 * shared field.
 */
package unnamed;

/** ComposeUiNode.Constructor, the node factory of an inlined Layout. */
public final class NodeConstructors {
    public static final kotlin.jvm.functions.Function0 layoutNode = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
}
