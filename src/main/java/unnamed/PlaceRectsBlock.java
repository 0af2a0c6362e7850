/*
 * A placement callback that positions two measured layouts in a placement scope. The first goes at
 * fixed coordinates; the second goes at a fixed x and a y read from the collector.
 */
package unnamed;

public final class PlaceRectsBlock implements Function1Like {
    public final MeasuredLayout dst;
    public final int dstX;
    public final int dstY;
    public final MeasuredLayout src;
    public final int srcX;
    public final Collector offsets;

    public PlaceRectsBlock(MeasuredLayout a, int i, int i2, MeasuredLayout b, int i3, Collector f) {
        this.dst = a;
        this.dstX = i;
        this.dstY = i2;
        this.src = b;
        this.srcX = i3;
        this.offsets = f;
    }

    @Override
    public final Object invoke(Object obj) {
        PlacementScope $this$placeRelative = (PlacementScope) obj;
        PlacementScope.placeRect($this$placeRelative, this.dst, this.dstX, this.dstY);
        // The y is read from offsets.value each time this runs, not at construction, so later
        // changes to the collector move the second layout.
        PlacementScope.placeRect($this$placeRelative, this.src, this.srcX, this.offsets.value);
        return Unit.INSTANCE;
    }
}
