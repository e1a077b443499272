/*
 * Follows a run that falls with no saves. The save prompt leads to a shop that sells only saves,
 * the purchase there fails and leaves the save level at 0, and back in the game FIRE gives game
 * over. The height reached must become the record and, once LEFT_SOFT leaves to the shop, the
 * first top score.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.game.Shop;
import sk.minotra.gigajump.screen.ScreenGame;
import sk.minotra.gigajump.screen.ScreenGameShop;

public class GameOverTest extends GameJob {

	@Test
	public void aFallWithNoSaveOffersTheSavesShopThenEndsInGameOverWithTheHeightAndRecord() {
		launch();
		host.waitMs(1000);
		fallToTheSavePrompt();
		host.key(FIRE);
		opens(ScreenGameShop.class);
		assertTrue("only saves are sold", Shop.onlyBuySaves);
		assertEquals(Shop.SAVE, Shop.step);
		assertTrue("the progress is kept", RMSObjects.rmsConnects[0].isExist());

		host.key(LEFT_SOFT);
		assertEquals("失败", resultTitle());
		assertEquals(0, Shop.dataItems[Shop.SAVE].level);
		host.key(RIGHT_SOFT);
		opens(ScreenGame.class);
		assertTrue("back to the fallen run", RMSObjects.game.showSave());

		// The height is read before FIRE ends the run, so it is the value that the record and the
		// top score must match.
		int height = Game.playerHeigh;
		host.key(FIRE);
		assertEquals("game over", 2, gameMode());
		assertTrue(height > 0);
		assertEquals("the new record is kept", height, Game.playerMaxHeigh);

		host.key(LEFT_SOFT);
		opens(ScreenGameShop.class);
		assertFalse(Shop.onlyBuySaves);
		assertEquals(height, RMSObjects.game.getTopScores()[0]);
	}
}
