/*
 * An image span that centres its drawable vertically on the text line instead of resting it on the
 * baseline.
 */
package zct.hsgd.wincrm.frame.domain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImgeSpan extends ImageSpan {
	public VerticalImgeSpan(Context context, int resId) {
		super(context, resId);
	}

	/**
	 * Reports the drawable's width and, when font metrics are supplied, widens the line to fit the
	 * image.
	 */
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// Example: a drawable 40 px tall with a 32 px font gives top = 20 - 8 = 12 and bottom
			// = 20 + 8 = 28. Ascent and top become -28 and descent and bottom become 12, so the
			// line spans 40 px, matching the image.
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		// The width is taken from bounds.right, which equals the width only when bounds.left is 0.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		canvas.save();
		// Example: line top 0, bottom 50 and drawable bottom 40 give transY = (50 - 40) / 2 + 0 =
		// 5, leaving 5 px above and below the image.
		int transY = ((bottom - top) - d.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();

	}
}
