/*
 * Layout hooks: placing children within a total size, packing a size from main and cross bounds,
 * reading a child's minimum and maximum width, and building the result for one line of children.
 */
package unnamed;

public interface PacketCodec {
    void calculateSpacing(int totalSize, int[] sizes, int[] outPositions, MeasureScopeImpl scope);

    long computeSize(int mainSize, int crossMin, int crossMax, boolean fill);

    int getMinWidth(MeasuredLayout layout);

    int getMaxWidth(MeasuredLayout layout);

    MeasureResult2 createLayout(MeasuredLayout[] layouts, MeasureScopeImpl scope, int[] positions, int mainSize, int crossSize, int[] crossOffsets, int lineIndex, int startIndex, int endIndex);
}
