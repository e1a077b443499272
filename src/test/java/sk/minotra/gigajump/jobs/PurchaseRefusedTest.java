/*
 * Buys the first coin pack through the shop with the order manager unshadowed, and checks that the
 * result dialog shows the failure title and the coin count stays unchanged.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.screen.ScreenGameShop;
import sk.minotra.gigajump.screen.ScreenShopListing;

public class PurchaseRefusedTest extends GameJob {

	/** Opens the shop's coin packs and buys the first one. */
	static void buyFirstCoinPack(GameJob job) {
		job.tap(SHOP);
		job.opens(ScreenShopListing.class);
		job.tap(ScreenShopListing.rectItems[ScreenShopListing.COMP_ID_ITEM1]);
		job.opens(ScreenGameShop.class);
		job.host.key(KeyEvent.KEYCODE_0);
		job.host.key(FIRE);
	}

	@Test
	public void aPurchaseThroughTheStandInIsRefusedAndTheDialogSaysItFailed() {
		int coins = Game.collectCoin;
		buyFirstCoinPack(this);
		assertEquals("失败", resultTitle());
		assertEquals(coins, Game.collectCoin);
	}
}
