package sk.minotra.gigajump.game;

import sk.minotra.gigajump.util.Rectangle;

/** A place on screen and the frame an Animation shows there. */
public class PaintArea {

	public Rectangle recArea;
	public int frame;

	public PaintArea() {
	}
}
