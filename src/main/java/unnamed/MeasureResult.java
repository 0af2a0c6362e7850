/*
 * Immutable measure result that holds a size, alignment lines and rulers. It places children by
 * handing a rulers value from the owning node chain to the stored place callback.
 */
package unnamed;

import java.util.Map;

public final class MeasureResult implements MeasureResult2 {
    public final int width;
    public final int height;
    public final Map alignmentLines;
    /**
     * getRulers returns this value as is; placement passes the node chain's rulers instead.
     */
    public final Function1Like rulers;
    public final PlacementScope placementScope;
    public final CoordinatorRef coordinator;
    public final Function1Like placeCallback;

    public MeasureResult(int width, int height, Map map, Function1Like function1, PlacementScope placementScope, CoordinatorRef coordinatorRef, Function1Like function12) {
        this.width = width;
        this.height = height;
        this.alignmentLines = map;
        this.rulers = function1;
        this.placementScope = placementScope;
        this.coordinator = coordinatorRef;
        this.placeCallback = function12;
    }

    @Override
    public final Map getAlignmentLines() {
        return this.alignmentLines;
    }

    @Override
    public final void placeChildren() {
        NodeChain nodeChain = this.coordinator.node.nodeChain;
        boolean lookingAhead = this.placementScope.isLookingAhead();
        Function1Like placeCallback = this.placeCallback;
        // During lookahead, the rulers of the chain head's inner coordinator are used when that
        // coordinator exists. Otherwise, or outside lookahead, the chain head's own rulers are
        // passed. The early return keeps the callback from running twice.
        if (lookingAhead) {
            NodeCoordinator innerCoordinator = nodeChain.chainHead.innerCoordinator;
            if (innerCoordinator != null) {
                placeCallback.invoke(innerCoordinator.rulers);
                return;
            }
        }
        placeCallback.invoke(nodeChain.chainHead.rulers);
    }

    @Override
    public final Function1Like getRulers() {
        return this.rulers;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

}
