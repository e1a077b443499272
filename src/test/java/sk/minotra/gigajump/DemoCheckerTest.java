/*
 * Checks DemoChecker's play counter through the application context: a locked game allows three
 * plays and refuses the fourth, while unlocking lifts the limit.
 */
package sk.minotra.gigajump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemoCheckerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final DemoChecker checker = DemoChecker.getInstance();

	@Test
	public void lockedGameAllowsThreePlaysThenRefuses() {
		assertTrue(checker.isCanPlayGame(context));
		assertTrue(checker.isCanPlayGame(context));
		assertTrue(checker.isCanPlayGame(context));
		// The fourth call is refused, and the counter stays at three.
		assertFalse(checker.isCanPlayGame(context));
		assertEquals(3, checker.getGamePlayed(context));
	}

	@Test
	public void unlockedGameAlwaysPlays() {
		for (int i = 0; i < 3; i++) {
			// Uses up the three plays so the later passes depend on the unlock alone.
			checker.isCanPlayGame(context);
		}
		checker.setUnlocked(context);
		for (int i = 0; i < 5; i++) {
			assertTrue(checker.isCanPlayGame(context));
		}
	}
}
