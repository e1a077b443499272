package sk.minotra.gigajump.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.graphics.SpriteExt;
import sk.minotra.gigajump.util.RandomNum;

/** Sparkles where a bonus is picked up, and the debris of a fireball that hits the player. */
public class Particles {

	/** Sparkles: world x, y, speed x, speed y, ticks left, sprite. */
	static final Vector<float[]> stars = new Vector<float[]>();
	/** Debris: world x, y, speed x, speed y, ticks left. */
	static final Vector<float[]> debris = new Vector<float[]>();

	static void clear() {
		stars.clear();
		debris.clear();
	}

	static void sparkle(float x, float y) {
		for (int i = 0; i < 6; i++)
			stars.addElement(new float[] { x, y, RandomNum.getRandomUInt(9) - 4, RandomNum.getRandomUInt(9) - 4, 10,
					i % 2 == 0 ? Resources.SPR_STAR_WHITE : Resources.SPR_STAR_YELLOW });
	}

	static void explode(float x, float y) {
		for (int i = 0; i < 8; i++)
			debris.addElement(new float[] { x, y, RandomNum.getRandomUInt(11) - 5, -RandomNum.getRandomUInt(8), 16 });
	}

	static void update() {
		move(stars, 0);
		move(debris, 1);
	}

	private static void move(Vector<float[]> list, float gravity) {
		for (int i = list.size() - 1; i >= 0; i--) {
			float[] p = list.elementAt(i);
			p[0] += p[2];
			p[1] += p[3];
			p[3] += gravity;
			if (--p[4] <= 0)
				list.removeElementAt(i);
		}
	}

	public static void paintParticles(Graphics g) {
		for (int i = 0; i < stars.size(); i++) {
			float[] p = stars.elementAt(i);
			new SpriteExt(Resources.resSprs[(int) p[5]]).paint(g, (int) p[4] % 2, (int) p[0], (int) (p[1] - Game.cameraTop));
		}
	}

	public static void paintVulcanoParticles(Graphics g) {
		for (int i = 0; i < debris.size(); i++) {
			float[] p = debris.elementAt(i);
			g.drawImage(Resources.resImgs[Resources.IMG_VULCANO_PART], (int) p[0], (int) (p[1] - Game.cameraTop), Graphics.TOP | Graphics.LEFT);
		}
	}
}
