package sk.minotra.gigajump.game;

import sk.minotra.gigajump.Resources;

/**
 * The timed bonus of a run: one of the eight shop upgrades at a time, picked up in play. Its
 * level bought in the shop makes it last longer.
 */
public class Bonus {

	/** When the running bonus started (currentTimeMillis); 0 when none runs. */
	public static long startTime;
	/** The shop level of each upgrade (Shop.BOOTS .. Shop.PARACHUTE) for this run. */
	public static int[] bonusShoping = new int[Shop.ALL_NONCONSUM];
	/** Set when the player leaves the shop to play; the next run takes the levels and clears it. */
	public static boolean shopFinish;

	/** The pickup image of each upgrade. */
	static final int[] PICKUP_IMAGES = { Resources.IMG_LONGEST_JUMP, Resources.IMG_SHIELD, Resources.IMG_MAGNET,
			Resources.IMG_HELICOP, Resources.IMG_ROCKET, Resources.IMG_SUPERPOWER, Resources.IMG_BIGGEST, Resources.IMG_PARACHUTE };
	/** The player's sprite while the upgrade runs, -1 for the plain one, and its frame count. */
	static final int[] CHARACTER_SPRITES = { -1, Resources.SPR_SHIELD_CHAR, -1, Resources.SPR_HELICOP, Resources.SPR_ROCKET,
			Resources.SPR_SUPER_POWER, Resources.SPR_BIGGEST, Resources.SPR_PARACHUTE };
	static final int[] CHARACTER_FRAMES = { 0, 2, 0, 4, 3, 4, 4, 2 };

	private static final long BASE_TIME = 4000;
	private static final long TIME_PER_LEVEL = 2000;

	/** The running upgrade, or -1. */
	static int active = -1;

	static long duration(int bonus) {
		return BASE_TIME + TIME_PER_LEVEL * bonusShoping[bonus];
	}

	static void start(int bonus, long now) {
		active = bonus;
		startTime = now;
	}

	static void stop() {
		active = -1;
		startTime = 0;
	}

	/**
	 * Ends the bonus once its time is over. A start moved past now counts from now, so no bonus
	 * outlasts its length.
	 */
	static void update(long now) {
		if (active < 0)
			return;
		if (startTime > now)
			startTime = now;
		if (now - startTime >= duration(active))
			stop();
	}

	/** The part of the running bonus still left, 0 to 1. */
	static float left(long now) {
		if (active < 0)
			return 0;
		return Math.max(0, 1 - (float) (now - startTime) / duration(active));
	}
}
