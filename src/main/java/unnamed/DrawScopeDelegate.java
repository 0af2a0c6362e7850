/*
 * Implements DrawScope by forwarding each drawing call and most unit conversions to a single
 * DrawContext, and adds two methods that run a chain of draw nodes. draw installs a canvas, size,
 * layout direction, style holder and state on the context's node owner, runs node.draw with this
 * scope, then puts the old values back. While that runs, contentNode names the node being drawn. A
 * call to drawNodes from inside it can then find the next node in the chain and draw it on the
 * same canvas with the same state. drawNodes throws when no node is set.
 */
package unnamed;

public final class DrawScopeDelegate implements DrawScope {

    /**
     * The context that every drawing and conversion method forwards to; its nodeOwner carries the
     * canvas, size, style holder, layout direction and state that draw swaps in and out.
     */
    public final DrawContext drawContent;
    /**
     * Node currently being drawn; draw sets it for the length of node.draw(this) and then puts the
     * previous value back, so nested draw calls each see their own node, and drawNodes throws when
     * it is null.
     */
    public DrawNode contentNode;

    public DrawScopeDelegate() {
        DrawContext drawContext = new DrawContext();
        this.drawContent = drawContext;
    }

    @Override
    public final float toPx(float dp) {
        // Multiplies by the context density, e.g. 8 dp at density 2.5 gives 20 px.
        return dp * this.drawContent.getDensity();
    }

    @Override
    public final DrawNodeOwner getDrawNodeOwner() {
        return this.drawContent.nodeOwner;
    }

    @Override
    public final float toDp(long sp) {
        return this.drawContent.toDp(sp);
    }

    @Override
    public final void drawRect(Painter painter, long offset, long size, long destSize, float alpha, ColorFilter colorFilter, int blendMode) {
        this.drawContent.drawRect(painter, offset, size, destSize, alpha, colorFilter, blendMode);
    }

    @Override
    public final int toDpInt(float dp) {
        return this.drawContent.toDpInt(dp);
    }

    @Override
    public final void drawImage(long color, long topLeft, long size, DrawStyle style, int blendMode) {
        this.drawContent.drawImage(color, topLeft, size, style, blendMode);
    }

    @Override
    public final long getSize() {
        return this.drawContent.getSize();
    }

    @Override
    public final void drawPath(Path path, long color, DrawStyle style) {
        this.drawContent.drawPath(path, color, style);
    }

    /**
     * Draws what follows contentNode in its chain: the first matching child node and its
     * delegates, or, when none is found, a modifier node reached from the content node, all on the
     * canvas and state currently installed by draw.
     */
    public final void drawNodes() {
        DrawContext drawContext = this.drawContent;
        DrawNodeOwner drawNodeOwner = drawContext.nodeOwner;
        Canvas canvas = drawContext.nodeOwner.getCanvas();
        DrawNode node = this.contentNode;
        if (node == null) {
            throw ErrorFactory.illegalState("Attempting to drawContent for a `null` node. This usually means that a call to ContentDrawScope#drawContent() has been captured inside a lambda, and is being invoked outside of the draw pass. Capturing the scope this way is unsupported - if you are trying to record drawContent with graphicsLayer.record(), make sure you are using the GraphicsLayer#record function within DrawScope, instead of the member function on GraphicsLayer.");
        }
        // The cast assumes the content node is also an ItemSnapshot; any other DrawNode makes it
        // throw a ClassCastException.
        ItemSnapshot contentItem = (ItemSnapshot) node;
        ItemSnapshot innermostDelegatableNode = contentItem.node.child;
        // Looks for the next child with kind bit 4, giving up at one with kind bit 2
        search:
        {
            // childKindSet is checked first so that a chain with no bit-4 node below is skipped
            // without walking it.
            if (innermostDelegatableNode != null && (innermostDelegatableNode.childKindSet & 4) != 0) {
                for (; innermostDelegatableNode != null; innermostDelegatableNode = innermostDelegatableNode.child) {
                    int kindSet = innermostDelegatableNode.kindSet;
                    // Reaching a bit-2 node before a bit-4 node ends the search with no result.
                    if ((kindSet & 2) != 0) {
                        break;
                    }
                    if ((kindSet & 4) != 0) {
                        break search;
                    }
                }
            }
            // Reached when the walk finds nothing or the first check fails; the fallback below
            // then runs.
            innermostDelegatableNode = null;
        }
        if (innermostDelegatableNode != null) {
            NodeQueue queue = null;
            while (innermostDelegatableNode != null) {
                // A draw node is drawn through its owner's shared draw scope, sized from the
                // measured size of the node requireNode returns for bit 4, with the state the node
                // owner currently holds.
                if (innermostDelegatableNode instanceof DrawNode) {
                    DrawNode drawNode = (DrawNode) innermostDelegatableNode;
                    DrawModifierNode requireNode2 = SettingKeys.requireNode(drawNode, 4);
                    Owner owner = requireNode2.owner;
                    owner.getClass();
                    ((SemanticsOwnerHolder) OwnerAccess.get(owner)).getSharedDrawScope().draw(canvas, FlowCollector.layerLong(requireNode2.measuredSize), requireNode2, drawNode, (DrawState) drawNodeOwner.state);
                } else if ((innermostDelegatableNode.kindSet & 4) != 0 && (innermostDelegatableNode instanceof DelegatingNode)) {
                    ItemSnapshot delegate = ((DelegatingNode) innermostDelegatableNode).delegate;
                    int i = 0;
                    while (delegate != null) {
                        if ((delegate.kindSet & 4) != 0) {
                            i++;
                            // With exactly one match the loop moves straight into that delegate
                            // without using the queue. With more, the first match and every later
                            // one go into a queue created on demand with room for 16; for example
                            // delegates A (bit 4), B (no bit 4), C (bit 4) give the queue A then
                            // C.
                            if (i == 1) {
                                innermostDelegatableNode = delegate;
                            } else {
                                if (queue == null) {
                                    queue = new NodeQueue(new ItemSnapshot[16]);
                                }
                                if (innermostDelegatableNode != null) {
                                    queue.add(innermostDelegatableNode);
                                    innermostDelegatableNode = null;
                                }
                                queue.add(delegate);
                            }
                        }
                        delegate = delegate.child;
                    }
                    // Zero or several matches fall through to take the next queued node.
                    if (i == 1) {
                        continue;
                    }
                }
                innermostDelegatableNode = SettingKeys.nextFromQueue(queue);
            }
            // The fallback below never runs once a child node has been found.
            return;
        }
        // Fallback: the modifier node that requireNode gives for bit 4 on the content node is
        // drawn directly.
        DrawModifierNode drawModifierNode = SettingKeys.requireNode(node, 4);
        // When its tail is the content node's own item, the wrapped node is drawn instead;
        // getClass throws a NullPointerException if wrapped is null.
        if (drawModifierNode.getTail() == contentItem.node) {
            drawModifierNode = drawModifierNode.wrapped;
            drawModifierNode.getClass();
        }
        drawModifierNode.draw(canvas, (DrawState) drawNodeOwner.state);
    }

