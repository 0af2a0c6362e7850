/*
 * Tree node holding only a modifier, which starts as ModifierDefaults.empty and can be replaced
 * through setModifier.
 */
package unnamed;

/**
 * Spacer element that only carries a modifier.
 */
public final class EmittableSpacer implements TreeNode {
    public ModifierElement modifier;

    public EmittableSpacer() {
        this.modifier = ModifierDefaults.empty;
    }

    @Override
    public final ModifierElement getModifier() {
        return this.modifier;
    }

    @Override
    public final void setModifier(ModifierElement modifierElement) {
        this.modifier = modifierElement;
    }

    /**
     * The copy points at the same ModifierElement instance, so only the node is new, not its
     * modifier.
     */
    @Override
    public final TreeNode copy() {
        EmittableSpacer spacer = new EmittableSpacer();
        spacer.setModifier(this.modifier);
        return spacer;
    }

    @Override
    public final String toString() {
        return "EmittableSpacer(modifier=" + this.modifier + ')';
    }
}
