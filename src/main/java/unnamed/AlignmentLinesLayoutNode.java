/*
 * Enforces a minimum square size on a single measured child during layout. measure reads a minimum
 * size from a composition local, grows the reported width and height up to it, and places the
 * child centred inside the larger box. When the minimum is enforced, it also records how far the
 * child is shifted left and down as two alignment lines.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AlignmentLinesLayoutNode extends ModifierNodeBase implements Cancellable, LocalConsumerNode {
    public LinkedHashMap alignmentLines;

    @Override
    public final MeasureResult2 measure(MeasureScopeImpl scope, Measurable measurable, long j) {
        // A negative local value is clamped to zero, which later turns enforcement off.
        float f = ((FloatCompare) NodeLocals.currentValueOf(this, MinimumInteractiveSize.local)).value;
        if (f < 0.0f) {
            f = 0.0f;
        }

        MeasuredLayout e = measurable.e(j);
        // Enforcement needs the node attached and a minimum that is a number above zero; NaN or 0
        // leaves the child's own size.
        boolean enforce = this.attached && !Float.isNaN(f) && FloatCompare.compare(f, 0.0f) > 0;
        int minPx = !Float.isNaN(f) ? scope.roundToPx(f) : 0;
        int width = e.measuredWidth;
        if (enforce) {
            width = Math.max(width, minPx);
        }
        int height = e.measuredHeight;
        if (enforce) {
            height = Math.max(height, minPx);
        }

        if (enforce) {
            LinkedHashMap linkedHashMap = this.alignmentLines;
            if (linkedHashMap == null) {
                linkedHashMap = new LinkedHashMap<>(2);
                this.alignmentLines = linkedHashMap;
            }
            // Offsets of the measured content when centered within the enlarged size
            HorizontalLine leftLine = MinimumInteractiveSize.leftLine;
            // Half the extra space, rounded: minPx 48 and width 30 give round(9.0) = 9; a child
            // wider than minPx gives a negative value, stored as 0.
            int leftOffset = Math.round((minPx - e.measuredWidth) / 2.0f);
            linkedHashMap.put(leftLine, leftOffset < 0 ? 0 : leftOffset);
            VerticalLine topLine = MinimumInteractiveSize.topLine;
            int topOffset = Math.round((minPx - e.measuredHeight) / 2.0f);
            linkedHashMap.put(topLine, topOffset >= 0 ? topOffset : 0);
        }
        Map linkedHashMap2 = this.alignmentLines;
        // Alignment.a is passed when no alignment map has been created yet.
        return scope.layout(width, height, linkedHashMap2 == null ? Alignment.a : linkedHashMap2, new CenteredPlacement(width, e, height));
    }
}
