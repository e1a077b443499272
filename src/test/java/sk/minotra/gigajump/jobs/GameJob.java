package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import inlogic.android.app.GameHost;
import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.screen.IScreen;
import sk.minotra.gigajump.screen.ScreenGame;
import sk.minotra.gigajump.screen.ScreenMenu;
import sk.minotra.gigajump.util.Rectangle;
import sk.minotra.jumpingjustincn.R;

/**
 * A game job run through the activity as the player starts it, from the main menu. The game's
 * state lives in statics for the whole process, so each job is a test class of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameJob {

	// Where the menu's items lie on the 240x320 canvas with the placeholder art.
	protected static final int[] PLAY = { 100, 66 };
	protected static final int[] SCORE = { 100, 104 };
	protected static final int[] ABOUT = { 100, 140 };
	protected static final int[] INSTRUCTIONS = { 100, 176 };
	protected static final int[] SHOP = { 100, 212 };
	protected static final int[] MORE = { 100, 248 };
	protected static final int[] LEFT_TABLE = { 25, 308 };
	protected static final int[] RIGHT_TABLE = { 215, 308 };

	protected static final int FIRE = KeyEvent.KEYCODE_5;
	protected static final int LEFT_SOFT = KeyEvent.KEYCODE_MENU;
	protected static final int RIGHT_SOFT = KeyEvent.KEYCODE_BACK;

	protected GameHost host;

	@Before
	public void startAtTheMenu() {
		host = new GameHost();
		assertTrue("the menu did not come", host.reach(ScreenMenu.class, 30000));
	}

	protected void tap(int[] point) {
		host.tap(point[0], point[1]);
	}

	protected void opens(Class<? extends IScreen> screen) {
		assertTrue(screen.getSimpleName() + " did not open", host.reach(screen, 5000));
	}

	protected void tap(Rectangle r) {
		host.tap(r.getCenterX(), r.getCenterY());
	}

	/** The play screen's mode: 0 play, 1 pause menu, 2 game over. */
	protected int gameMode() {
		return (Integer) field(ScreenGame.class, "mode", host.activeScreen());
	}

	/** The player drops below the view, as when it misses every platform. */
	protected void fall() {
		Object player = field(Game.class, "player", RMSObjects.game);
		float cameraTop = (Float) field(Game.class, "cameraTop", null);
		try {
			Field y = player.getClass().getDeclaredField("y");
			y.setAccessible(true);
			y.set(player, cameraTop + MainCanvas.HEIGHT + 50);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A fall, and the save prompt that it brings. */
	protected void fallToTheSavePrompt() {
		fall();
		assertTrue("no save prompt", host.waitFor(() -> RMSObjects.game.showSave(), 2000));
	}

	/** Where the player's top is on screen. */
	protected float playerScreenY() {
		Object player = field(Game.class, "player", RMSObjects.game);
		return (Float) field(player.getClass(), "y", player) - (Float) field(Game.class, "cameraTop", null);
	}

	protected static Object field(Class<?> type, String name, Object owner) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The title of the purchase result dialog on show. */
	protected String resultTitle() {
		host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TV_title)).getText().toString();
	}

	/** PLAY on the menu and FIRE: the player is launched. */
	protected void launch() {
		tap(PLAY);
		opens(ScreenGame.class);
		host.key(FIRE);
		assertTrue(host.waitFor(() -> Game.playerHeigh > 0, 5000));
	}
}
