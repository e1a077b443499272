package sk.minotra.gigajump.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gigajump.util.Rectangle;

/** Wraps a sprite that may be missing (null): then it measures 0 and paints nothing. */
public class SpriteExt {

	private Sprite sprite;

	public SpriteExt(Sprite sprite) {
		this.sprite = sprite;
	}

	public int getWidth() {
		return sprite == null ? 0 : sprite.getWidth();
	}

	public int getHeight() {
		return sprite == null ? 0 : sprite.getHeight();
	}

	public void paint(Graphics g, int frame, int x, int y) {
		if (sprite == null)
			return;
		sprite.setFrame(frame);
		sprite.setPosition(x, y);
		sprite.paint(g);
	}

	public void paint(Graphics g, int frame, Rectangle r) {
		paint(g, frame, r.x, r.y);
	}

	@Override
	public void finalize() {
		sprite = null;
	}

	/**
	 * Fills the rectangle from the sprite's frames as a nine-patch, clipped to it: of a 3x3 sprite
	 * the corners stay, the edges and the centre repeat; a sprite of three frames is cap, middle,
	 * cap, across a wide rectangle or down a tall one.
	 */
	public void Layer(Graphics g, Rectangle r) {
		if (sprite == null)
			return;
		Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		Rectangle area = clip.getIntersectsRectangle(r);
		if (area == null)
			return;
		int frames = sprite.getRawFrameCount();
		int columns = frames == 9 || (frames == 3 && r.width >= r.height) ? 3 : 1;
		int rows = frames / columns;
		int[][] xs = tiles(r.x, r.width, getWidth(), columns);
		int[][] ys = tiles(r.y, r.height, getHeight(), rows);
		g.setClip(area.x, area.y, area.width, area.height);
		for (int[] y : ys)
			for (int[] x : xs)
				paint(g, y[0] * columns + x[0], x[1], y[1]);
		g.setClip(clip.x, clip.y, clip.width, clip.height);
	}

	/** Pairs of (frame index along the axis, position): the repeated middle first, then the caps. */
	private static int[][] tiles(int start, int length, int size, int parts) {
		if (size <= 0)
			return new int[0][];
		int first = parts == 3 ? start + size : start;
		int end = parts == 3 ? start + length - size : start + length;
		int count = Math.max(0, (end - first + size - 1) / size);
		int[][] result = new int[count + (parts == 3 ? 2 : 0)][];
		for (int i = 0; i < count; i++)
			result[i] = new int[] { parts == 3 ? 1 : 0, first + i * size };
		if (parts == 3) {
			result[count] = new int[] { 0, start };
			result[count + 1] = new int[] { 2, start + length - size };
		}
		return result;
	}
}
