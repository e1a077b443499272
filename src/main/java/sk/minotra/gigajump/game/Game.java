package sk.minotra.gigajump.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.graphics.GFont;
import sk.minotra.gigajump.graphics.SpriteExt;
import sk.minotra.gigajump.util.RandomNum;
import sk.minotra.gigajump.util.Rectangle;

/**
 * A run of the game. The player waits on the launcher until it is launched, then bounces up from
 * platform to platform, steered by tilt; the view follows it up and the height it reaches is the
 * score. World y grows downwards; cameraTop is the world y at the top of the screen. Speeds are
 * per tick (50 ms) at 240 px wide and scale with the screen.
 */
public class Game {

	/** The coin wallet the shop spends. */
	public static int collectCoin;
	/** This run's height. */
	public static int playerHeigh;
	/** The best height; the game-over screen raises it. */
	public static int playerMaxHeigh;
	/** True once this run's player has been launched. */
	public static boolean startJump;
	public static SpriteExt sprTild;

	static float cameraTop;

	private static final float GRAVITY = 1.2f;
	private static final float BOUNCE = 15;
	private static final float LAUNCH = 22;
	private static final float LAUNCH_START = 30;
	private static final float TILT_SPEED = 1.2f;
	private static final int PIXELS_PER_METRE = 10;
	private static final int TOP_SCORES = 5;
	private static final int COIN_VALUE = 100;
	private static final int DIAMOND_VALUE = 1000;

	public Animation animTild = new Animation(new int[] { 0, 1, 2, 3, 4 }, 2);

	private final PaintArea tild = new PaintArea();
	Player player;
	private int[] topScores = new int[0];
	private float scale = 1;
	private float vx;
	private float groundY;
	private float nextAreaY;
	private boolean launched;
	private boolean luck;
	private boolean startBoost;
	private boolean offerSave;
	private int fallTicks;
	private int tick;

	public static boolean getStartJump() {
		return startJump;
	}

	public static void setStartJump() {
		startJump = true;
	}

	/** Starts a new run: the player waits on the launcher, with the shop's upgrades, LUCK and START. */
	public void restartGame() {
		reInitPictures();
		scale = MainCanvas.WIDTH / 240f;
		startJump = false;
		launched = false;
		clearFall();
		Bonus.stop();
		Bonus.shopFinish = false;
		playerHeigh = 0;
		cameraTop = 0;
		vx = 0;
		Coins.clear();
		Fight.clear();
		Particles.clear();
		Area.areas.clear();
		luck = level(Shop.LUCK) > 0;
		startBoost = level(Shop.START) > 0;
		groundY = MainCanvas.HEIGHT;
		player = new Player();
		player.x = (MainCanvas.WIDTH - player.width) / 2f;
		player.y = groundY - launcherHeight() - player.height;
		nextAreaY = player.y - 20 * scale;
		generateAreas();
		animTild.startAnimation(tild, 0, true, 0);
	}

	/** Loads the pictures the run uses that the splash screen did not load; the run goes on as it was. */
	public void reInitPictures() {
		Resources.loadImages(new int[] { Resources.IMG_JUMP, Resources.IMG_JUMP_MOVE, Resources.IMG_BACK_BACK_3, Resources.IMG_CLOUDS });
		Resources.loadSprites(new int[] { Resources.SPR_TOUCH_ARROW, Resources.SPR_MOVE_JUMP_HELP_2, Resources.SPR_MOVE_JUMP_HELP_8,
				Resources.SPR_BEAVER_STARS });
	}

	/** Progress back to a new player's: no coins, no record, no scores, nothing bought. */
	public void initFirstPlay() {
		collectCoin = 0;
		playerMaxHeigh = 0;
		topScores = new int[0];
		for (int i = 0; i < Shop.dataItems.length; i++) {
			if (Shop.dataItems[i] != null) {
				Shop.dataItems[i].level = 0;
				if (i < Shop.ALL_NONCONSUM)
					Shop.dataItems[i].price = Shop.BONUS_VALUES[Shop.LEVEL_FIRST];
			}
		}
	}

	public void moveLeftAcc(float acc) {
		vx = -acc * TILT_SPEED * scale;
	}

	public void moveRightAcc(float acc) {
		vx = acc * TILT_SPEED * scale;
	}

