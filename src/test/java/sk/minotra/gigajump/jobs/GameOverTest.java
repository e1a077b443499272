package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.screen.ScreenGameShop;

public class GameOverTest extends GameJob {

	@Test
	public void aFallWithNoSaveEndsInGameOverWithTheHeightAndRecordThenTheShop() {
		launch();
		host.waitMs(1000);
		fall();
		assertTrue("no game over", host.waitFor(() -> gameMode() == 2, 5000));
		int height = Game.playerHeigh;
		assertTrue(height > 0);
		assertEquals("the new record is kept", height, Game.playerMaxHeigh);

		host.key(LEFT_SOFT);
		opens(ScreenGameShop.class);
		assertEquals(height, RMSObjects.game.getTopScores()[0]);
		assertTrue(RMSObjects.rmsConnects[0].isExist());
	}
}
