/*
 * Limits how often a locked copy of the game can be started, using the default SharedPreferences
 * as its only storage. It keeps an int count of games played and a boolean unlock flag.
 * isCanPlayGame reads both and counts each start it allows.
 */
package sk.minotra.gigajump;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DemoChecker {

	/**
	 * Created lazily on first getInstance; the object has no fields of its own, so every instance
	 * reads and writes the same preference entries.
	 */
	private static DemoChecker instance;

	private static String KEY_UNLOCKED = "gameunlocked";
	/**
	 * KEY_GAMECHECKER stores the int play count, and KEY_UNLOCKED stores the boolean unlock flag.
	 */
	private static String KEY_GAMECHECKER = "unlocked";

	private DemoChecker() {
	}

	public static DemoChecker getInstance() {
		if (instance == null) {
			instance = new DemoChecker();
		}
		return instance;
	}

	public void increaseGamePlayed(Context context) {
		SharedPreferences sProfile = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sProfile.edit();
		// Read-modify-write: a missing count reads as 0, so the first call stores 1. commit writes
		// synchronously before returning.
		int value = getGamePlayed(context) + 1;
		editor.putInt(KEY_GAMECHECKER, value);
		editor.commit();
	}

	public int getGamePlayed(Context context) {
		SharedPreferences sProfile = PreferenceManager.getDefaultSharedPreferences(context);
		int retVal = sProfile.getInt(KEY_GAMECHECKER, 0);
		return retVal;
	}

	public boolean isCanPlayGame(Context context) {
		boolean canPlay = true;

		if (!isUnlocked(context)) {
			// With counts 0, 1 and 2 the start is allowed and the count rises; at 3 it returns
			// false without counting, so a locked copy gets three starts. Each call counts, so
			// calling it twice for one start uses two.
			if (getGamePlayed(context) >= 3) {
				canPlay = false;
			} else {
				increaseGamePlayed(context);
			}
		}
		return canPlay;
	}

	public boolean isUnlocked(Context context) {
		SharedPreferences sProfile = PreferenceManager.getDefaultSharedPreferences(context);
		boolean retVal = sProfile.getBoolean(KEY_UNLOCKED, false);
		return retVal;
	}

	/**
	 * Only ever writes true; nothing in this class clears the flag.
	 */
	public void setUnlocked(Context context) {
		SharedPreferences sProfile = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sProfile.edit();
		editor.putBoolean(KEY_UNLOCKED, true);
		editor.commit();
	}
}
