/*
 * Declares coordinate conversions between a layout, its parent, the root, the window and the
 * screen. Positions and offsets travel as packed long values, and transforms write into a float
 * matrix the caller supplies.
 */
package unnamed;

public interface LayoutCoordinates {
    void transformToRoot(float[] matrix);

    long localPositionOf(LayoutCoordinates sourceCoordinates, long relativeToOther);

    void transformFrom(LayoutCoordinates sourceCoordinates, float[] matrix);

    BoundingBox localBoundingBoxOf(LayoutCoordinates sourceCoordinates, boolean clipBounds);

    long positionInRoot();

    long windowToLocal(long relativeToWindow);

    boolean isAttached();

    long localToRoot(long relative);

    long localToScreen(long relative);

    long rootToLocal(long relativeToRoot);

    LayoutCoordinates getParentLayoutCoordinates();

    long localPositionOfOther(LayoutCoordinates other, long relativeToOther);

    long windowToRoot(long relativeToWindow);
}
