/*
 * Waits briefly once the menu has come, then checks three things: the menu's title table is drawn,
 * the purchase SDK's initialisation toast was shown, and the progress dialog is no longer showing.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartUpTest extends GameJob {

	@Test
	public void startUpReachesTheMenuThroughTheSplashAfterThePurchaseSdkStarted() {
		host.waitMs(300);
		// the title table's yellow stands at the top of the menu
		assertNotEquals(0xFF000000, host.screen().getPixel(120, 30));
		org.junit.Assert.assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
		assertFalse("the progress dialog stayed", ShadowDialog.getLatestDialog().isShowing());
	}
}
