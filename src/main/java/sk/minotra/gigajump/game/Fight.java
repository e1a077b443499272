package sk.minotra.gigajump.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.graphics.GFont;
import sk.minotra.gigajump.graphics.SpriteExt;

/** The hazards of a run (falling fireballs) and the values shown where coins are won. */
public class Fight {

	/** Fireballs: world x, y, speed y. */
	static final Vector<float[]> fireballs = new Vector<float[]>();
	/** Values: world x, y, amount, ticks left. */
	static final Vector<float[]> values = new Vector<float[]>();
	static int tick;

	static void clear() {
		fireballs.clear();
		values.clear();
	}

	static void dropFireball(float x, float cameraTop) {
		fireballs.addElement(new float[] { x, cameraTop - 16, 4 * MainCanvas.WIDTH / 240f });
	}

	static void showValue(float x, float y, int amount) {
		values.addElement(new float[] { x, y, amount, 15 });
	}

	/** Moves everything one tick; returns the fireball that hit the player's box, or null. */
	static float[] update(float cameraTop, float px, float py, int pw, int ph) {
		tick++;
		float[] hit = null;
		for (int i = fireballs.size() - 1; i >= 0; i--) {
			float[] f = fireballs.elementAt(i);
			f[1] += f[2];
			if (f[1] - cameraTop > MainCanvas.HEIGHT) {
				fireballs.removeElementAt(i);
			} else if (f[0] + 16 > px && f[0] < px + pw && f[1] + 16 > py && f[1] < py + ph) {
				fireballs.removeElementAt(i);
				hit = f;
			}
		}
		for (int i = values.size() - 1; i >= 0; i--) {
			float[] v = values.elementAt(i);
			v[1] -= 1;
			if (--v[3] <= 0)
				values.removeElementAt(i);
		}
		return hit;
	}

	public static void paintValues(Graphics g) {
		SpriteExt fire = new SpriteExt(Resources.resSprs[Resources.SPR_FIREBALL]);
		for (int i = 0; i < fireballs.size(); i++) {
			float[] f = fireballs.elementAt(i);
			fire.paint(g, (tick + i) % 4, (int) f[0], (int) (f[1] - Game.cameraTop));
		}
		GFont font = Resources.resGFonts[Resources.GFONT_NUMS_COINS];
		if (font == null)
			return;
		for (int i = 0; i < values.size(); i++) {
			float[] v = values.elementAt(i);
			font.drawString(g, Integer.toString((int) v[2]), (int) v[0], (int) (v[1] - Game.cameraTop), Graphics.TOP | Graphics.LEFT);
		}
	}
}
