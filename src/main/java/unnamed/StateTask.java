/*
 * Two-kind action on a ripple-capable node. Kind 0 keeps the delegated `RippleNode` in step with
 * the current `Ripples.config` value. Kind 1, or any other kind, returns the ripple alpha. Kind 0
 * creates a kind-1 task as the new ripple's invalidation callback, so the ripple reads its alpha
 * through this same class.
 */
package unnamed;

public final class StateTask implements BlockingAction {
    public final HolderType owner;
    public final byte kind;

    public StateTask(HolderType owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object run() {
        byte kind = this.kind;
        HolderType owner = this.owner;
        switch (kind) {
            case 0: {
                // A null config removes the delegated ripple; a non-null one creates a ripple only
                // if none exists, so repeated runs never stack ripples.
                if ((RippleConfig) NodeUtils.currentValueOf(owner, Ripples.config) == null) {
                    RippleNode rippleNode = owner.rippleNode;
                    if (rippleNode != null) {
                        owner.undelegate(rippleNode);
                    }
                    // The field is cleared even when no ripple was delegated.
                    owner.rippleNode = null;
                } else if (owner.rippleNode == null) {
                    ColorProducer indicationInstance = new ColorProducer(owner);
                    StateTask onInvalidateIndication = new StateTask(owner, (byte) 1);
                    PressSource keepOverscrollCallbacksInHierarchy = owner.interactionSource;
                    boolean bounded = owner.bounded;
                    float indicationSize = owner.radius;
                    RippleAlpha useJustDimensionsPool = RippleAlphas.DEFAULT;
                    // The ripple uses the owner's interaction source, bounded flag and radius,
                    // with its color supplied by a `ColorProducer` over the owner.
                    RippleNode delegatedNode = new RippleNode(keepOverscrollCallbacksInHierarchy, bounded, indicationSize, indicationInstance, onInvalidateIndication);
                    owner.delegate(delegatedNode);
                    owner.rippleNode = delegatedNode;
                }
                return Unit.INSTANCE;
            }
            default: {
                RippleConfig config = (RippleConfig) NodeUtils.currentValueOf(owner, Ripples.config);
                // A configuration's own alpha wins; without one the default alpha is used.
                return config != null && config.rippleAlpha != null ? config.rippleAlpha : ModifierUtils.DEFAULT_RIPPLE_ALPHA;
            }
        }
    }
}
