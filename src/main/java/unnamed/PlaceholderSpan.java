/*
 * Text span that draws nothing and reserves a width equal to the paint's text size. `getSize` must
 * run before `getHeight` or `getFontMetrics`, because it sets `laidOut` and captures the font
 * metrics those methods read.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class PlaceholderSpan extends ReplacementSpan {

	public PlaceholderSpan() {
		super();
	}

	@Override
	public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
	}

	public boolean laidOut;
	public final int getHeight() {
		if (!laidOut) {
			Preconditions.throwIllegalState("PlaceholderSpan is not laid out yet.");
		}
		// Once laid out, the height is always 0.
		return 0;
	}

	public Paint.FontMetricsInt fontMetrics;
	public final Paint.FontMetricsInt getFontMetrics() {
		Paint.FontMetricsInt metrics = this.fontMetrics;
		if (metrics == null) {
			ValueComparer.throwUninitialized("fontMetrics");
			throw null;
		}
		return metrics;
	}

	@Override
	public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {
		this.laidOut = true;
		float fontSize = paint.getTextSize();
		this.fontMetrics = paint.getFontMetricsInt();

		// Ascent lies above the baseline (negative) and descent below it (positive), so descent <=
		// ascent means a non-positive line height and is rejected.
		if (this.getFontMetrics().descent <= this.getFontMetrics().ascent) {
			Preconditions.throwIllegalArgument("Invalid fontMetrics: line height can not be negative.");
		}
		// The width truncates the text size; 14.7 px gives 14.
		return (int) fontSize;
	}
}
