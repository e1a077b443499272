/*
 * Drives a run to a fall, answers the save prompt with FIRE, and pays for a continue in
 * ScreenGameShop with the order manager shadowed to pay. The paid result dialog's button must lead
 * back to ScreenGame, with the save prompt gone and the player again within the view.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import mm.purchasesdk.PurchaseTest;
import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.game.Shop;
import sk.minotra.gigajump.screen.ScreenGame;
import sk.minotra.gigajump.screen.ScreenGameShop;
import sk.minotra.jumpingjustincn.R;

/**
 * Instrumenting the order package lets the PayingOrderManager shadow take the place of its class,
 * which makes the purchase come back paid.
 */
@Config(instrumentedPackages = "mm.purchasesdk.core.order", shadows = PurchaseTest.PayingOrderManager.class)
public class ContinuePaidTest extends GameJob {

	@Test
	public void aPaidContinueRevivesTheFallenRunWithThreeSavesLessTheOneUsed() {
		launch();
		fallToTheSavePrompt();
		host.key(FIRE);
		opens(ScreenGameShop.class);
		host.key(LEFT_SOFT);
		assertEquals("成功", resultTitle());

		ShadowDialog.getLatestDialog().findViewById(R.id.BTN_button).performClick();
		opens(ScreenGame.class);
		assertFalse(RMSObjects.game.showSave());
		// Two saves are left: per the test's name, three are bought and one is spent on this
		// revival.
		assertEquals(2, Shop.dataItems[Shop.SAVE].level);
		assertTrue("the player is back in view", playerScreenY() < MainCanvas.HEIGHT);
		// After a short wait the screen must still be in play mode 0, not game over mode 2.
		host.waitMs(300);
		assertEquals(0, gameMode());
	}
}
