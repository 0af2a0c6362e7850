/*
 * Tree node holding an image provider and a modifier, which starts as the empty modifier and can
 * be replaced. copy builds a new node that shares the same modifier and provider references.
 */
package unnamed;

public final class EmittableImageNode implements TreeNode {
	public ImageProvider provider;
	public NodeModifier modifier = EmptyNodeModifier.INSTANCE;

	@Override
	public final NodeModifier getModifier() {
		return this.modifier;
	}

	@Override
	public final void setModifier(NodeModifier modifier) {
		this.modifier = modifier;
	}

	@Override
	public final TreeNode copy() {
		EmittableImageNode node = new EmittableImageNode();
		node.modifier = this.modifier;
		node.provider = this.provider;
		return node;
	}

	/**
	 * The colour filter, alpha and content scale parts of the text are fixed, because the node
	 * stores none of them.
	 */
	public final String toString() {
		return "EmittableImage(modifier=" + this.modifier + ", provider=" + this.provider
				+ ", colorFilterParams=null, alpha=null, contentScale=ContentScale(value=1))";
	}
}
