package sk.minotra.gigajump.game;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.graphics.SpriteExt;

/** The beaver: its place in the world (y grows downwards), its speed and how it is drawn. */
public class Player {

	/** Set when the player has fallen out of play; it is then drawn falling. */
	public static boolean fallDownBoolean;
	/** Set to 0 by the rotate screen; nothing else uses it. */
	public static int bugFinder;

	float x;
	float y;
	float vy;
	int width;
	int height;
	int frame;

	Player() {
		SpriteExt sprite = new SpriteExt(Resources.resSprs[Resources.SPR_PLAYER_MOVE]);
		width = sprite.getWidth() > 0 ? sprite.getWidth() : 30;
		height = sprite.getHeight() > 0 ? sprite.getHeight() : 30;
	}

	float centerX() {
		return x + width / 2f;
	}

	float bottom() {
		return y + height;
	}

	/** Draws the player at its place on screen, in the look of the running bonus. */
	void paint(Graphics g, int screenY, int bonus, int fallFrame) {
		int sprite = Resources.SPR_PLAYER_MOVE;
		int frames = 7;
		if (fallDownBoolean) {
			sprite = Resources.SPR_PLAYER_FALL;
			frames = 5;
		} else if (bonus >= 0 && Bonus.CHARACTER_SPRITES[bonus] >= 0) {
			sprite = Bonus.CHARACTER_SPRITES[bonus];
			frames = Bonus.CHARACTER_FRAMES[bonus];
		}
		int shown = fallDownBoolean ? fallFrame % frames : frame % frames;
		new SpriteExt(Resources.resSprs[sprite]).paint(g, shown, (int) x, screenY);
		if (!fallDownBoolean && bonus == Shop.SUPER_POWER)
			new SpriteExt(Resources.resSprs[Resources.SPR_COAT_MOVE]).paint(g, frame % 7, (int) x, screenY);
	}
}
