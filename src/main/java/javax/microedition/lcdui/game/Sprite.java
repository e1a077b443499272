package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Image;

/** An image cut into equal frames, numbered row by row. */
public class Sprite {

	private final Image image;
	private final int frameWidth;
	private final int frameHeight;

	/** @throws IllegalArgumentException when the image is not a whole number of frames */
	public Sprite(Image image, int frameWidth, int frameHeight) {
		if (frameWidth <= 0 || frameHeight <= 0 || image.getWidth() % frameWidth != 0
				|| image.getHeight() % frameHeight != 0)
			throw new IllegalArgumentException("image is not a whole number of " + frameWidth + "x" + frameHeight + " frames");
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}
}
