package sk.minotra.gigajump.screen;

import javax.microedition.lcdui.Graphics;

/** A screen of the game: MainCanvas shows one at a time and hands it time, paints and input. */
public interface IScreen {

	void beforeShow();

	void afterHide();

	void beforeInteruption();

	void afterInteruption();

	void update(long ms);

	void paint(Graphics g);

	void keyPressed(int keyCode);

	void keyReleased(int keyCode);

	void pointerPressed(int x, int y);

	void pointerDragged(int x, int y);

	void pointerReleased(int x, int y);
}
