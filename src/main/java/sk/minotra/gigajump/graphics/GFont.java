package sk.minotra.gigajump.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gigajump.util.Rectangle;

/**
 * A bitmap font: the glyphs stand side by side in one image, in the order of the char table, each
 * its width wide plus the gap. A char that is not in the table takes the default width and shows
 * nothing.
 */
public class GFont {

	private final Image image;
	private final char[] chars;
	private final short[] widths;
	private final int[] offsets;
	private final short gap;
	private final short defaultWidth;

	public GFont(Image image, char[] chars, short[] widths, short spaceBetweenChars, short defaultWidth) {
		this.image = image;
		this.chars = chars;
		this.widths = widths;
		this.gap = spaceBetweenChars;
		this.defaultWidth = defaultWidth;
		offsets = new int[chars.length];
		for (int i = 1; i < chars.length; i++)
			offsets[i] = offsets[i - 1] + widths[i - 1] + gap;
	}

	public int getHeight() {
		return image.getHeight();
	}

	private int indexOf(char c) {
		for (int i = 0; i < chars.length; i++)
			if (chars[i] == c)
				return i;
		return -1;
	}

	private int advance(int index) {
		return (index < 0 ? defaultWidth : widths[index]) + gap;
	}

	public int stringWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++)
			width += advance(indexOf(text.charAt(i)));
		return width;
	}

	/** Anchors as the game reads them: 8 right, 0x40 horizontal centre, 2 bottom, 0x20 vertical centre. */
	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		if ((anchor & 8) != 0)
			x -= stringWidth(text);
		else if ((anchor & 0x40) != 0)
			x -= stringWidth(text) / 2;
		if ((anchor & 2) != 0)
			y -= getHeight();
		else if ((anchor & 0x20) != 0)
			y -= getHeight() / 2;
		for (int i = 0; i < text.length(); i++) {
			int index = indexOf(text.charAt(i));
			if (index >= 0)
				g.drawRegion(image, offsets[index], 0, widths[index], getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
			x += advance(index);
		}
	}

	/** Draws from the rectangle's top left corner; its size is not used. */
	public void drawString(Graphics g, String text, Rectangle r) {
		drawString(g, text, r.x, r.y, Graphics.TOP | Graphics.LEFT);
	}
}
