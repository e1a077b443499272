/*
 * Wraps one shared Paint for measuring and drawing text. Its size scales with canvas width: 14 px
 * at 240, 28 px at 480, and 18 px at 320 (4480 / 240, rounded down).
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import inlogic.android.app.InlogicMidletActivity;

/** The system font, measured and drawn with one Paint and sized to the canvas (14 px at 240 wide). */
public class Font {

	private static Font defaultFont;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int ascent;
	private final int height;

	private Font(int size) {
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(size);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Android's ascent is negative, so draw's top - ascent puts the baseline below the
		// requested top edge.
		ascent = metrics.ascent;
		height = metrics.descent - metrics.ascent;
	}

	public static synchronized Font getDefaultFont() {
		if (defaultFont == null)
			defaultFont = new Font(InlogicMidletActivity.getCanvasSize()[0] * 14 / 240);
		return defaultFont;
	}

	public int getHeight() {
		return height;
	}

	public int stringWidth(String str) {
		if (str == null)
			return 0;
		synchronized (paint) {
			return (int) Math.ceil(paint.measureText(str));
		}
	}

	void draw(Canvas canvas, String str, int left, int top, int color) {
		// The paint thread and other callers share this Paint, and the colour must not change
		// between being set and the drawText call.
		synchronized (paint) {
			paint.setColor(color);
			canvas.drawText(str, left, top - ascent, paint);
		}
	}
}