	/** One tick of the run. */
	public void jump() {
		tick++;
		if (!startJump)
			return;
		if (offerSave) {
			fallTicks++;
			return;
		}
		if (!launched) {
			launched = true;
			player.vy = -(startBoost ? LAUNCH_START : LAUNCH) * scale;
		}
		long now = System.currentTimeMillis();
		Bonus.update(now);
		int bonus = Bonus.active;
		float oldBottom = player.bottom();
		switch (bonus) {
		case Shop.HELICOP:
			player.vy = -6 * scale;
			break;
		case Shop.ROCKET:
			player.vy = -14 * scale;
			break;
		case Shop.SUPER_POWER:
			player.vy = -11 * scale;
			break;
		case Shop.BIGGER:
			player.vy = -4 * scale;
			break;
		default:
			player.vy += GRAVITY * scale;
			if (bonus == Shop.PARACHUTE && player.vy > 3 * scale)
				player.vy = 3 * scale;
		}
		player.y += player.vy;
		player.x += vx;
		if (player.centerX() < 0)
			player.x += MainCanvas.WIDTH;
		else if (player.centerX() > MainCanvas.WIDTH)
			player.x -= MainCanvas.WIDTH;
		player.frame = tick / 2;

		for (int i = 0; i < Area.areas.size(); i++)
			Area.areas.elementAt(i).update();
		if (player.vy > 0)
			land(oldBottom, bonus);
		collectItems(bonus, now);

		if (player.y < cameraTop + MainCanvas.HEIGHT / 3)
			cameraTop = player.y - MainCanvas.HEIGHT / 3;
		int height = (int) ((groundY - player.bottom()) / (PIXELS_PER_METRE * scale));
		if (height > playerHeigh)
			playerHeigh = height;
		generateAreas();
		for (int i = Area.areas.size() - 1; i >= 0; i--)
			if (Area.areas.elementAt(i).y - cameraTop > MainCanvas.HEIGHT + 20 * scale)
				Area.areas.removeElementAt(i);

		if (playerHeigh > 100 && RandomNum.getRandomUInt(60) == 0)
			Fight.dropFireball(RandomNum.getRandomUInt(MainCanvas.WIDTH - 16), cameraTop);
		float[] hit = Fight.update(cameraTop, player.x, player.y, player.width, player.height);
		if (hit != null && bonus != Shop.SHIELD && bonus != Shop.SUPER_POWER) {
			Particles.explode(hit[0], hit[1]);
			Bonus.stop();
			player.vy = 6 * scale;
		}
		collectCoin += Coins.update(cameraTop) * coinValue();
		Particles.update();

		if (player.y - cameraTop > MainCanvas.HEIGHT) {
			offerSave = true;
			Player.fallDownBoolean = true;
			Area.bEndGameBug = true;
		}
	}

	/** A falling player that crosses the top of a platform bounces off it; a breaking one breaks. */
	private void land(float oldBottom, int bonus) {
		for (int i = 0; i < Area.areas.size(); i++) {
			Area area = Area.areas.elementAt(i);
			if (!area.broken && oldBottom <= area.y && player.bottom() >= area.y && player.x + player.width > area.x
					&& player.x < area.x + area.width) {
				player.y = area.y - player.height;
				player.vy = -BOUNCE * scale * (bonus == Shop.BOOTS ? 1.4f : 1);
				area.bounceTicks = 6;
				if (area.type == Area.BREAKING)
					area.broken = true;
				return;
			}
		}
	}

	private int coinValue() {
		return luck ? 2 * COIN_VALUE : COIN_VALUE;
	}

	/** Picks up what the player touches; with the magnet, coins near it too. */
	private void collectItems(int bonus, long now) {
		int reach = bonus == Shop.MAGNET ? (int) (60 * scale) : 0;
		for (int i = 0; i < Area.areas.size(); i++) {
			Area area = Area.areas.elementAt(i);
			if (area.item == Area.ITEM_NONE)
				continue;
			int size = area.itemSize();
			float ix = area.x + (area.width - size) / 2f;
			float iy = area.y - size - 2;
			int r = area.item == Area.ITEM_COIN ? reach : 0;
			if (player.x + player.width + r <= ix || player.x - r >= ix + size || player.bottom() + r <= iy || player.y - r >= iy + size)
				continue;
			if (area.item == Area.ITEM_COIN) {
				collectCoin += coinValue();
				Fight.showValue(ix, iy, coinValue());
				Coins.fly(ix, iy - cameraTop);
			} else if (area.item == Area.ITEM_DIAMOND) {
				collectCoin += DIAMOND_VALUE;
				Fight.showValue(ix, iy, DIAMOND_VALUE);
			} else if (area.item == Area.ITEM_CHEST) {
				Coins.throwCoins(ix, iy, 5);
			} else {
				Bonus.start(area.item, now);
				Particles.sparkle(ix, iy);
			}
			area.item = Area.ITEM_NONE;
		}
	}

