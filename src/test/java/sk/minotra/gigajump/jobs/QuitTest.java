/*
 * Taps the right table to open the quit question, checks that RIGHT_SOFT returns to the menu, then
 * that LEFT_SOFT finishes the activity.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.minotra.gigajump.screen.ScreenMenu;
import sk.minotra.gigajump.screen.ScreenRealyQuit;

public class QuitTest extends GameJob {

	@Test
	public void quitAsksFirstThenEndsTheActivity() {
		tap(RIGHT_TABLE);
		opens(ScreenRealyQuit.class);
		host.key(RIGHT_SOFT);
		opens(ScreenMenu.class);

		tap(RIGHT_TABLE);
		opens(ScreenRealyQuit.class);
		host.key(LEFT_SOFT);
		host.waitMs(200);
		assertTrue(host.activity().isFinishing());
	}
}
