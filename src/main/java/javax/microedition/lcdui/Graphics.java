package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * MIDP Graphics drawn on an android.graphics.Canvas. Anchors are read as the game reads them:
 * LEFT 4, RIGHT 8, TOP 16, 2 bottom, 0x20 vertical centre, 0x40 horizontal centre. The clip is
 * replaced, not narrowed, by setClip. Nothing here throws on a null string or image.
 */
public class Graphics {

	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;

	private static final int BOTTOM = 2;
	private static final int VCENTER = 0x20;
	private static final int HCENTER = 0x40;

	private final Canvas canvas;
	private final int baseState;
	private final Paint paint = new Paint();
	private Font font = Font.getDefaultFont();
	private int clipX, clipY, clipWidth, clipHeight;

	Graphics(Canvas canvas, int width, int height) {
		this.canvas = canvas;
		baseState = canvas.save();
		paint.setColor(0xFF000000);
		setClip(0, 0, width, height);
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void setColor(int red, int green, int blue) {
		setColor((red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF));
	}

	public void setFont(Font font) {
		if (font != null)
			this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(baseState);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/** Outlines width + 1 by height + 1 pixels, as MIDP does. */
	public void drawRect(int x, int y, int width, int height) {
		fillRect(x, y, width + 1, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y, 1, height + 1);
		fillRect(x + width, y, 1, height + 1);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null)
			return;
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/** Draws a part of an image; transforms are not supported, so transform is ignored. */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform,
			int xDest, int yDest, int anchor) {
		if (src == null)
			return;
		int x = anchorX(xDest, width, anchor);
		int y = anchorY(yDest, height, anchor);
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new Rect(x, y, x + width, y + height), null);
	}

	public void drawString(String str, int x, int y, int anchor) {
		if (str == null)
			return;
		int left = anchorX(x, font.stringWidth(str), anchor);
		int top = anchorY(y, font.getHeight(), anchor);
		font.draw(canvas, str, left, top, paint.getColor());
	}

	static int anchorX(int x, int width, int anchor) {
		if ((anchor & RIGHT) != 0)
			return x - width;
		if ((anchor & HCENTER) != 0)
			return x - width / 2;
		return x;
	}

	static int anchorY(int y, int height, int anchor) {
		if ((anchor & BOTTOM) != 0)
			return y - height;
		if ((anchor & VCENTER) != 0)
			return y - height / 2;
		return y;
	}
}
