/*
 * Measurement helper for one lazy list pass. It holds the list-wide layout settings and turns an
 * item index into a MeasuredItem by combining the item's key, content type and measured placeables
 * with those settings. The constructor also derives the constraints children are measured with.
 */
package unnamed;

import java.util.List;

public final class LazyListMeasured extends MeasureHelper {
    public final boolean reverse;
    public final long contentPadding;
    public final ItemSource itemsInfo;
    public final LazyMeasureScope state;
    public final CrossAlignment alignment;
    public final ItemArrangement arrangement;
    public final int itemCount;
    public final int spacing;
    public final int crossAxisOffset;
    public final int totalSize;
    public final SegmentQueue itemProvider;
    public final LazyMeasureScope measuredItems;
    public final long childConstraints;

    public LazyListMeasured(long constraints, boolean reverse, ItemSource itemsInfo, LazyMeasureScope state, int itemCount, int spacing,
            CrossAlignment alignment, ItemArrangement arrangement, int crossAxisOffset, int totalSize, long contentPadding, SegmentQueue itemProvider) {
        super((byte) 1);
        this.reverse = reverse;
        this.state = state;
        this.itemCount = itemCount;
        this.spacing = spacing;
        this.alignment = alignment;
        this.arrangement = arrangement;
        this.crossAxisOffset = crossAxisOffset;
        this.totalSize = totalSize;
        this.contentPadding = contentPadding;
        this.itemProvider = itemProvider;
        this.itemsInfo = itemsInfo;
        // measuredItems and state are the same object: placeables are measured through it, and the
        // layout direction is read from its measureScope.
        this.measuredItems = state;
        // Only one axis is bounded. With reverse set, width keeps the incoming max width and
        // height is Integer.MAX_VALUE; without it, width is unbounded and height keeps the
        // incoming max height. Both minimums are 0.
        this.childConstraints = ConstraintsFactory.create(0, reverse ? ConstraintsUtil.maxWidth(constraints) : Integer.MAX_VALUE, 0,
                !reverse ? ConstraintsUtil.maxHeight(constraints) : Integer.MAX_VALUE, 5);
    }

    public final MeasuredItem createItem(int index, long constraints) {
        ItemSource itemsInfo = this.itemsInfo;
        Object key = itemsInfo.keyAt(index);
        Object contentType = itemsInfo.content.contentTypeAt(index);
        List placeables = measurePlaceables(this.measuredItems, index, constraints);
        // The last item gets no trailing spacing: with itemCount 5 and spacing 8, index 3 gets 8
        // and index 4 gets 0.
        int itemSpacing = index == this.itemCount - 1 ? 0 : this.spacing;
        DirectionMode layoutDirection = this.state.measureScope.getLayoutDirection();
        PlacementAnimator animator = this.itemProvider.animator;
        return new MeasuredItem(index, placeables, this.reverse, this.alignment, this.arrangement, layoutDirection, this.crossAxisOffset,
                this.totalSize, itemSpacing, this.contentPadding, key, contentType, animator, constraints);
    }
}
