package sk.minotra.gigajump.util;

/** A mutable rectangle in canvas pixels; it holds the points from x to x + width - 1. */
public class Rectangle {

	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle(Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public int getCenterX() {
		return x + width / 2;
	}

	public int getCenterY() {
		return y + height / 2;
	}

	public boolean contains(int px, int py) {
		return px >= x && px < getRight() && py >= y && py < getBottom();
	}

	/** The common part of the two rectangles, or null when they don't overlap. */
	public Rectangle getIntersectsRectangle(Rectangle r) {
		int left = Math.max(x, r.x);
		int top = Math.max(y, r.y);
		int right = Math.min(getRight(), r.getRight());
		int bottom = Math.min(getBottom(), r.getBottom());
		if (right <= left || bottom <= top)
			return null;
		return new Rectangle(left, top, right - left, bottom - top);
	}
}
