/*
 * Ends a run in game over, sets the coins and the shield level while in the shop, then leaves to
 * the menu. It then zeroes those statics and restarts the host. On the shop listing after the
 * restart, the same coins, best height and shield level must be back, so they can only have come
 * from what was saved.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.game.Shop;
import sk.minotra.gigajump.screen.ScreenGame;
import sk.minotra.gigajump.screen.ScreenGameShop;
import sk.minotra.gigajump.screen.ScreenMenu;
import sk.minotra.gigajump.screen.ScreenShopListing;

public class ProgressTest extends GameJob {

	@Test
	public void coinsBestHeightAndLevelsAreThereAfterTheGameIsStartedAgain() {
		launch();
		host.waitMs(500);
		fallToTheSavePrompt();
		host.key(FIRE);
		opens(ScreenGameShop.class);
		host.key(RIGHT_SOFT);
		opens(ScreenGame.class);
		host.key(FIRE);
		assertEquals(2, gameMode());
		host.key(LEFT_SOFT);
		opens(ScreenGameShop.class);
		Game.collectCoin = 12345;
		Shop.dataItems[Shop.SHIELD].level = 2;
		host.key(RIGHT_SOFT);
		opens(ScreenMenu.class);
		int best = Game.playerMaxHeigh;
		assertTrue(best > 0);

		// a new process knows nothing but what was saved
		Game.collectCoin = 0;
		Game.playerMaxHeigh = 0;
		Shop.dataItems[Shop.SHIELD].level = 0;
		// The statics were zeroed first because they outlive the restart in this process; only a
		// load from storage can bring the numbers back.
		host.restart();
		opens(ScreenMenu.class);
		tap(SHOP);
		opens(ScreenShopListing.class);
		assertEquals(12345, Game.collectCoin);
		assertEquals(best, Game.playerMaxHeigh);
		assertEquals(2, Shop.dataItems[Shop.SHIELD].level);
	}
}
