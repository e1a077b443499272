package sk.minotra.gigajump.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.jobs.GameJob;

/**
 * A bonus lasts its time, longer with its shop level, and an interruption does not give it more;
 * a fall with a save left revives.
 */
public class BonusAndSaveTest extends GameJob {

	/**
	 * Takes away the items on the platforms there are now. The platforms to come are made half a
	 * screen above the view, so the player reaches their items only after it climbs 268 px or more
	 * (67 ticks or more at BIGGER's speed, 45 at the helicopter's).
	 */
	static void clearItems() {
		synchronized (Area.areas) {
			for (Area area : Area.areas)
				area.item = Area.ITEM_NONE;
		}
	}

	@Test
	public void aBonusEndsAfterItsTimeAndAFallWithASaveLeftRevives() {
		launch();
		clearItems();
		Bonus.bonusShoping[Shop.HELICOP] = 2;
		Bonus.start(Shop.HELICOP, System.currentTimeMillis() - Bonus.duration(Shop.HELICOP) + 1500);
		host.waitMs(100);
		assertEquals("a level-2 helicopter still flies", Shop.HELICOP, Bonus.active);
		assertTrue(Bonus.duration(Shop.HELICOP) > Bonus.duration(Shop.ROCKET));

		host.controller.pause();
		assertEquals("an interruption opens the pause menu", 1, gameMode());
		host.waitMs(500);
		host.controller.resume();
		host.key(FIRE);
		assertTrue("Continue keeps the time the bonus had left", Bonus.left(System.currentTimeMillis()) < 0.5f);
		assertTrue("the bonus did not end", host.waitFor(() -> Bonus.active < 0, 10000));
		assertEquals(0, Bonus.startTime);

		Shop.dataItems[Shop.SAVE].level = 1;
		fallToTheSavePrompt();
		host.waitMs(500);
		assertTrue("the prompt waits for FIRE", RMSObjects.game.showSave());
		host.key(FIRE);
		assertFalse(RMSObjects.game.showSave());
		assertEquals(0, Shop.dataItems[Shop.SAVE].level);
		Player player = RMSObjects.game.player;
		assertTrue("the revived player is in view", player.y - Game.cameraTop < MainCanvas.HEIGHT);
		host.waitMs(500);
		assertEquals(0, gameMode());
	}
}
