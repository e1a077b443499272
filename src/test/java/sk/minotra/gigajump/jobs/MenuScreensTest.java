/*
 * Opens Instructions, Scores and About from the menu and returns from each, each time back to
 * ScreenMenu. Then checks that More starts the MoreGames activity and that its web view loads the
 * expected page. Instructions and About are left by a tap on the left table, Scores by LEFT_SOFT.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sk.minotra.gigajump.MoreGames;
import sk.minotra.gigajump.screen.ScreenAbout;
import sk.minotra.gigajump.screen.ScreenInstructions;
import sk.minotra.gigajump.screen.ScreenMenu;
import sk.minotra.gigajump.screen.ScreenScore;
import sk.minotra.jumpingjustincn.R;

public class MenuScreensTest extends GameJob {

	/**
	 * byTable picks how the screen is left: true taps LEFT_TABLE, false presses LEFT_SOFT.
	 */
	private void opensAndReturns(int[] item, Class<? extends sk.minotra.gigajump.screen.IScreen> screen, boolean byTable) {
		tap(item);
		opens(screen);
		if (byTable)
			tap(LEFT_TABLE);
		else
			host.key(LEFT_SOFT);
		opens(ScreenMenu.class);
	}

	@Test
	public void instructionsScoresAboutAndMoreGamesOpenAndReturn() {
		opensAndReturns(INSTRUCTIONS, ScreenInstructions.class, true);
		opensAndReturns(SCORE, ScreenScore.class, false);
		opensAndReturns(ABOUT, ScreenAbout.class, true);

		tap(MORE);
		Intent intent = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(MoreGames.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records a started activity without running it, so MoreGames is built
		// from the captured intent to read its web view.
		MoreGames more = Robolectric.buildActivity(MoreGames.class, intent).setup().get();
		WebView page = more.findViewById(R.id.webView1);
		assertEquals("http://localhost/", shadowOf(page).getLastLoadedUrl());
		// Finishing MoreGames must leave the game's menu as the active screen.
		more.finish();
		assertTrue(host.activeScreen() instanceof ScreenMenu);
	}
}
