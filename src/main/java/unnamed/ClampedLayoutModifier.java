/*
 * Layout modifier that gives a single child optional minimum width and height, converted to pixels
 * with roundToPx. A NaN in minWidth or minHeight means that axis has no minimum. Intrinsic queries
 * raise the child's answer to the rounded minimum. measure raises the incoming minimum constraint
 * only when it is zero, and caps it at the incoming maximum. It then lays out at the child's
 * measured size and places the child through a placement callback.
 */
package unnamed;

public final class ClampedLayoutModifier extends ModifierNodeBase implements MeasuringNode {
    public float minWidth;
    public float minHeight;

    @Override
    public final int maxIntrinsicHeight(IntrinsicScope scope, ChildMeasurable measurable, int i) {
        int intrinsic = measurable.maxIntrinsicHeight(i);
        // NaN turns the floor off, so the child's value is returned as is. Otherwise the larger
        // value wins: a child height of 30 with minHeight rounding to 48 gives 48.
        int lower = !Float.isNaN(this.minHeight) ? scope.roundToPx(this.minHeight) : 0;
        return intrinsic < lower ? lower : intrinsic;
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicScope scope, ChildMeasurable measurable, int i) {
        int intrinsic = measurable.maxIntrinsicWidth(i);
        // Same floor rule as the height queries: a negative rounded minWidth never wins, because
        // the child's value is at least as large.
        int lower = !Float.isNaN(this.minWidth) ? scope.roundToPx(this.minWidth) : 0;
        return intrinsic < lower ? lower : intrinsic;
    }

    @Override
    public final MeasureResult2 measure(MeasureScopeImpl measureScopeImpl, ChildMeasurable measurable, long j) {
        int minW;
        int maxW;
        int minH;
        int maxH;
        MeasureResult2 result;
        // A non-zero incoming minimum width is kept as it is. Only a zero minimum is replaced by
        // minWidth, and NaN keeps the incoming constraints.
        if (Float.isNaN(this.minWidth) || ConstraintValues.minWidth(j) != 0) {
            minW = ConstraintValues.minWidth(j);
            maxW = ConstraintValues.maxWidth(j);
        } else {
            int px = measureScopeImpl.roundToPx(this.minWidth);
            int limit = ConstraintValues.maxWidth(j);
            // Negative rounded values become 0, and the result is capped at the maximum so that
            // min never exceeds max. Example: minWidth rounding to 120 px with maxWidth 100 gives
            // min 100, max 100.
            if (px <= 0) {
                px = 0;
            }
            minW = px > limit ? limit : px;
            maxW = limit;
        }
        if (Float.isNaN(this.minHeight) || ConstraintValues.minHeight(j) != 0) {
            minH = ConstraintValues.minHeight(j);
            maxH = ConstraintValues.maxHeight(j);
        } else {
            // Same rule for height: clamp at 0, cap at maxHeight, keep maxHeight as the upper
            // bound.
            int px2 = measureScopeImpl.roundToPx(this.minHeight);
            int limit2 = ConstraintValues.maxHeight(j);
            if (px2 <= 0) {
                px2 = 0;
            }
            minH = px2 > limit2 ? limit2 : px2;
            maxH = limit2;
        }
        // The child picks its size within the adjusted constraints, and the layout takes that size
        // as its own.
        MeasuredLayout measuredLayout = measurable.measure(ConstraintsFactory.create(minW, maxW, minH, maxH));
        int width = measuredLayout.measuredWidth;
        int height = measuredLayout.measuredHeight;
        // The placement callback keeps the measured child so that it can be placed once layout
        // runs.
        PlacementLambda placement = new PlacementLambda(measuredLayout, (byte) 14);
        result = measureScopeImpl.layout(width, height, EmptyMapValue.INSTANCE, placement);
        return result;
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicScope scope, ChildMeasurable measurable, int i) {
        int intrinsic = measurable.minIntrinsicWidth(i);
        int lower = !Float.isNaN(this.minWidth) ? scope.roundToPx(this.minWidth) : 0;
        return intrinsic < lower ? lower : intrinsic;
    }

    @Override
    public final int minIntrinsicHeight(IntrinsicScope scope, ChildMeasurable measurable, int i) {
        int intrinsic = measurable.minIntrinsicHeight(i);
        int lower = !Float.isNaN(this.minHeight) ? scope.roundToPx(this.minHeight) : 0;
        return intrinsic < lower ? lower : intrinsic;
    }
}
