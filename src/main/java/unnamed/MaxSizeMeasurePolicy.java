/*
 * Measures every child with the incoming constraints and sizes itself to the largest child width
 * and the largest child height, then places the children through a PlacementBlock. The size is
 * also written into the shared measure state. Every lookahead pass writes it, but main passes
 * write it only until the first lookahead pass sets hasMeasured. Intrinsic queries report the
 * maximum over all children, or 0 when there are none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MaxSizeMeasurePolicy implements LayoutPolicy {
    /**
     * Becomes true on the first lookahead pass and is never reset here. From then on, main passes
     * stop writing the state.
     */
    public boolean hasMeasured;
    public final MeasureStateHolder measureState;

    public MaxSizeMeasurePolicy(MeasureStateHolder measureState) {
        this.measureState = measureState;
    }

    @Override
    public final MeasureResultHolder measure(MeasureContext scope, List measurables, long constraints) {
        StateCell states = this.measureState.state;
        ArrayList placeables = new ArrayList<>(measurables.size());
        int size = measurables.size();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < size; i++) {
            MeasuredLayout child = ((MeasurableChild) measurables.get(i)).measure(constraints);
            maxWidth = Math.max(maxWidth, child.measuredWidth);
            maxHeight = Math.max(maxHeight, child.measuredHeight);
            placeables.add(child);
        }
        if (scope.isLookahead()) {
            hasMeasured = true;
            // Packs the width into the high 32 bits and the height into the low 32 bits, and
            // masking the height stops sign extension. E.g. children of 100x40 and 60x80 give
            // 100x80, packed as (100 << 32) | 80.
            states.setValue(new PackedSize(maxHeight & 0xFFFFFFFFL | ((long) maxWidth << 32)));
        } else if (!hasMeasured) {
            states.setValue(new PackedSize(maxHeight & 0xFFFFFFFFL | ((long) maxWidth << 32)));
        }
        PlacementBlock group = new PlacementBlock(placeables, (byte) 0);
        return scope.layout(maxWidth, maxHeight, AlignmentLines.EMPTY, group);
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicScope scope, List measurables, int height) {
        if (measurables.isEmpty()) return 0;
        // Seeding the maximum with the first child, not 0, keeps the result a true maximum over
        // the children.
        int maxMin = ((MeasurableChild) measurables.get(0)).minIntrinsicWidth(height);
        for (int i = 1; i <= measurables.size() - 1; i++) {
            int candidate = ((MeasurableChild) measurables.get(i)).minIntrinsicWidth(height);
            if (candidate > maxMin) maxMin = candidate;
        }
        return maxMin;
    }

    @Override
    public final int minIntrinsicHeight(IntrinsicScope scope, List measurables, int width) {
        if (measurables.isEmpty()) return 0;
        int maxMin = ((MeasurableChild) measurables.get(0)).minIntrinsicHeight(width);
        for (int i = 1; i <= measurables.size() - 1; i++) {
            int candidate = ((MeasurableChild) measurables.get(i)).minIntrinsicHeight(width);
            if (candidate > maxMin) maxMin = candidate;
        }
        return maxMin;
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicScope scope, List measurables, int width) {
        if (measurables.isEmpty()) return 0;
        int maxVal = ((MeasurableChild) measurables.get(0)).maxIntrinsicHeight(width);
        for (int i = 1; i <= measurables.size() - 1; i++) {
            int candidate = ((MeasurableChild) measurables.get(i)).maxIntrinsicHeight(width);
            if (candidate > maxVal) maxVal = candidate;
        }
        return maxVal;
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicScope scope, List measurables, int height) {
        if (measurables.isEmpty()) return 0;
        int maxVal = ((MeasurableChild) measurables.get(0)).maxIntrinsicWidth(height);
        for (int i = 1; i <= measurables.size() - 1; i++) {
            int candidate = ((MeasurableChild) measurables.get(i)).maxIntrinsicWidth(height);
            if (candidate > maxVal) maxVal = candidate;
        }
        return maxVal;
    }
}
