/*
 * Uses the pause menu three ways during a run. FIRE continues after a count-down that clears
 * ScreenGame.pause, DPAD_LEFT then FIRE restarts through the shop with no jump started, and
 * DPAD_RIGHT then FIRE goes back to the main menu.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.screen.ScreenGame;
import sk.minotra.gigajump.screen.ScreenGameShop;
import sk.minotra.gigajump.screen.ScreenMenu;

public class PauseMenuTest extends GameJob {

	@Test
	public void thePauseMenuContinuesRestartsAndGoesToTheMainMenu() {
		launch();
		host.key(RIGHT_SOFT);
		assertEquals(1, gameMode());

		host.key(FIRE);
		assertEquals(0, gameMode());
		assertTrue("the count-down did not end", host.waitFor(() -> !ScreenGame.pause, 6000));

		host.key(RIGHT_SOFT);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		host.key(FIRE);
		opens(ScreenGameShop.class);
		// startJump false means the restarted run waits for FIRE before launching, as PlayTest
		// checks for a fresh run.
		assertFalse("restart starts a new run", Game.startJump);

		host.key(LEFT_SOFT);
		opens(ScreenGame.class);
		host.key(RIGHT_SOFT);
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		host.key(FIRE);
		opens(ScreenMenu.class);
	}
}
