/*
 * Checks that PLAY opens a run that waits, with no jump and height 0, until FIRE starts the jump
 * and the player climbs past a height of 10.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.screen.ScreenGame;

public class PlayTest extends GameJob {

	@Test
	public void playStartsARunThatFireLaunchesAndThePlayerClimbs() {
		tap(PLAY);
		opens(ScreenGame.class);
		// The half-second wait shows that the run does not start on its own.
		host.waitMs(500);
		assertFalse(Game.startJump);
		assertEquals(0, Game.playerHeigh);

		host.key(FIRE);
		assertTrue(Game.getStartJump());
		assertTrue("the player did not climb", host.waitFor(() -> Game.playerHeigh > 10, 5000));
	}
}
