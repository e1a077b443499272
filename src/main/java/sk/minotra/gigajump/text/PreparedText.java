/*
 * Word-wraps text to a width and draws the resulting lines inside a rectangle, using either an
 * lcdui Font or a GFont. prepareText() must run before drawing: it splits the text at newlines,
 * then greedily packs the words of each piece into lines no wider than the limit and stores them
 * in textLines. drawText() clips to the overlap of the current clip and the bounds, then draws the
 * lines one font height apart from an anchor point shifted up by offsetY. It then restores the old
 * clip.
 */
package sk.minotra.gigajump.text;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.graphics.GFont;
import sk.minotra.gigajump.util.Rectangle;

public class PreparedText {

	/**
	 * Wrapped lines; null until prepareText() builds them.
	 */
	private Vector textLines = null;
	private Font font = null;
	/**
	 * Each constructor sets only one of font and gFont; wherever both are checked, gFont is tried
	 * first.
	 */
	private GFont gFont = null;
	/**
	 * Used only when drawing with the lcdui Font; GFont drawing does not use it.
	 */
	private int fontColor = 0x00ff00;
	/**
	 * Added to the font height to widen or tighten line spacing; a negative value makes lines
	 * overlap.
	 */
	private int lineHeightCorrection = 0;

	public PreparedText(Font font) {
		this.font = font;
	}

	public PreparedText(GFont font) {
		this.gFont = font;
	}

	public void setLineHeightCorrection(int value) {
		this.lineHeightCorrection = value;
	}

	/**
	 * Greedy wrap. For example, at 6 pixels per character with maxLineWidth 50, "one two" (42)
	 * fits but "one two three" (78) does not, so "one two" is emitted and "three" starts the next
	 * line. A word wider than the limit still gets a line of its own.
	 */
	private void separateTextToLines(Vector textLines, String text,
			int maxLineWidth) {
		String acceptableStr = "";
		String tmpStr = "";
		int tmpStrWidth = 0;

		StringTokenizer st = new StringTokenizer(text, " ");
		while (st.hasMoreTokens()) {
			String tokenStr = st.nextToken();

			// tmpStr is compared by reference with the literal it starts from, so no space is
			// added before the first word of each piece.
			tmpStr += (tmpStr == "") ? "" : " ";
			tmpStr += tokenStr;

			if (gFont != null)
				tmpStrWidth = gFont.stringWidth(tmpStr);
			else if (font != null)
				tmpStrWidth = font.stringWidth(tmpStr);

			if (tmpStrWidth <= maxLineWidth) {
				acceptableStr = new String(tmpStr);
			} else {
				textLines.addElement(new String(acceptableStr));

				tmpStr = tokenStr;
				acceptableStr = tokenStr;
			}
		}

		textLines.addElement(new String(acceptableStr));
	}

	public void prepareText(String text, int maxLineWidth) {
		Vector hardLines = new Vector();

		StringTokenizer st = new StringTokenizer(text, "\n");
		while (st.hasMoreTokens()) {
			System.out.println("nekonc");
			hardLines.addElement(st.nextToken());
		}

		this.textLines = new Vector();

		int hardLinesCount = hardLines.size();

		for (int i = 0; i < hardLinesCount; i++) {
			separateTextToLines(this.textLines, (String) hardLines.elementAt(i),
					maxLineWidth);
		}
	}

	/**
	 * Wraps the coordinates in a Rectangle and delegates to the Rectangle version.
	 */
	public void drawText(Graphics g, int x, int y, int w, int h, int offsetY,
			int anchor) {
		Rectangle area = new Rectangle(x, y, w, h);
		drawText(g, area, offsetY, anchor);
	}

	public void drawText(Graphics g, Rectangle bounds, int offsetY, int anchor) {
		int fontHeight = 0;
		Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g
				.getClipWidth(), g.getClipHeight());

		// When the current clip and the bounds do not overlap, intersect is null and nothing is
		// drawn.
		Rectangle intersect = clip.getIntersectsRectangle(bounds);

		if (intersect != null) {
			g.setClip(intersect.x, intersect.y, intersect.width,
					intersect.height);

			if (gFont != null)
				fontHeight = gFont.getHeight() + lineHeightCorrection;
			else if (font != null)
				fontHeight = font.getHeight() + lineHeightCorrection;

			int linesCount = textLines.size();

			int x = bounds.x;
			int y = bounds.y;

			// In this anchor scheme, bit 2 puts the first line at the bottom of the bounds and
			// 0x20 at its vertical center; otherwise it starts at the top.
			if ((anchor & 2) == 2)
				y = bounds.getBottom();
			else if ((anchor & 0x20) == 0x20)
				y = bounds.getCenterY();

			// Bit 8 aligns x to the right edge and 0x40 to the horizontal center; the same anchor
			// is also passed to every drawString call.
			if ((anchor & 8) == 8)
				x = bounds.getRight();
			else if ((anchor & 0x40) == 0x40)
				x = bounds.getCenterX();

			// Line i is drawn at i × fontHeight + y − offsetY, so with fontHeight 12, y 20 and
			// offsetY 5 the third line (i = 2) lands at 39; raising offsetY scrolls the text up.
			for (int i = 0; i < linesCount; i++) {
				if (gFont != null)
					gFont.drawString(g, (String) textLines.elementAt(i), x, i
							* fontHeight + y - offsetY, anchor);
				else if (font != null) {
					g.setColor(fontColor);
					g.drawString((String)textLines.elementAt(i), x,
							i * fontHeight + y - offsetY, anchor);
				}
			}

			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}
	}

	public void setFontColor(int color) {
		this.fontColor = color;
	}

	/**
	 * Total height of the wrapped lines, or 0 before prepareText() has run; uses the same
	 * corrected line height as drawText().
	 */
	public int getTextHeight() {
		return (textLines == null) ? 0
				: (textLines.size() * getFontHeight());
	}

	public int getFontHeight() {
		return gFont != null ? gFont.getHeight() + lineHeightCorrection
				: font != null ? font.getHeight() + lineHeightCorrection : 0;
	}
}
