/*
 * Checks how Keys turns Android key codes into game actions through the bridge's getGameAction.
 * Keys keeps its pressed keys and actions in statics, so each test starts fresh: a new default
 * activity, a GameCanvas with an empty paint set as Keys.canvas, and everything cleared. The tests
 * cover single actions, the two actions of a diagonal digit, keys with no action, and releasing a
 * key pressed twice.
 */
package sk.minotra.gigajump.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import inlogic.android.app.InlogicMidletActivity;
import org.robolectric.RobolectricTestRunner;

/** util/Keys' actions from real Android key codes, through the bridge's getGameAction. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeysTest {

	@Before
	public void setUp() {
		// The activity is set as the bridge's default before the canvas is built, and Keys.canvas
		// is the canvas Keys asks for game actions.
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
		Keys.canvas = new GameCanvas(false) {
			@Override
			protected void paint(Graphics g) {
			}
		};
		// Without this reset, keys pressed in one test would still count as pressed in the next,
		// since the state is static.
		Keys.resetAllPressedKeysAndActions();
	}

	@Test
	public void dpadAndDigitKeysGiveTheirActions() {
		Keys.keyPressed(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(Keys.isActionPressed(Keys.ACTION_UP));
		Keys.keyPressed(KeyEvent.KEYCODE_5);
		assertTrue(Keys.isActionPressed(Keys.ACTION_FIRE));
		assertFalse(Keys.isActionPressed(Keys.ACTION_DOWN));

		// A release clears only its own key's action: FIRE from KEYCODE_5 stays pressed.
		Keys.keyReleased(KeyEvent.KEYCODE_DPAD_UP);
		assertFalse(Keys.isActionPressed(Keys.ACTION_UP));
		assertTrue(Keys.isActionPressed(Keys.ACTION_FIRE));
	}

	@Test
	public void diagonalDigitGivesTwoActionsAndOtherKeysNone() {
		Keys.keyPressed(KeyEvent.KEYCODE_1);
		assertTrue(Keys.isActionPressed(Keys.ACTION_UP));
		assertTrue(Keys.isActionPressed(Keys.ACTION_LEFT));
		Keys.keyReleased(KeyEvent.KEYCODE_1);

		// ENTER and FK_LEFT_CODE map to no action from ACTION_UP through ACTION_FIRE, yet the soft
		// key is still recorded as a pressed key.
		Keys.keyPressed(KeyEvent.KEYCODE_ENTER);
		Keys.keyPressed(Keys.FK_LEFT_CODE);
		for (int action = Keys.ACTION_UP; action <= Keys.ACTION_FIRE; action++)
			assertFalse(Keys.isActionPressed(action));
		assertTrue(Keys.isKeyPressed(Keys.FK_LEFT_CODE));
	}

	@Test
	public void aReleaseClearsEveryCopyOfTheKey() {
		// The same key pressed twice and released once must count as fully released, with its
		// action gone too.
		Keys.keyPressed(KeyEvent.KEYCODE_5);
		Keys.keyPressed(KeyEvent.KEYCODE_5);
		Keys.keyReleased(KeyEvent.KEYCODE_5);
		assertFalse(Keys.isKeyPressed(KeyEvent.KEYCODE_5));
		assertFalse(Keys.isActionPressed(Keys.ACTION_FIRE));
	}
}
