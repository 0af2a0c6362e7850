/*
 * Text span that shifts the baseline by a fraction of the font ascent (mode 0) or adds to the
 * horizontal skew (any other mode). It applies the same change to both draw and measure state, so
 * measured text matches what is drawn.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class ShiftSpan extends MetricAffectingSpan {
    public final float scale;
    public final byte mode;

    @Override
    public final void updateDrawState(TextPaint tp) {
        float f = scale;
        switch (mode) {
            case 0: {
                // ascent() is negative, so a positive scale moves text up: ascent -20 and scale
                // 0.5 give ceil(-10) = -10, and baselineShift drops by 10.
                int baselineOffset = (int) (float) Math.ceil((double) (tp.ascent() * f));
                tp.baselineShift = tp.baselineShift + baselineOffset;
                break;
            }
            default:
                tp.setTextSkewX(tp.getTextSkewX() + f);
                break;
        }
    }

    @Override
    public final void updateMeasureState(TextPaint tp) {
        float f = scale;
        switch (mode) {
            case 0: {
                int baselineOffset = (int) (float) Math.ceil((double) (tp.ascent() * f));
                tp.baselineShift = tp.baselineShift + baselineOffset;
                break;
            }
            default:
                tp.setTextSkewX(tp.getTextSkewX() + f);
                break;
        }
    }

    public ShiftSpan(float f, byte b) {
        super();
        this.mode = b;
        this.scale = f;
    }
}
