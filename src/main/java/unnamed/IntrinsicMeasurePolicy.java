/*
 * Measures children in mode 0 and sizes the layout to fit them; any other mode throws. With no
 * children the layout takes the constraint bounds, with one child its measured size, and with
 * several the largest measured width and the largest measured height among them. Each chosen size
 * goes through ConstraintUtils together with the constraints before scope.layout builds the
 * result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class IntrinsicMeasurePolicy extends MeasurePolicyBase {
    /**
     * Shared mode 0 instance; its name is handed to MeasurePolicyBase.
     */
    public static final IntrinsicMeasurePolicy UNDEFINED_INSTANCE = new IntrinsicMeasurePolicy("Undefined intrinsics block and it is required", (byte) 0);
    public final byte mode;

    public IntrinsicMeasurePolicy(String name, byte mode) {
        super(name);
        this.mode = mode;
    }

    @Override
    public final MeasureResult2 measure(MeasureScopeImpl scope, List measurables, long constraints) {
        switch (mode) {
            case 0: {
                MeasureResult2 result;
                if (measurables.size() != 0) {
                    if (measurables.size() != 1) {
                        ArrayList placeables = new ArrayList(measurables.size());
                        int count = measurables.size();
                        int maxWidth = 0;
                        int maxHeight = 0;
                        int index = 0;

                        while (true) {
                            if (index >= count) {
                                // Example: children measured at 30x10 and 20x40 give maxWidth 30
                                // and maxHeight 40, and the placer receives both placeables in
                                // measure order.
                                result = scope.layout(ConstraintUtils.fixedWidth(maxWidth, constraints), ConstraintUtils.fixedHeight(maxHeight, constraints), EmptyAlignmentLines.INSTANCE, new ChildPlacer(placeables, (byte) 1));
                                break;
                            }

                            // Every child is measured with the same incoming constraints.
                            MeasuredLayout placeable = ((Measurable)measurables.get(index)).measure(constraints);
                            maxWidth = Math.max(placeable.measuredWidth, maxWidth);
                            maxHeight = Math.max(placeable.measuredHeight, maxHeight);
                            placeables.add(placeable);
                            ++index;
                        }
                    } else {
                        // A single child skips the list and the max loop and is handed straight to
                        // a SinglePlacer.
                        MeasuredLayout placeable = ((Measurable)measurables.get(0)).measure(constraints);
                        result = scope.layout(ConstraintUtils.fixedWidth(placeable.measuredWidth, constraints), ConstraintUtils.fixedHeight(placeable.measuredHeight, constraints), EmptyAlignmentLines.INSTANCE, new SinglePlacer(placeable, (byte) 8));
                    }
                } else {
                    // With no children the size comes from ConstraintBounds of the constraints,
                    // and the placer gets no placeables.
                    result = scope.layout(ConstraintBounds.width(constraints), ConstraintBounds.height(constraints), EmptyAlignmentLines.INSTANCE, new EmptyPlacer((byte) 9));
                }

                return result;
            }
            default:
                throw new IllegalStateException("Undefined measure and it is required");
        }
    }
}
