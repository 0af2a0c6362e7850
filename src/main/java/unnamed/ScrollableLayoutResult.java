/*
 * Measurement result for a scrollable list that forwards every MeasureResult2 query and child
 * placement to a wrapped delegate while carrying scroll state: the visible items, anchor, first
 * index, spacing bounds, orientation and offsets. shiftItems applies a small scroll delta directly
 * to the already measured items when the edge items stay within their spacing bounds, and returns
 * a new result sharing the same, now shifted, item list; when that is not possible it returns null
 * before changing anything. getPackedSize combines the delegate's two dimensions into one long.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class ScrollableLayoutResult implements MeasureResult2
{
    public final int startSpacing;
    public final ItemInfo anchor;
    public final int endSpacing;
    public final boolean fixed;
    public final int maxScroll;
    public final MeasureResult2 delegate;
    public final int index;
    public final ItemProvider provider;
    public final float crossOffset;
    public final boolean reversed;
    public final CoroutineScope scope;
    public final float spacing;
    public final int viewportSize;
    public final List items;
    public final Orientation orientation;
    public final int scrollOffset;
    public final int extraSpacing;
    public final long constraints;
    
    public ScrollableLayoutResult(final ItemInfo anchor, final int index, final boolean reversed, final float crossOffset, final MeasureResult2 delegate, final float spacing, final boolean fixed, final CoroutineScope scope, final ItemProvider provider, final long constraints, final int viewportSize, final List items, final int startSpacing, final int endSpacing, final int extraSpacing, final Orientation orientation, final int scrollOffset, final int maxScroll) {
        this.anchor = anchor;
        this.index = index;
        this.reversed = reversed;
        this.crossOffset = crossOffset;
        this.delegate = delegate;
        this.spacing = spacing;
        this.fixed = fixed;
        this.scope = scope;
        this.provider = provider;
        this.constraints = constraints;
        this.viewportSize = viewportSize;
        this.items = items;
        this.startSpacing = startSpacing;
        this.endSpacing = endSpacing;
        this.extraSpacing = extraSpacing;
        this.orientation = orientation;
        this.scrollOffset = scrollOffset;
        this.maxScroll = maxScroll;
    }
    
    @Override
    public final int getHeight() {
        return this.delegate.getHeight();
    }
    
    @Override
    public final int getMainAxisSize() {
        return this.delegate.getMainAxisSize();
    }
    
    @Override
    public final Map getAlignmentLines() {
        return this.delegate.getAlignmentLines();
    }
    
    @Override
    public final Function1Like getViewportRange() {
        return this.delegate.getViewportRange();
    }
    
    @Override
    public final Function1Like getPlacementBlock() {
        return this.delegate.getPlacementBlock();
    }
    
    @Override
    public final ParentData getParentData() {
        return this.delegate.getParentData();
    }
    
    @Override
    public final void placeChildren() {
        this.delegate.placeChildren();
    }
    
    public final ScrollableLayoutResult shiftItems(final int delta, final boolean updatePlacement) {
        // Each early null below leaves the items unchanged; the checks reject a fixed result, no
        // items, no anchor, a target index outside 0 until anchor.size(), and placeholder items at
        // either end.
        if (this.fixed) {
            return null;
        }
        final List items = this.items;
        if (items.isEmpty()) {
            return null;
        }
        final ItemInfo anchor = this.anchor;
        if (anchor == null) {
            return null;
        }
        final int size = anchor.size();
        // A positive delta moves toward lower indices, e.g. index 5 and delta 2 give 3.
        final int newIndex = this.index - delta;
        if (newIndex < 0) {
            return null;
        }
        if (newIndex >= size) {
            return null;
        }
        final ItemInfo first = (ItemInfo)Lists.first(items);
        final ItemInfo last = (ItemInfo)Lists.last(items);
        if (first.placeholder) {
            return null;
        }
        if (last.placeholder) {
            return null;
        }
        // The shift must leave a strict margin to the spacing bounds. For delta 10: startSpacing 0
        // and first.offset -30 leave 30, endSpacing 500 and last.offset 450 leave 50, and min 30 >
        // 10 so the shift proceeds; delta 30 would return null. For a negative delta the room is
        // measured from each edge item's far end, size + offset, minus its spacing.
        if (delta < 0) {
            if (Math.min(first.size() + first.offset - this.startSpacing, last.size() + last.offset - this.endSpacing) <= -delta) {
                return null;
            }
        }
        else if (Math.min(this.startSpacing - first.offset, this.endSpacing - last.offset) <= delta) {
            return null;
        }
        final int size2 = items.size();
        for (int i = 0; i < size2; ++i) {
            final ItemInfo item = (ItemInfo)items.get(i);
            final boolean itemReversed = item.reversed;
            final int[] offsets = item.offsets;
            // Placeholder items keep their positions.
            if (!item.placeholder) {
                item.offset += delta;
                // offsets holds interleaved pairs; only the even entries move for normal items and
                // only the odd ones for reversed items, e.g. {5, 7, 9, 11} with delta 3 becomes
                // {8, 7, 12, 11} when not reversed.
                for (int j = 0; j < offsets.length; ++j) {
                    final int parity = j & 0x1;
                    if ((itemReversed && parity != 0) || (!itemReversed && parity == 0)) {
                        offsets[j] += delta;
                    }
                }
                // When requested, each child of the item is placed again through its placer with
                // the item's span.
                if (updatePlacement) {
                    for (int size3 = item.children.size(), k = 0; k < size3; ++k) {
                        item.placer.place(k, item.span);
                    }
                }
            }
        }
        // The new result is marked reversed if this one was or the shift was positive, and delta
        // itself becomes its crossOffset; items is the same list, so this result also sees the
        // shifted offsets.
        final boolean reversed = this.reversed || delta > 0;
        return new ScrollableLayoutResult(this.anchor, newIndex, reversed, (float)delta, this.delegate, this.spacing, this.fixed, this.scope, this.provider, this.constraints, this.viewportSize, items, this.startSpacing, this.endSpacing, this.extraSpacing, this.orientation, this.scrollOffset, this.maxScroll);
    }
    
    public final long getPackedSize() {
        final MeasureResult2 delegate = this.delegate;
        // Main-axis size goes in the high 32 bits and height in the low 32, masked so a negative
        // height cannot set the high bits; e.g. 100 and 50 give 0x0000006400000032.
        return ((long)delegate.getMainAxisSize() << 32 | ((long)delegate.getHeight() & 0xFFFFFFFFL));
    }
}
