/*
 * Plays three runs from the menu, each quit at once through the pause menu, then checks that a
 * fourth PLAY shows the purchase dialog with the failure title and stays in ScreenGameShop instead
 * of starting a run. The play count is read from DemoChecker for the default activity.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.gigajump.DemoChecker;
import sk.minotra.gigajump.screen.ScreenGame;
import sk.minotra.gigajump.screen.ScreenGameShop;
import sk.minotra.gigajump.screen.ScreenMenu;

public class DemoLockTest extends GameJob {

	/** PLAY; once progress is saved, it goes through the shop, whose left soft key plays. */
	private void play(boolean saved) {
		tap(PLAY);
		if (saved) {
			opens(ScreenGameShop.class);
			host.key(LEFT_SOFT);
		}
	}

	@Test
	public void theFourthPlayOfALockedGameAsksToUnlockInsteadOfPlaying() {
		// On each pass, RIGHT_SOFT opens the pause menu, and DPAD_RIGHT with FIRE takes its
		// main-menu item, as in PauseMenuTest. Only the first pass skips the shop, because nothing
		// is saved before it.
		for (int i = 0; i < 3; i++) {
			play(i > 0);
			opens(ScreenGame.class);
			host.key(RIGHT_SOFT);
			host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
			host.key(FIRE);
			opens(ScreenMenu.class);
		}
		assertEquals(3, DemoChecker.getInstance().getGamePlayed(InlogicMidletActivity.DEFAULT_ACTIVITY));

		play(true);
		assertEquals("失败", resultTitle());
		host.waitMs(500);
		assertTrue("a locked game was played", host.activeScreen() instanceof ScreenGameShop);
	}
}
