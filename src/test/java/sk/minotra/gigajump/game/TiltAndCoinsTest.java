package sk.minotra.gigajump.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.jobs.GameJob;

/** The run's rules as ScreenGame drives them: tilt steers, coins fill the wallet. */
public class TiltAndCoinsTest extends GameJob {

	/** How far the player went right over a short time, across the screen's wrap-around. */
	private float movedRight(Player player) {
		float x0 = player.x;
		host.waitMs(300);
		float dx = player.x - x0;
		return dx > MainCanvas.WIDTH / 2 ? dx - MainCanvas.WIDTH : dx < -MainCanvas.WIDTH / 2 ? dx + MainCanvas.WIDTH : dx;
	}

	@Test
	public void negativeTiltMovesRightPositiveLeftAndACoinTouchedGoesToTheWallet() {
		launch();
		Player player = RMSObjects.game.player;
		host.tilt(-6);
		assertTrue("negative x moves right", movedRight(player) > 5);
		host.tilt(6);
		assertTrue("positive x moves left", movedRight(player) < -5);
		host.tilt(0);
		assertTrue(Math.abs(movedRight(player)) < 1);

		int coins = Game.collectCoin;
		Area.areas.addElement(new Area(Area.MOVING, player.x, player.y + player.height + 2, Area.ITEM_COIN));
		assertTrue("the coin was not picked up", host.waitFor(() -> Game.collectCoin > coins, 2000));
		assertEquals(coins + 100, Game.collectCoin);
	}
}