    /**
     * Draws node with drawModifierNode's layout direction and the given canvas, size and state,
     * all exposed through this scope's context for the length of the call.
     */
    public final void draw(Canvas canvas, long size, DrawModifierNode drawModifierNode, DrawNode node, DrawState state) {
        DrawNode previousNode = this.contentNode;
        this.contentNode = node;
        LayoutDirection layoutDirection = drawModifierNode.owner.layoutDirection;
        DrawNodeOwner drawNodeOwner = this.drawContent.nodeOwner;
        // All five owner values are saved before any is changed so that the finally block can put
        // back exactly what the caller had.
        DrawStyleHolder previousStyle = drawNodeOwner.getStyleHolder();
        LayoutDirection previousDirection = drawNodeOwner.getLayoutDirection();
        Canvas previousCanvas = drawNodeOwner.getCanvas();
        long previousSize = drawNodeOwner.getSize();
        DrawState previousState = (DrawState)drawNodeOwner.state;

        drawNodeOwner.setStyleHolder(drawModifierNode);
        drawNodeOwner.setLayoutDirection(layoutDirection);
        drawNodeOwner.setCanvas(canvas);
        drawNodeOwner.setSize(size);
        drawNodeOwner.state = state;
        // save here and restore in finally keep any canvas transform or clip that node applies
        // from reaching later drawing, even when node.draw throws.
        canvas.save();
        try {
            node.draw(this);
        } finally {
            canvas.restore();
            drawNodeOwner.setStyleHolder(previousStyle);
            drawNodeOwner.setLayoutDirection(previousDirection);
            drawNodeOwner.setCanvas(previousCanvas);
            drawNodeOwner.setSize(previousSize);
            drawNodeOwner.state = previousState;
        }
        // Putting the previous node back lets an outer draw call use drawNodes with its own node
        // after a nested call returns.
        this.contentNode = previousNode;
    }

    @Override
    public final long toPxSize(long size) {
        return this.drawContent.toPxSize(size);
    }

    @Override
    public final float getDensity() {
        return this.drawContent.getDensity();
    }

    @Override
    public final long getCenter() {
        return this.drawContent.getCenter();
    }

    @Override
    public final float textUnitToPx(long value) {
        return this.drawContent.textUnitToPx(value);
    }

    @Override
    public final void drawBrushPath(Path path, Brush brush, float alpha, DrawStyle style, int blendMode) {
        this.drawContent.drawBrushPath(path, brush, alpha, style, blendMode);
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        // Layout direction is read from the context's params, not from the node owner value that
        // draw sets.
        return this.drawContent.params.layoutDirection;
    }

    @Override
    public final void drawLine(long color, long start, long end, float strokeWidth) {
        this.drawContent.drawLine(color, start, end, strokeWidth);
    }

    @Override
    public final float getFontScale() {
        return this.drawContent.getFontScale();
    }

    @Override
    public final void drawCircle(long color, float radius, long center, DrawStyle style) {
        this.drawContent.drawCircle(color, radius, center, style);
    }

    @Override
    public final long toSp(float value) {
        return this.drawContent.toSp(value);
    }

    @Override
    public final float intToDp(int value) {
        return this.drawContent.intToDp(value);
    }

    @Override
    public final void drawBrushRect(Brush brush, long topLeft, long size, long cornerRadius, float alpha, DrawStyle style) {
        this.drawContent.drawBrushRect(brush, topLeft, size, cornerRadius, alpha, style);
    }

    @Override
    public final long dpToSp(float dp) {
        return this.drawContent.dpToSp(dp);
    }

    @Override
    public final float pxToDp(float px) {
        // Inverse of toPx: 20 px at density 2.5 gives 8 dp; a density of 0 yields infinity or NaN
        // rather than an exception, since this is float division.
        return px / this.drawContent.getDensity();
    }

    @Override
    public final long toDpSize(long size) {
        return this.drawContent.toDpSize(size);
    }

    @Override
    public final void drawArc(long color, float startAngle, float sweepAngle, long topLeft, long size, DrawStyle style) {
        this.drawContent.drawArc(color, startAngle, sweepAngle, topLeft, size, style);
    }

    @Override
    public final void drawRoundRect(long color, long topLeft, long size, long cornerRadius, DrawStyle style) {
        this.drawContent.drawRoundRect(color, topLeft, size, cornerRadius, style);
    }
}
