/*
 * Runs one of three layout steps for a node's lookahead pass, chosen by kind. Kind 0 places the
 * node's children in lookahead: it resets their place orders, runs the lookahead layer's
 * placeChildren, restores each child's alignment-placement flag, marks children left unplaced, and
 * carries alignment-query flags forward. Kind 1 remeasures the outer layer's lookahead with the
 * constraints stored on the pass. Any other kind places the outer layer's lookahead placeable in
 * the wrapping layer's scope, or in the owner's placement scope when no such scope is found.
 */
package unnamed;

public final class LookaheadPlacer implements BlockingAction {
    public final byte kind;
    public final LookaheadPass pass;

    public LookaheadPlacer(LookaheadPass pass, byte kind) {
        this.kind = kind;
        this.pass = pass;
    }

    @Override
    public final Object execute() {
        byte kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        NodeSet alignmentNodes = null;
        PlaceContext scope = null;
        LookaheadPass pass = this.pass;
        switch (kind) {
            case 0:
                {
                    LayoutState state = pass.layoutState;
                    int last = 0;
                    // Restarts the placement counter for this round. Every child is then set to
                    // Integer.MAX_VALUE, so a child still at MAX_VALUE after placeChildren was not
                    // placed in this round.
                    state.nextPlaceOrder = 0;
                    TreeNode node = state.node;
                    NodeVector children = node.children();
                    Object[] items = children.items;
                    int count = children.size;
                    // Remember the previous order and mark every child as not placed yet.
                    for (int index = 0; index < count; index++) {
                        LookaheadPass child = ((TreeNode) items[index]).layoutState.lookaheadPass;
                        child.getClass();
                        child.previousPlaceOrder = child.placeOrder;
                        child.placeOrder = Integer.MAX_VALUE;
                        // InLayoutBlock usage is cleared before placement, so any such usage found
                        // afterwards was set during this round.
                        if (child.usage == UsageKind.InLayoutBlock) {
                            child.usage = UsageKind.NotUsed;
                        }
                    }
                    NodeVector children2 = node.children();
                    Object[] items2 = children2.items;
                    int count2 = children2.size;
                    for (int index = 0; index < count2; index++) {
                        LookaheadPass child = ((TreeNode) items2[index]).layoutState.lookaheadPass;
                        child.getClass();
                        // queried is cleared before placement, and the last loop copies it into
                        // previousQueried. After the pass, previousQueried tells whether alignment
                        // was queried in this round.
                        child.alignment.queried = false;
                    }
                    // Without a lookahead layer, this branch falls through to Errors.illegalState
                    // below.
                    LookaheadLayer lookahead = pass.layer().lookaheadLayer;
                    if (lookahead != null) {
                        NodeListView list = (NodeListView) node.childList();
                        int listSize = ((NodeVector) list.vector).size;
                        for (int index = 0; index < listSize; index++) {
                            TreeNode child = (TreeNode) list.get(index);
                            LayerPlaceable placeable = child.chain.inner.lookahead();
                            if (placeable != null) {
                                // Children that are already placing for alignment are recorded,
                                // and the set is created only when the first one is found. During
                                // placeChildren, every child takes the layer's own
                                // placingForAlignment value.
                                if (placeable.placingForAlignment) {
                                    if (alignmentNodes == null) {
                                        alignmentNodes = new NodeSet();
                                    }
                                    alignmentNodes.add(child);
                                }
                                placeable.placingForAlignment = lookahead.placingForAlignment;
                            }
                        }
                        lookahead.result().placeChildren();
                        NodeListView list2 = (NodeListView) node.childList();
                        int listSize2 = ((NodeVector) list2.vector).size;
                        int index = 0;
                        // Restore the alignment flag only on the children that had it before.
                        while (true) {
                            // A child not in the set gets false, and when no set was created every
                            // child gets false.
                            boolean restore = true;
                            if (index >= listSize2) {
                                break;
                            }
                            TreeNode child = (TreeNode) list2.get(index);
                            if (alignmentNodes == null || !alignmentNodes.contains(child)) {
                                restore = false;
                            }
                            LayerPlaceable placeable = child.chain.inner.lookahead();
                            if (placeable != null) {
                                placeable.placingForAlignment = restore;
                            }
                            index++;
                        }
                        NodeVector children3 = node.children();
                        Object[] items3 = children3.items;
                        int count3 = children3.size;
                        for (int index2 = 0; index2 < count3; index2++) {
                            LookaheadPass child = ((TreeNode) items3[index2]).layoutState.lookaheadPass;
                            child.getClass();
                            int previous = child.previousPlaceOrder;
                            int current = child.placeOrder;
                            // Example: a child placed last round with order 2 that placeChildren
                            // skipped keeps MAX_VALUE, so it differs from 2 and is marked not
                            // placed. A child unplaced in both rounds has MAX_VALUE twice and is
                            // left alone.
                            if (previous != current && current == Integer.MAX_VALUE) {
                                child.markNotPlaced(true);
                            }
                        }
                        NodeVector children4 = node.children();
                        Object[] items4 = children4.items;
                        int count4 = children4.size;
                        // last, still 0 here, serves as the loop index.
                        for (; last < count4; last++) {
                            LookaheadPass child = ((TreeNode) items4[last]).layoutState.lookaheadPass;
                            child.getClass();
                            AlignmentState alignment = child.alignment;
                            alignment.previousQueried = alignment.queried;
                        }
                        return unit;
                    }
                    Errors.illegalState("Expected lookahead delegate");
                    return null;
                }
            case 1:
                {
                    MeasuredLookahead measured = pass.layoutState.outerLayer().lookahead();
                    measured.getClass();
                    // Uses the constraints already stored on the pass and only remeasures; no
                    // placement happens in this branch.
                    measured.remeasure(pass.constraints);
                    return unit;
                }
            default:
                {
                    LayoutState state = pass.layoutState;
                    // For an attached node that is not a lookahead root, the scope comes from the
                    // wrapping layer's lookahead placeable. For a lookahead root or a detached
                    // node, it comes from the wrapping layer itself.
                    if (!CoroutineBuilders.isLookaheadRoot(state.node) && !state.detached) {
                        LayoutLayer wrapper = state.outerLayer().wrappedBy;
                        if (wrapper != null) {
                            LayerPlaceable placeable = wrapper.lookahead();
                            if (placeable != null) {
                                scope = placeable.scope;
                            }
                        }
                    } else {
                        LayerPlaceable wrapper = state.outerLayer().wrappedBy;
                        if (wrapper != null) {
                            scope = wrapper.scope;
                        }
                    }
                    // When neither path gives a scope, the node's owner is looked up through
                    // Owners.require and its host view supplies the placement scope.
                    PlaceContext target = scope == null ? ((HostView) Owners.require(state.node)).getPlacementScope() : scope;
                    LookaheadPlaceable placeable = state.outerLayer().lookahead();
                    placeable.getClass();
                    // The pass's layerBlock is handed to the placement together with the
                    // placeable.
                    PlaceContext.place(target, placeable, pass.layerBlock);
                    return unit;
                }
        }
    }
}
