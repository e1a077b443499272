/*
 * Turns sound off with LEFT_SOFT on the menu and restarts the host. The sounds preference and a
 * newly built SoundManager must both read it as off, and a tap on the left table then turns it
 * back on.
 */
package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.fx.SoundManager;
import sk.minotra.gigajump.screen.ScreenMenu;

public class SoundTest extends GameJob {

	@Test
	public void theLeftSoftKeyTurnsSoundOffAndTheChoiceIsKeptAfterARestart() {
		assertTrue(MainCanvas.soundManager.IsSoundOn());
		host.key(LEFT_SOFT);
		assertFalse(MainCanvas.soundManager.IsSoundOn());

		host.restart();
		opens(ScreenMenu.class);
		assertFalse(InlogicMidletActivity.getBooleanPreferences("sounds"));
		assertFalse("a new start reads the choice", new SoundManager().IsSoundOn());

		tap(LEFT_TABLE);
		assertTrue(MainCanvas.soundManager.IsSoundOn());
	}
}
