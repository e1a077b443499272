package sk.minotra.gigajump.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.graphics.SpriteExt;

/** Coins thrown out of an opened chest, and picked-up coins flying to the counter. */
public class Coins {

	static final int[] SPIN = { 0, 1, 2, 3, 2, 1 };

	/** Thrown coins: world x, y, speed x, speed y, ticks left. Each counts when it lands. */
	static final Vector<float[]> thrown = new Vector<float[]>();
	/** Coins flying to the counter: screen x, y, ticks left. */
	static final Vector<float[]> flying = new Vector<float[]>();
	static int tick;

	static void clear() {
		thrown.clear();
		flying.clear();
	}

	/** Throws count coins up out of a chest at x, y; each is added to the wallet when its flight ends. */
	static void throwCoins(float x, float y, int count) {
		for (int i = 0; i < count; i++)
			thrown.addElement(new float[] { x, y, (i - count / 2f) * 2, -10 - i % 2 * 2, 14 });
	}

	static void fly(float screenX, float screenY) {
		flying.addElement(new float[] { screenX, screenY, 8 });
	}

	/** One tick; returns the coins that landed. */
	static int update(float cameraTop) {
		tick++;
		int landed = 0;
		for (int i = thrown.size() - 1; i >= 0; i--) {
			float[] c = thrown.elementAt(i);
			c[0] += c[2];
			c[1] += c[3];
			c[3] += 1.2f;
			if (--c[4] <= 0) {
				thrown.removeElementAt(i);
				fly(c[0], c[1] - cameraTop);
				landed++;
			}
		}
		for (int i = flying.size() - 1; i >= 0; i--) {
			float[] c = flying.elementAt(i);
			c[0] += (0 - c[0]) / c[2];
			c[1] += (0 - c[1]) / c[2];
			if (--c[2] <= 0)
				flying.removeElementAt(i);
		}
		return landed;
	}

	public static void paintThrowedCoins(Graphics g) {
		SpriteExt coin = new SpriteExt(Resources.resSprs[Resources.SPR_COIN]);
		for (int i = 0; i < thrown.size(); i++) {
			float[] c = thrown.elementAt(i);
			coin.paint(g, SPIN[(tick + i) % SPIN.length], (int) c[0], (int) (c[1] - Game.cameraTop));
		}
	}

	public static void paintAnimation(Graphics g) {
		SpriteExt coin = new SpriteExt(Resources.resSprs[Resources.SPR_COIN]);
		for (int i = 0; i < flying.size(); i++) {
			float[] c = flying.elementAt(i);
			coin.paint(g, SPIN[(tick + i) % SPIN.length], (int) c[0], (int) c[1]);
		}
	}
}
