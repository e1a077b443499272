package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;

/** MIDP GameCanvas: the game paints through paint(Graphics) like any Canvas. */
public abstract class GameCanvas extends Canvas {

	protected GameCanvas(boolean suppressKeyEvents) {
		super();
	}
}
