package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import inlogic.android.app.GameHost;
import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.screen.IScreen;
import sk.minotra.gigajump.screen.ScreenGame;
import sk.minotra.gigajump.screen.ScreenMenu;

/**
 * A game job run through the activity as the player starts it, from the main menu. The game's
 * state lives in statics for the whole process, so each job is a test class of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameJob {

	// Where the menu's items lie on the 240x320 canvas with the placeholder art.
	static final int[] PLAY = { 100, 66 };
	static final int[] SCORE = { 100, 104 };
	static final int[] ABOUT = { 100, 140 };
	static final int[] INSTRUCTIONS = { 100, 176 };
	static final int[] SHOP = { 100, 212 };
	static final int[] MORE = { 100, 248 };
	static final int[] LEFT_TABLE = { 25, 308 };
	static final int[] RIGHT_TABLE = { 215, 308 };

	static final int FIRE = KeyEvent.KEYCODE_5;
	static final int LEFT_SOFT = KeyEvent.KEYCODE_MENU;
	static final int RIGHT_SOFT = KeyEvent.KEYCODE_BACK;

	GameHost host;

	@Before
	public void startAtTheMenu() {
		host = new GameHost();
		assertTrue("the menu did not come", host.reach(ScreenMenu.class, 30000));
	}

	void tap(int[] point) {
		host.tap(point[0], point[1]);
	}

	void opens(Class<? extends IScreen> screen) {
		assertTrue(screen.getSimpleName() + " did not open", host.reach(screen, 5000));
	}

	/** PLAY on the menu and FIRE: the player is launched. */
	void launch() {
		tap(PLAY);
		opens(ScreenGame.class);
		host.key(FIRE);
		assertTrue(host.waitFor(() -> Game.playerHeigh > 0, 5000));
	}
}
