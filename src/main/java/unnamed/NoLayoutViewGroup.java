/*
 * A ViewGroup that opts out of measuring and layout: it measures to 0×0, reports no children,
 * ignores layout passes and layout requests, and returns null from invalidateChildInParent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class NoLayoutViewGroup extends ViewGroup {

    public NoLayoutViewGroup(Context context) {
        super(context);
    }

    public final void drawChildInto(DrawCanvas drawCanvas, View view, long j) {
        Canvas canvas = CanvasDefaults.EMPTY;
        // drawCanvas must be an AndroidDrawCanvas or the cast throws ClassCastException. The child
        // is drawn on its native canvas through ViewGroup.drawChild.
        super.drawChild(((AndroidDrawCanvas) drawCanvas).nativeCanvas, view, j);
    }

    public final void forceLayout() {
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    public final ViewParent invalidateChildInParent(int[] location, Rect rect) {
        return null;
    }

    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public final void requestLayout() {
    }
}
