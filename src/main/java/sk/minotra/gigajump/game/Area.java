package sk.minotra.gigajump.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.graphics.SpriteExt;

/** One platform the player bounces on, and what lies on it. World y grows downwards. */
public class Area {

	/** Raised when the player has fallen out of play; a revive or a new run clears it. */
	public static boolean bEndGameBug;

	static final int NORMAL = 0;
	static final int MOVING = 1;
	static final int BREAKING = 2;

	static final int ITEM_NONE = -1;
	static final int ITEM_COIN = 100;
	static final int ITEM_DIAMOND = 101;
	static final int ITEM_CHEST = 102;
	/** Items 0 to 7 are the upgrades' pickups (Shop.BOOTS .. Shop.PARACHUTE). */

	static final Vector<Area> areas = new Vector<Area>();

	final int type;
	float x;
	final float y;
	final int width;
	final int height;
	float dx;
	boolean broken;
	int bounceTicks;
	int item;

	Area(int type, float x, float y, int item) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.item = item;
		Image image = image(type);
		width = image != null ? image.getWidth() : 40;
		height = image != null ? image.getHeight() : 10;
		dx = type == MOVING ? MainCanvas.WIDTH / 120f : 0;
	}

	private static Image image(int type) {
		return Resources.resImgs[type == MOVING ? Resources.IMG_JUMP_MOVE : type == BREAKING ? Resources.IMG_CRASH : Resources.IMG_JUMP];
	}

	void update() {
		if (bounceTicks > 0)
			bounceTicks--;
		if (type == MOVING) {
			x += dx;
			if (x < 0 || x + width > MainCanvas.WIDTH)
				dx = -dx;
		}
	}

	/** The item's box: it stands on the platform's middle. */
	int itemSize() {
		return item == ITEM_COIN ? new SpriteExt(Resources.resSprs[Resources.SPR_COIN]).getWidth() : 20;
	}

	void paint(Graphics g, int screenY) {
		if (type == BREAKING)
			new SpriteExt(Resources.resSprs[Resources.SPR_BREAK_AREA]).paint(g, broken ? 1 : 0, (int) x, screenY);
		else if (type == NORMAL && bounceTicks > 0)
			new SpriteExt(Resources.resSprs[Resources.SPR_JUMP]).paint(g, bounceTicks % 3, (int) x, screenY - 2);
		else
			g.drawImage(image(type), (int) x, screenY, Graphics.TOP | Graphics.LEFT);
		if (item == ITEM_NONE)
			return;
		int size = itemSize();
		int ix = (int) x + (width - size) / 2;
		int iy = screenY - size - 2;
		if (item == ITEM_COIN)
			new SpriteExt(Resources.resSprs[Resources.SPR_COIN]).paint(g, Coins.SPIN[(Coins.tick / 2) % Coins.SPIN.length], ix, iy);
		else
			g.drawImage(Resources.resImgs[item == ITEM_DIAMOND ? Resources.IMG_DIAMOND : item == ITEM_CHEST ? Resources.IMG_REVERSE
					: Bonus.PICKUP_IMAGES[item]], ix, iy, Graphics.TOP | Graphics.LEFT);
	}

	/** Marks each moving platform in view with the moving hint. */
	public static void paintHelp(Graphics g) {
		SpriteExt hint = new SpriteExt(Resources.resSprs[Resources.SPR_MOVE_JUMP_HELP_2]);
		for (int i = 0; i < areas.size(); i++) {
			Area area = areas.elementAt(i);
			int screenY = (int) (area.y - Game.cameraTop);
			if (area.type == MOVING && screenY > 0 && screenY < MainCanvas.HEIGHT)
				hint.paint(g, (Coins.tick / 3) % 3, (int) area.x + area.width / 2 - hint.getWidth() / 2, screenY + area.height);
		}
	}
}
