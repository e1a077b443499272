/*
 * Gives 30000 coins, opens the first shop item, which is the boots, and buys with FIRE. Each buy
 * takes the current price from Shop.BONUS_VALUES and moves the item's price to the next entry.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.game.Shop;
import sk.minotra.gigajump.screen.ScreenGameShop;
import sk.minotra.gigajump.screen.ScreenShopListing;

public class ShopBuyTest extends GameJob {

	@Test
	public void buyingAnUpgradeWithCoinsRaisesItsLevelAndTakesItsPrice() {
		Game.collectCoin = 30000;
		tap(SHOP);
		opens(ScreenShopListing.class);
		tap(ScreenShopListing.rectItems[ScreenShopListing.COMP_ID_ITEM1]);
		opens(ScreenGameShop.class);
		assertEquals(Shop.BOOTS, Shop.step);

		host.key(FIRE);
		assertEquals(1, Shop.dataItems[Shop.BOOTS].level);
		assertEquals(30000 - Shop.BONUS_VALUES[0], Game.collectCoin);
		assertEquals(Shop.BONUS_VALUES[1], Shop.dataItems[Shop.BOOTS].price);

		// Of these two FIREs, the first buys level 2 for BONUS_VALUES[1] and the second finds too
		// few coins, so the level and the coins stay as they were after it.
		host.key(FIRE);
		host.key(FIRE);
		assertEquals("too few coins: nothing is bought", 2, Shop.dataItems[Shop.BOOTS].level);
		assertEquals(30000 - Shop.BONUS_VALUES[0] - Shop.BONUS_VALUES[1], Game.collectCoin);
	}
}