	/** Adds platforms up to half a screen above the view; higher up they move and break more. */
	private void generateAreas() {
		while (nextAreaY > cameraTop - MainCanvas.HEIGHT / 2) {
			int height = (int) ((groundY - nextAreaY) / (PIXELS_PER_METRE * scale));
			int roll = RandomNum.getRandomUInt(10);
			int type = height > 50 && roll < 2 ? Area.MOVING : height > 100 && roll < 4 ? Area.BREAKING : Area.NORMAL;
			Area area = new Area(type, 0, nextAreaY, type == Area.BREAKING ? Area.ITEM_NONE : rollItem());
			area.x = RandomNum.getRandomUInt(Math.max(1, MainCanvas.WIDTH - area.width));
			Area.areas.addElement(area);
			nextAreaY -= (40 + RandomNum.getRandomUInt(25) + Math.min(20, height / 50)) * scale;
		}
	}

	/** What lies on a new platform: LUCK doubles the chance of a bonus. */
	private int rollItem() {
		int roll = RandomNum.getRandomUInt(30);
		if (roll < (luck ? 4 : 2))
			return RandomNum.getRandomUInt(Shop.ALL_NONCONSUM);
		if (roll < 12)
			return Area.ITEM_COIN;
		if (roll == 12)
			return Area.ITEM_DIAMOND;
		if (roll == 13)
			return Area.ITEM_CHEST;
		return Area.ITEM_NONE;
	}

	private static int level(int item) {
		return Shop.dataItems[item] == null ? 0 : Shop.dataItems[item].level;
	}

	/** Never: every fall brings the save prompt, and ScreenGame ends the run from there. */
	public boolean isGameCompleted() {
		return false;
	}

	/** True while a fallen player is offered a save, owned or to be bought. */
	public boolean showSave() {
		return offerSave;
	}

	/** Uses up a save: the player is launched again from the bottom of the view. */
	public void saveJump() {
		if (level(Shop.SAVE) > 0)
			Shop.dataItems[Shop.SAVE].level--;
		clearFall();
		player.y = cameraTop + MainCanvas.HEIGHT - player.height;
		player.vy = -LAUNCH * scale;
	}

	/** The player is in play again: no fall, no save offered. */
	private void clearFall() {
		offerSave = false;
		fallTicks = 0;
		Player.fallDownBoolean = false;
		Area.bEndGameBug = false;
	}

	/** Keeps the best heights, highest first. */
	public void insertScore(int height) {
		int count = Math.min(TOP_SCORES, topScores.length + 1);
		int[] scores = new int[count];
		int from = 0;
		boolean placed = false;
		for (int i = 0; i < count; i++) {
			if (!placed && (from >= topScores.length || height > topScores[from])) {
				scores[i] = height;
				placed = true;
			} else {
				scores[i] = topScores[from++];
			}
		}
		topScores = scores;
	}

	/** The best heights, highest first. */
	public int[] getTopScores() {
		return topScores;
	}

	public void setTopScores(int[] scores) {
		topScores = scores;
	}

	public void stopFallDownAnimation() {
		Player.fallDownBoolean = false;
		fallTicks = 0;
	}

	private int zone() {
		return playerHeigh < 300 ? 0 : playerHeigh < 800 ? 1 : 2;
	}

	private static int launcherHeight() {
		Image launcher = Resources.resImgs[Resources.IMG_BACKGROUND_CROSSBOW];
		return launcher != null ? launcher.getHeight() : 0;
	}

