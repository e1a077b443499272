package sk.minotra.gigajump.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.jobs.GameJob;

/** The run's rules as ScreenGame drives them: tilt steers, coins fill the wallet. */
public class TiltAndCoinsTest extends GameJob {

	/** How far the player went right since x0, across the screen's wrap-around. */
	private static float movedRight(Player player, float x0) {
		float dx = player.x - x0;
		return dx > MainCanvas.WIDTH / 2 ? dx - MainCanvas.WIDTH : dx < -MainCanvas.WIDTH / 2 ? dx + MainCanvas.WIDTH : dx;
	}

	@Test
	public void negativeTiltMovesRightPositiveLeftAndACoinTouchedGoesToTheWallet() {
		launch();
		// BIGGER lifts the player steadily for 10 s, so it stays in play whatever the platforms
		// carry: no pickup is in its reach for the first 67 ticks.
		BonusAndSaveTest.clearItems();
		Bonus.bonusShoping[Shop.BIGGER] = 3;
		Bonus.start(Shop.BIGGER, System.currentTimeMillis());
		Player player = RMSObjects.game.player;
		host.tilt(-6);
		float right = player.x;
		assertTrue("negative x moves right", host.waitFor(() -> movedRight(player, right) > 5, 3000));
		host.tilt(6);
		float left = player.x;
		assertTrue("positive x moves left", host.waitFor(() -> movedRight(player, left) < -5, 3000));
		host.tilt(0);
		host.waitMs(100);
		float still = player.x;
		host.waitMs(300);
		assertTrue(Math.abs(movedRight(player, still)) < 1);

		int coins = Game.collectCoin;
		Area.areas.addElement(new Area(Area.MOVING, player.x, player.y + player.height + 2, Area.ITEM_COIN));
		assertTrue("the coin was not picked up", host.waitFor(() -> Game.collectCoin > coins, 3000));
		assertEquals(coins + 100, Game.collectCoin);
	}
}
