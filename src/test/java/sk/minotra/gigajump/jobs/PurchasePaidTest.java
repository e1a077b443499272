/*
 * Makes the same coin-pack purchase as PurchaseRefusedTest, with the order manager shadowed to
 * pay. The dialog must show the paid title, and the first pack's value in Shop.COIN_VALUES must be
 * added to the coins.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.annotation.Config;

import mm.purchasesdk.PurchaseTest;
import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.game.Shop;

@Config(instrumentedPackages = "mm.purchasesdk.core.order", shadows = PurchaseTest.PayingOrderManager.class)
public class PurchasePaidTest extends GameJob {

	@Test
	public void theSamePurchaseMadePaidByTheTestAddsItsCoins() {
		int coins = Game.collectCoin;
		PurchaseRefusedTest.buyFirstCoinPack(this);
		assertEquals("成功", resultTitle());
		assertEquals(coins + Shop.COIN_VALUES[0], Game.collectCoin);
	}
}