	/** The background of the height zone, moving slower than the platforms, and a cloud. */
	public void paintback(Graphics g) {
		int zone = zone();
		tile(g, Resources.resImgs[new int[] { Resources.IMG_BACK_BACK_1, Resources.IMG_BACK_BACK_2, Resources.IMG_BACK_BACK_3 }[zone]], 3);
		tile(g, Resources.resImgs[new int[] { Resources.IMG_BACK_EDGE_1, Resources.IMG_BACK_EDGE_2, Resources.IMG_BACK_FACES }[zone]], 2);
		Image cloud = Resources.resImgs[Resources.IMG_CLOUDS];
		if (cloud != null) {
			int span = MainCanvas.HEIGHT + cloud.getHeight();
			g.drawImage(cloud, MainCanvas.WIDTH / 5, ((int) (-cameraTop / 2) % span + span) % span - cloud.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	private static void tile(Graphics g, Image image, int slower) {
		if (image == null)
			return;
		int h = image.getHeight();
		int offset = (int) (-cameraTop / slower) % h;
		for (int y = offset - h; y < MainCanvas.HEIGHT; y += h)
			g.drawImage(image, (MainCanvas.WIDTH - image.getWidth()) / 2, y, Graphics.TOP | Graphics.LEFT);
	}

	public void paintArea(Graphics g) {
		for (int i = 0; i < Area.areas.size(); i++) {
			Area area = Area.areas.elementAt(i);
			int screenY = (int) (area.y - cameraTop);
			if (screenY > -40 && screenY < MainCanvas.HEIGHT)
				area.paint(g, screenY);
		}
	}

	/** The launcher at the bottom with the blinking "press 5"; while a save is offered, the saves left. */
	public void paintStart(Graphics g) {
		Image launcher = Resources.resImgs[Resources.IMG_BACKGROUND_CROSSBOW];
		if (launcher != null) {
			g.drawImage(launcher, (MainCanvas.WIDTH - launcher.getWidth()) / 2, MainCanvas.HEIGHT - launcher.getHeight(), Graphics.TOP | Graphics.LEFT);
			SpriteExt bowl = new SpriteExt(Resources.resSprs[Resources.SPR_BACK_CROSSBOW_BOWL]);
			bowl.paint(g, (tick / 3) % 4, (MainCanvas.WIDTH - bowl.getWidth()) / 2, MainCanvas.HEIGHT - launcher.getHeight() - bowl.getHeight() / 2);
		}
		SpriteExt press = new SpriteExt(Resources.resSprs[Resources.SPR_PRESS5]);
		Rectangle start = startRect(press);
		press.paint(g, (tick / 5) % 2, start);
		if (offerSave) {
			Image laurel = Resources.resImgs[Resources.IMG_VAVRIN];
			GFont numbers = Resources.resGFonts[Resources.GFONT_NUMS_SAVE];
			int y = start.y - (laurel != null ? laurel.getHeight() : 0) - 4;
			g.drawImage(laurel, start.x, y, Graphics.TOP | Graphics.LEFT);
			if (numbers != null)
				numbers.drawString(g, "*" + level(Shop.SAVE), start.x + (laurel != null ? laurel.getWidth() : 0) + 2, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	private static Rectangle startRect(SpriteExt press) {
		return new Rectangle((MainCanvas.WIDTH >> 1) - press.getWidth() / 4, MainCanvas.HEIGHT - launcherHeight() - press.getHeight(),
				press.getWidth(), press.getHeight());
	}

	public void paintStartArrow(Graphics g) {
		SpriteExt press = new SpriteExt(Resources.resSprs[Resources.SPR_PRESS5]);
		SpriteExt arrow = new SpriteExt(Resources.resSprs[Resources.SPR_START_ARROW]);
		Rectangle start = startRect(press);
		arrow.paint(g, (tick / 5) % 2, start.getCenterX() - arrow.getWidth() / 2, start.y - arrow.getHeight());
	}

	public void paintTildHelp(Graphics g, Rectangle rect) {
		if (sprTild != null)
			sprTild.paint(g, tild.frame, rect);
	}

	public void paintPlayer(Graphics g) {
		if (player == null)
			return;
		int screenY = Player.fallDownBoolean ? MainCanvas.HEIGHT - player.height : (int) (player.y - cameraTop);
		player.paint(g, screenY, Bonus.active, fallTicks / 3);
	}

	/** The ground in front of the player, while it is in view. */
	public void paintStartArea(Graphics g) {
		Image home = Resources.resImgs[Resources.IMG_BACKGROUND_HOME];
		if (home != null && groundY - cameraTop - home.getHeight() < MainCanvas.HEIGHT)
			g.drawImage(home, (MainCanvas.WIDTH - home.getWidth()) / 2, (int) (groundY - cameraTop) - home.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	/** Height, coins and the time left of the running bonus; the clover while LUCK is on. */
	public void paintStatusBar(Graphics g) {
		Image bar = Resources.resImgs[Resources.IMG_STATUS_BAR];
		int barHeight = bar != null ? bar.getHeight() : 20;
		g.drawImage(bar, 0, 0, Graphics.TOP | Graphics.LEFT);
		GFont heights = Resources.resGFonts[Resources.GFONT_NUMS];
		if (heights != null)
			heights.drawString(g, Integer.toString(playerHeigh), 4, (barHeight - heights.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		GFont coins = Resources.resGFonts[Resources.GFONT_NUMS_COINS];
		if (coins != null)
			coins.drawString(g, Integer.toString(collectCoin), MainCanvas.WIDTH - 4, (barHeight - coins.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
		SpriteExt timer = new SpriteExt(Resources.resSprs[Resources.SPR_STATUS_BNS_BAR]);
		int x = (MainCanvas.WIDTH - timer.getWidth()) / 2;
		int y = (barHeight - timer.getHeight()) / 2;
		if (Bonus.active >= 0) {
			int left = (int) (timer.getWidth() * Bonus.left(System.currentTimeMillis()));
			timer.paint(g, 0, x, y);
			g.setClip(x, y, left, timer.getHeight());
			timer.paint(g, 1, x, y);
			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			SpriteExt burn = new SpriteExt(Resources.resSprs[Resources.SPR_STATUS_BAR_BURN]);
			burn.paint(g, tick % 3, x + left - burn.getWidth() / 2, (barHeight - burn.getHeight()) / 2);
		}
		if (luck)
			g.drawImage(Resources.resImgs[Resources.IMG_LUCK], x + timer.getWidth() + 4, (barHeight - 16) / 2, Graphics.TOP | Graphics.LEFT);
	}
}
