/*
 * Runs the in-game screen as a small state machine keyed by the mode field: update advances the
 * jump game, the game-over record animation or the wait for the device to be turned upright, paint
 * draws the matching view, and keyReleased sends each key to a per-mode handler. Layout rectangles
 * are computed when a mode is entered and stored in rectItems, indexed by the COMP_ID constants.
 * Touches are turned into key presses and releases on the canvas, so pointer input follows the
 * same paths as hardware keys, and existComponentInMode limits which rectangles react in each
 * mode. Pause state and the resume countdown live in static fields shared with painting, and
 * Bonus.startTime is pushed forward by the paused time on resume. Progress is written through the
 * first RMS connection before leaving the screen, restarting or handling an interruption.
 */
package sk.minotra.gigajump.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.Sounds;
import sk.minotra.gigajump.fx.SoundManager;
import sk.minotra.gigajump.game.Animation;
import sk.minotra.gigajump.game.Area;
import sk.minotra.gigajump.game.Bonus;
import sk.minotra.gigajump.game.Coins;
import sk.minotra.gigajump.game.Fight;
import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.game.PaintArea;
import sk.minotra.gigajump.game.Particles;
import sk.minotra.gigajump.game.Player;
import sk.minotra.gigajump.game.Shop;
import sk.minotra.gigajump.graphics.GFont;
import sk.minotra.gigajump.graphics.SpriteExt;
import sk.minotra.gigajump.text.PreparedText;
import sk.minotra.gigajump.util.Keys;
import sk.minotra.gigajump.util.Rectangle;

public class ScreenGame implements IScreen {

	/**
	 * Length of rectItems; each COMP_ID constant below is an index into it, so adding an id means
	 * raising this count.
	 */
	private static final int TOTAL_COMP_IDS = 13;

	/**
	 * Indexes into rectItems for the pressable elements; existComponentInMode decides which of
	 * them react in the current mode.
	 */
	private static final int COMP_ID_PAUSE = 0;
	private static final int COMP_ID_CONTINUE = 1;
	private static final int COMP_ID_RESTART = 2;
	private static final int COMP_ID_MAIN_MENU = 3;
	private static final int COMP_ID_GAME_OVER_OK = 4;
	private static final int COMP_ID_GAME_OVER_SEND = 5;
	private static final int COMP_ID_START = 6;
	private static final int COMP_ID_LEFT = 7;
	private static final int COMP_ID_RIGHT = 8;
	private static final int COMP_ID_LEFT_TOUCH = 9;
	private static final int COMP_ID_RIGHT_TOUCH = 10;
	private static final int COMP_ID_GAME_OVER_OK_TOUCH = 11;
	private static final int COMP_ID_SEND_TOUCH = 12;
	/**
	 * Values of the mode field; update, paint and keyReleased switch on it, and update has no case
	 * for the menu, send-score or buy-coins modes, so those change only on key events.
	 */
	private static final int MODE_GAME = 0;
	private static final int MODE_GAME_MENU = 1;
	private static final int MODE_GAME_OVER = 2;
	private static final int MODE_SEND_SCORE = 3;
	private static final int MODE_BUY_COINS = 4;
	private static final int MODE_ROTATE_DISPLAY = 5;
	/**
	 * Length in ticks of each half of the new-record blink: repaintStart forces a repaint at 10
	 * and at 20 ticks of bNewRec.
	 */
	public final int BLINK_SPEED = 10;
	/**
	 * Static, so it survives new ScreenGame instances; it is loaded only when Resources.sysFont is
	 * false, which is why the countdown painter checks it for null.
	 */
	public static GFont fontBigText;
	public GFont fontText;
	public GFont fontCoin;
	String mainGOTxt;
	String txtMaxH;
	String txtNewRecord;
	String price;
	String strQuantity;
	/**
	 * Tick counter for the new-record blink; update_modeGameOver adds one per update and
	 * paint_modeGameOver resets it to 0 at 20, so the text shows for ticks 0 to 10 and is hidden
	 * from 11 to 19.
	 */
	public int bNewRec = 0;
	Rectangle rectText; //use for text on screen
	Rectangle rectMoney;
	Rectangle rectCoin;
	Rectangle rectCoinImg;
	Rectangle rectButBrown;
	Rectangle rectSymbolGameOver;
	Rectangle rectSymbolSendScore;
	Rectangle rectPlayGO;
	Rectangle rectGOtext;
	Rectangle rectGOnewRecord;
	Rectangle rectGOcoin;
	Rectangle rectGOcoinPic;
	Rectangle rectGOmaxH;
	Rectangle rectGOheight;
	/**
	 * Hit and draw rectangles indexed by COMP_ID; an entry stays null until its mode's layout
	 * method fills it, which pointerPressed checks before hit-testing.
	 */
	Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
	Rectangle rectSymbol;
	Rectangle rectSelector;
	Rectangle clip;
	Rectangle rectCoinImage;
	/**
	 * Where the tild help is painted on first start: centred horizontally, directly below the
	 * status bar image.
	 */
	Rectangle rectTild;

	SpriteExt sprTouch;
	SpriteExt gameOverOK;
	SpriteExt gameOverSymbol;
	SpriteExt sprBobor;
	SpriteExt sprButton;
	SpriteExt menuPause;

	private String strUlock;
	private String strTitle;


	private Rectangle recTitle;

	/**
	 * Set when a finished run beats playerMaxHeigh; it gates the blinking record text and the
	 * bobor animation in game-over mode.
	 */
	boolean newRecord = false;
	boolean starBlink = false;

	/**
	 * Records whether the shop detour for buying saves has been used during the current run: when
	 * the player owns no save, the first fire on the save prompt opens the shop and sets this, and
	 * the next such prompt goes straight to game over.
	 */
	public boolean firstShopActive = true;
	/**
	 * Requested by the constructor and cleared in beforeShow; while it is true, paint_modeGame
	 * draws nothing.
	 */
	private boolean reInitGame = false;
	boolean nextScreen = false;
	PaintArea bobor;
	/**
	 * State of the selector wiggle: animation waits frameWait extra calls between steps, frameIter
	 * walks through frameSet, and each frameSet value picks a one-pixel diagonal shift of the
	 * selected button.
	 */
	public boolean animStart = false;
	public int frameWait = 1;
	public int frameCount = 0;
	public int frameIter = 0;
	public int[] frameSet = {0, 1, 2, 3};
	public int[] coinAnimation = {0, 1, 2, 3, 2, 1};
	boolean pair = true;
	MainCanvas mainCanvas;
	/**
	 * Resume countdown shared with paint_modeGame: while pause is true, tilt steering and jumping
	 * stop, and pauseCounter (set to 3 on resume) drops by one per second measured from
	 * pauseStartTime.
	 */
	public static boolean pause = false;
	public static long pauseStartTime = 0;
	public static int pauseCounter = 0;
	long modeDelay;
	int mode;
	/**
	 * Wall-clock time at which play left MODE_GAME for the menu; on resume the gap to the current
	 * time is added to Bonus.startTime.
	 */
	long timeBeforePause;
	/**
	 * Component that the key and pointer handlers act on; pointerDragged dereferences rectItems at
	 * this index, so it must name a rectangle that has been laid out.
	 */
	private int selectedCompId;

	/**
	 * Only records the restart request; the restart itself is deferred to beforeShow, so it
	 * happens when the screen is actually shown.
	 */
	public ScreenGame(MainCanvas c, boolean reInit) {
		mainCanvas = c;
		if (reInit) {
			reInitGame = true;
		}
	}

	/**
	 * Lays out the pause and start regions, then either restarts the game (clearing the record
	 * flag and marking the save shop as unused) or, when resuming, only reloads the game's
	 * pictures. The selection starts on the start region so a tap or fire begins the run.
	 */
	public void beforeShow() {
		MainCanvas.trace("before show start");
		selectedCompId = COMP_ID_START;
		calculatePositions();
		if (this.reInitGame) {
			newRecord = false;
			RMSObjects.game.restartGame();
			reInitGame = false;
			firstShopActive = false;
		} else {
			RMSObjects.game.reInitPictures();
		}
		// Game.sprTild is static and may already exist from an earlier screen, so it is only
		// created when missing.
		if (Game.sprTild == null) {
			Game.sprTild = new SpriteExt(Resources.resSprs[Resources.SPR_TILD]);
		}
		MainCanvas.trace("before show end");
	}

	public void afterHide() {

	}

	/**
	 * Places the pause button 25 pixels in from the bottom-right corner; with touch its rectangle
	 * grows by 25 to make it easier to hit, which is why paint_modeGame draws the icon 20 pixels
	 * inside it. Example: a 240x320 screen and a 30x30 icon give x=185, y=265 and, with touch, a
	 * 55x55 rectangle.
	 */
	private void calculatePositions() {

		int menuBtnWidth = Resources.resImgs[Resources.IMG_PAUSE_GAME].getWidth();
		int menuBtnHeight = Resources.resImgs[Resources.IMG_PAUSE_GAME].getHeight();

		if (MainCanvas.touchActivated) {
			// pause menu button
			rectItems[0] = new Rectangle(MainCanvas.WIDTH - menuBtnWidth - 5 - 20, MainCanvas.HEIGHT - menuBtnHeight - 5 - 20, menuBtnWidth + 20 + 5, menuBtnHeight + 20 + 5);
		} else {
			rectItems[0] = new Rectangle(MainCanvas.WIDTH - menuBtnWidth - 5 - 20, MainCanvas.HEIGHT - menuBtnHeight - 5 - 20, menuBtnWidth, menuBtnHeight);
		}
		// With touch, the start region is the press-5 sprite area placed just above the crossbow
		// background image, or just above mid-screen if that image is absent, shifted left by a
		// quarter of its width; without touch it covers the whole screen minus the pause button's
		// width and height.
		if (MainCanvas.touchActivated) {
			if (Resources.resImgs[Resources.IMG_BACKGROUND_CROSSBOW] != null) {
				rectItems[COMP_ID_START] = new Rectangle((MainCanvas.WIDTH >> 1) - Resources.resSprs[Resources.SPR_PRESS5].getWidth() / 4, MainCanvas.HEIGHT - Resources.resImgs[Resources.IMG_BACKGROUND_CROSSBOW].getHeight() - Resources.resSprs[Resources.SPR_PRESS5].getHeight(), Resources.resSprs[Resources.SPR_PRESS5].getWidth(), Resources.resSprs[Resources.SPR_PRESS5].getHeight());
			} else {
				rectItems[COMP_ID_START] = new Rectangle((MainCanvas.WIDTH >> 1) - Resources.resSprs[Resources.SPR_PRESS5].getWidth() / 4, (MainCanvas.HEIGHT >> 1) - Resources.resSprs[Resources.SPR_PRESS5].getHeight(), Resources.resSprs[Resources.SPR_PRESS5].getWidth(), Resources.resSprs[Resources.SPR_PRESS5].getHeight());
			}
		} else {
			rectItems[COMP_ID_START] = new Rectangle(0, 0, MainCanvas.WIDTH - rectItems[0].width, MainCanvas.HEIGHT - rectItems[0].height);
		}
		rectTild = new Rectangle((MainCanvas.WIDTH - Resources.resSprs[Resources.SPR_TILD].getWidth()) >> 1, (Resources.resImgs[Resources.IMG_STATUS_BAR].getHeight()), Resources.resSprs[Resources.SPR_TILD].getWidth(), Resources.resSprs[Resources.SPR_TILD].getHeight());
	}

	/**
	 * The pause icon sprite is loaded first because calculateGameMenuPositions reads its size;
	 * Continue is preselected and the mode switches last.
	 */
	private void beforeShowGameMenu() {
		MainCanvas.trace("beforeShowGameMenu start");
		menuPause = new SpriteExt(Resources.resSprs[Resources.SPR_PAUSE_ICONS]);
		selectedCompId = COMP_ID_CONTINUE;
		calculateGameMenuPositions();
		mode = MODE_GAME_MENU;
		MainCanvas.trace("beforeShowGameMenu end");
	}

	private void afterHideGameMenu() {

	}

	/**
	 * Sizes the ScreenMenu panel for three button heights, then puts Continue centred at the top
	 * and Restart and Main menu side by side below it. Gaps are a fifth of the free list space: a
	 * list 200 high with 40-pixel buttons gives gmSpaceY=(200-80)/5=24, so Continue sits 48 below
	 * the list top and the bottom row 24 below Continue.
	 */
	public void calculateGameMenuPositions() {
		int gmBtnWidth = menuPause.getWidth();
		int gmBtnHeight = menuPause.getHeight();
		int gmBtnX = (MainCanvas.WIDTH - gmBtnWidth) >> 1;
		ScreenMenu.calculateBack(gmBtnHeight * 3);
		int gmSpaceY = (ScreenMenu.rectList.height - (gmBtnHeight << 1)) / 5;
		int gmSpaceX = (ScreenMenu.rectList.width - (gmBtnWidth << 1)) / 5;
		rectItems[COMP_ID_CONTINUE] = new Rectangle(gmBtnX, ScreenMenu.rectList.y + (gmSpaceY << 1), gmBtnWidth, gmBtnHeight);
		rectItems[COMP_ID_RESTART] = new Rectangle(ScreenMenu.rectList.x + (gmSpaceX << 1), rectItems[COMP_ID_CONTINUE].getBottom() + gmSpaceY, gmBtnWidth, gmBtnHeight);
		rectItems[COMP_ID_MAIN_MENU] = new Rectangle(rectItems[COMP_ID_RESTART].getRight() + gmSpaceX, rectItems[COMP_ID_RESTART].y, gmBtnWidth, gmBtnHeight);
		this.calculateSelectorPos();
	}

	/**
	 * Loads the coin number font and the game-over sprites, and picks the bitmap fonts unless the
	 * system font is in use; calculateGameOverPos reads fontCoin, fontBigText, fontText, sprBobor
	 * and bobor, so all of them must be set before it runs.
	 */
	private void beforeShowGameOver() {
		MainCanvas.trace("beforeShowGameOver start");
		Resources.loadGFont(Resources.GFONT_NUMS_SHOP);
		gameOverOK = new SpriteExt(Resources.resSprs[Resources.SPR_ICONS_TABLE]);
		gameOverSymbol = new SpriteExt(Resources.resSprs[Resources.SPR_ICONS_SYMBOLS]);
		sprBobor = new SpriteExt(Resources.resSprs[Resources.SPR_BOBOR_GOOD]);
		bobor = new PaintArea();
		fontCoin = Resources.resGFonts[Resources.GFONT_NUMS_SHOP];
		if (!Resources.sysFont) {
			fontBigText = Resources.resGFonts[Resources.GFONT_BIG];
			fontText = Resources.resGFonts[Resources.GFONT_SMALL];
		}
		calculateGameOverPos();
		mode = MODE_GAME_OVER;
		MainCanvas.trace("beforeShowGameOver end");
	}

	/**
	 * Drops the OK sprite, the bobor sprite and its paint area so they can be collected once game
	 * over is left.
	 */
	private void afterHideGameOver() {
		gameOverOK = null;
		sprBobor = null;
		bobor = null;
	}

	/**
	 * Builds the send-score message by putting the reached height in place of the [X] marker,
	 * appends the unlock text when MainCanvas.bSpendSomeMoney is false, and word-wraps it with
	 * PreparedText. It reads rectButBrown, so calculateGameOverPos must have run before it.
	 */
	private void calculateSendScorePos() {
		String strScore = Resources.resTexts[0].getHashedString(Resources.TEXT_SEND_SCORE);
		strTitle = Resources.resTexts[0].getHashedString(Resources.TEXT_SEND_SCORE_TITLE);
		strUlock = Resources.resTexts[0].getHashedString(Resources.TEXT_ULOCK);
		sbText = new StringBuffer();
		// The text must contain [X]; with height 120, "Height [X] m" becomes "Height 120 m".
		// Without the marker indexOf gives -1 and substring throws.
		int idx = strScore.indexOf("[X]");
		sbText.append(strScore.substring(0, idx)).append(Game.playerHeigh).append(strScore.substring(idx + 3, strScore.length()));
		if (!MainCanvas.bSpendSomeMoney) {
			sbText.append(" " + strUlock);
		}
		if (Resources.sysFont) {
			preparedText = new PreparedText(Font.getDefaultFont());
			preparedText.setFontColor(0);
		} else {
			preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_SMALL]);
		}
		// On screens 176 pixels wide or less the panel takes the full height and the wrap width
		// loses half a tile; wider screens wrap to the list width minus one tile and then size the
		// panel to the wrapped text height.
		if (MainCanvas.WIDTH <= 176) {
			preparedText.setLineHeightCorrection(MainCanvas.LINE_GAP - 1);
			ScreenMenu.calculateBack(MainCanvas.HEIGHT);
			preparedText.prepareText(sbText.toString(), ScreenMenu.rectList.width - (ScreenMenu.rectList.width / ScreenMenu.listCountW >> 1));
		} else {
			preparedText.prepareText(sbText.toString(), ScreenMenu.rectList.width - (ScreenMenu.rectList.width / ScreenMenu.listCountW));
			// calculate back dimension and position
			ScreenMenu.calculateBack(preparedText.getTextHeight());
		}
		if (Resources.sysFont) {
			recTitle = new Rectangle((MainCanvas.WIDTH - Font.getDefaultFont().stringWidth(strTitle)) >> 1, ScreenMenu.rectTableTop.y + ((ScreenMenu.rectTableTop.height - Font.getDefaultFont().getHeight()) >> 1), Font.getDefaultFont().stringWidth(strTitle), Font.getDefaultFont().getHeight());
		} else {
			recTitle = new Rectangle((MainCanvas.WIDTH - fontBigText.stringWidth(strTitle)) >> 1, ScreenMenu.rectTableTop.y + ((ScreenMenu.rectTableTop.height - fontBigText.getHeight()) >> 1), fontBigText.stringWidth(strTitle), fontBigText.getHeight());
		}
		if (MainCanvas.WIDTH <= 176) {
			rectText = new Rectangle(ScreenMenu.rectList.x + (ScreenMenu.rectList.width / ScreenMenu.listCountW >> 2), ScreenMenu.rectList.y + (ScreenMenu.rectList.height / ScreenMenu.listCountH >> 2), ScreenMenu.rectList.width - (ScreenMenu.rectList.width / ScreenMenu.listCountW >> 1), ScreenMenu.rectList.height - (ScreenMenu.rectList.width / ScreenMenu.listCountW >> 1));
		} else {
			rectText = new Rectangle(ScreenMenu.rectList.x + (ScreenMenu.rectList.width / ScreenMenu.listCountW >> 1), ScreenMenu.rectList.y + (ScreenMenu.rectList.height / ScreenMenu.listCountH >> 1), ScreenMenu.rectList.width - (ScreenMenu.rectList.width / ScreenMenu.listCountW), ScreenMenu.rectList.height - (ScreenMenu.rectList.height / ScreenMenu.listCountH));
		}

		// The price is fixed text and rectCoin is null here, so paint_modeSendScore skips the coin
		// row for this mode.
		price = "0.00";
		rectCoin = null;
		rectMoney = new Rectangle((MainCanvas.WIDTH - Font.getDefaultFont().stringWidth(price)) >> 1, rectButBrown.y + ((rectButBrown.height - Font.getDefaultFont().getHeight()) >> 1), Font.getDefaultFont().stringWidth(price), Font.getDefaultFont().getHeight());
	}

	/**
	 * Same layout as calculateSendScorePos, but the message carries the coin count and price of
	 * shop entry 1, and a coin row with the count and coin image is placed above the price inside
	 * the brown button.
	 */
	private void calculateBuyCoinsPos() {
		String strBuy = Resources.resTexts[0].getHashedString(Resources.TEXT_BUY_COINS);
		strTitle = Resources.resTexts[0].getHashedString(Resources.TEXT_BUY_COINS_TITLE);
		strUlock = Resources.resTexts[0].getHashedString(Resources.TEXT_ULOCK);

		sbText = new StringBuffer();
		// [X] receives the coin count and [Y] the price, and [X] must come before [Y] in the text,
		// because the middle piece is cut from idx+3 up to idy.
		int idx = strBuy.indexOf("[X]");
		int iQuantity = Shop.COIN_VALUES[1];
		price = Shop.MONEY_VALUES[1] + " " + "\u5143";
		int idy = strBuy.indexOf("[Y]");
		sbText.append(strBuy.substring(0, idx)).append(iQuantity).append(strBuy.substring(idx + 3, idy)).append(price).append(strBuy.substring(idy + 3, strBuy.length()));
		if (!MainCanvas.bSpendSomeMoney) {
			sbText.append(" " + strUlock);
		}
		if (Resources.sysFont) {
			preparedText = new PreparedText(Font.getDefaultFont());
			preparedText.setFontColor(0);
		} else {
			preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_SMALL]);
		}
		if (MainCanvas.WIDTH <= 176) {
			preparedText.setLineHeightCorrection(MainCanvas.LINE_GAP - 1);
			ScreenMenu.calculateBack(MainCanvas.HEIGHT);
			preparedText.prepareText(sbText.toString(), ScreenMenu.rectList.width - (ScreenMenu.rectList.width / ScreenMenu.listCountW >> 1));
		} else {
			preparedText.prepareText(sbText.toString(), ScreenMenu.rectList.width - (ScreenMenu.rectList.width / ScreenMenu.listCountW));
			// calculate back dimension and position
			ScreenMenu.calculateBack(preparedText.getTextHeight());
		}
		if (Resources.sysFont) {
			recTitle = new Rectangle((MainCanvas.WIDTH - Font.getDefaultFont().stringWidth(strTitle)) >> 1, ScreenMenu.rectTableTop.y + ((ScreenMenu.rectTableTop.height - Font.getDefaultFont().getHeight()) >> 1), Font.getDefaultFont().stringWidth(strTitle), Font.getDefaultFont().getHeight());
		} else {
			recTitle = new Rectangle((MainCanvas.WIDTH - fontBigText.stringWidth(strTitle)) >> 1, ScreenMenu.rectTableTop.y + ((ScreenMenu.rectTableTop.height - fontBigText.getHeight()) >> 1), fontBigText.stringWidth(strTitle), fontBigText.getHeight());
		}

		rectText = new Rectangle(ScreenMenu.rectList.x + (ScreenMenu.rectList.width / ScreenMenu.listCountW >> 2), ScreenMenu.rectList.y + (ScreenMenu.rectList.height / ScreenMenu.listCountH >> 1), ScreenMenu.rectList.width - (ScreenMenu.rectList.width / ScreenMenu.listCountW >> 1), ScreenMenu.rectList.height - (ScreenMenu.rectList.height / ScreenMenu.listCountH));
		// Splits the brown button's spare height into three equal gaps around the coin row and the
		// price row; a button 60 high with a 16-pixel title font and a 14-pixel coin font gives
		// yOff=(60-16-14)/3=10.
		int yOff;
		if (Resources.sysFont) {
			yOff = (rectButBrown.height - Font.getDefaultFont().getHeight() - fontCoin.getHeight()) / 3;
		} else {
			yOff = (rectButBrown.height - fontBigText.getHeight() - fontCoin.getHeight()) / 3;
		}
		int coinPicW = Resources.resImgs[Resources.IMG_SHOP_COIN].getWidth();
		int coinPicH = Resources.resImgs[Resources.IMG_SHOP_COIN].getHeight();
		strQuantity = Integer.toString(iQuantity);

		// The count and the coin image are centred together as one unit, and the image sits 3
		// pixels right of the count.
		rectCoin = new Rectangle(((MainCanvas.WIDTH - fontCoin.stringWidth(strQuantity) - coinPicW) >> 1), rectButBrown.y + yOff, fontCoin.stringWidth(Integer.toString(iQuantity)), fontCoin.getHeight());
		rectCoinImg = new Rectangle(rectCoin.getRight() + 3, rectButBrown.y + 3, coinPicW, coinPicH);
		rectMoney = new Rectangle((MainCanvas.WIDTH - Font.getDefaultFont().stringWidth(price)) >> 1, rectCoin.getBottom() + yOff, Font.getDefaultFont().stringWidth(price), Font.getDefaultFont().getHeight());
	}

	/**
	 * Sizes the panel for the coin row, three big-text lines and one small line, then stacks the
	 * coin count, the new-record text, the game-over caption, the reached height and the best
	 * height. The height, best-height and coin rectangles start with zero width and are centred
	 * later by calculateGO once their numbers are known.
	 */
	private void calculateGameOverPos() {
		MainCanvas.trace("calculateGameOverPos start");
		if (Resources.sysFont) {
			ScreenMenu.calculateBack(Resources.resImgs[Resources.IMG_SHOP_COIN].getHeight() + (Font.getDefaultFont().getHeight() * 3) + (Font.getDefaultFont().getHeight()));
		} else {
			ScreenMenu.calculateBack(Resources.resImgs[Resources.IMG_SHOP_COIN].getHeight() + (fontBigText.getHeight() * 3) + (fontText.getHeight()));
		}
		mainGOTxt = Resources.resTexts[0].getHashedString(52);
		int txtWidth;
		if (Resources.sysFont) {
			txtWidth = Font.getDefaultFont().stringWidth(mainGOTxt);
		} else {
			txtWidth = fontBigText.stringWidth(mainGOTxt);
		}
		int offset;
		if (Resources.sysFont) {
			offset = Font.getDefaultFont().getHeight();
		} else {
			offset = fontBigText.getHeight();
		}

		int playW = Resources.resSprs[Resources.SPR_ICONS_TABLE].getWidth();
		int playH = Resources.resSprs[Resources.SPR_ICONS_TABLE].getHeight();
		rectPlayGO = new Rectangle(MainCanvas.WIDTH - playW - 5, MainCanvas.HEIGHT - (playH) + 5, playW, playH);

		// offY is a sixth of the panel's spare height; a list 180 high with a 14-pixel coin font,
		// 16-pixel big font and 12-pixel small font gives offY=(180-14-48-12)/6=17, so the coin
		// row starts 25 below the list top.
		int offY;
		if (Resources.sysFont) {
			offY = (ScreenMenu.rectList.height - fontCoin.getHeight() - (Font.getDefaultFont().getHeight() * 3) - (Font.getDefaultFont().getHeight())) / 6;
		} else {
			offY = (ScreenMenu.rectList.height - fontCoin.getHeight() - (fontBigText.getHeight() * 3) - (fontText.getHeight())) / 6;
		}
		// Starts at the screen centre with zero width; calculateGO sets the width from the coin
		// count and centres it.
		rectGOcoin = new Rectangle((MainCanvas.WIDTH) >> 1, ScreenMenu.rectList.y + offY + (offY >> 1), 0, fontCoin.getHeight());
		txtNewRecord = Resources.resTexts[0].getHashedString(54);
		if (Resources.sysFont) {
			rectGOnewRecord = new Rectangle((MainCanvas.WIDTH - Font.getDefaultFont().stringWidth(txtNewRecord)) >> 1, ScreenMenu.rectList.y + (offY * 3) + fontCoin.getHeight(), Font.getDefaultFont().getHeight(), Font.getDefaultFont().getHeight());
			rectGOtext = new Rectangle((MainCanvas.WIDTH - txtWidth) >> 1, ScreenMenu.rectList.y + (offY << 2) + Font.getDefaultFont().getHeight() + fontCoin.getHeight(), txtWidth, Font.getDefaultFont().getHeight());
		} else {
			rectGOnewRecord = new Rectangle((MainCanvas.WIDTH - fontBigText.stringWidth(txtNewRecord)) >> 1, ScreenMenu.rectList.y + (offY * 3) + fontCoin.getHeight(), fontBigText.getHeight(), fontBigText.getHeight());
			rectGOtext = new Rectangle((MainCanvas.WIDTH - txtWidth) >> 1, ScreenMenu.rectList.y + (offY << 2) + (fontBigText.getHeight()) + fontCoin.getHeight(), txtWidth, fontBigText.getHeight());
		}
		// The reached height goes directly below the caption, and the best height goes one offY
		// gap lower.
		rectGOheight = new Rectangle(MainCanvas.WIDTH >> 1, rectGOtext.getBottom(), 0, offset);
		if (Resources.sysFont) {
			rectGOmaxH = new Rectangle(MainCanvas.WIDTH >> 1, rectGOheight.getBottom() + offY, 0, Font.getDefaultFont().getHeight());
		} else {
			rectGOmaxH = new Rectangle(MainCanvas.WIDTH >> 1, rectGOheight.getBottom() + offY, 0, fontText.getHeight());
		}
		rectGOcoinPic = new Rectangle(MainCanvas.WIDTH >> 1, rectGOcoin.getCenterY() - (Resources.resImgs[Resources.IMG_SHOP_COIN].getHeight() >> 1), Resources.resImgs[Resources.IMG_SHOP_COIN].getWidth(), fontCoin.getHeight());
		// The bobor sprite is drawn against the right edge and centred vertically.
		bobor.recArea = new Rectangle(MainCanvas.WIDTH - sprBobor.getWidth(), (MainCanvas.HEIGHT - sprBobor.getHeight()) >> 1, sprBobor.getWidth(), sprBobor.getHeight());
		// The OK and send buttons sit in the bottom-left and bottom-right corners, 5 pixels in
		// from the sides and hanging 5 pixels past the bottom edge.
		rectItems[COMP_ID_GAME_OVER_OK] = new Rectangle(5, MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_ICONS_TABLE].getHeight() + 5, Resources.resSprs[Resources.SPR_ICONS_TABLE].getWidth(), Resources.resSprs[Resources.SPR_ICONS_TABLE].getHeight());
		rectItems[COMP_ID_GAME_OVER_SEND] = new Rectangle(MainCanvas.WIDTH - Resources.resSprs[Resources.SPR_ICONS_TABLE].getWidth() - 5, MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_ICONS_TABLE].getHeight() + 5, Resources.resSprs[Resources.SPR_ICONS_TABLE].getWidth(), Resources.resSprs[Resources.SPR_ICONS_TABLE].getHeight());

		rectSymbolGameOver = new Rectangle(rectItems[COMP_ID_GAME_OVER_OK].x + ScreenMenu.icons_symbol_WoffL, rectItems[COMP_ID_GAME_OVER_OK].y + ScreenMenu.icons_symbol_Hoff, Resources.resSprs[Resources.SPR_ICONS_SYMBOLS].getWidth(), Resources.resSprs[Resources.SPR_ICONS_SYMBOLS].getHeight());
		rectSymbolSendScore = new Rectangle(rectItems[COMP_ID_GAME_OVER_SEND].x + ScreenMenu.icons_symbol_WoffR, rectItems[COMP_ID_GAME_OVER_SEND].y + ScreenMenu.icons_symbol_Hoff, Resources.resSprs[Resources.SPR_ICONS_SYMBOLS].getWidth(), Resources.resSprs[Resources.SPR_ICONS_SYMBOLS].getHeight());
		sprButton = new SpriteExt(Resources.resSprs[Resources.SPR_BUTTON_BROWN]);
		// Narrow screens of 176 pixels or less use a button five sprite widths wide and raised by
		// two and a half sprite heights; wider screens use four widths, placed three heights above
		// the bottom.
		if (MainCanvas.WIDTH <= 176) {
			rectButBrown = new Rectangle((MainCanvas.WIDTH - (sprButton.getWidth() * 5)) >> 1, (MainCanvas.HEIGHT - ((sprButton.getHeight() * 5) >> 1)), (sprButton.getWidth() * 5), sprButton.getHeight() * 3);
		} else {
			rectButBrown = new Rectangle((MainCanvas.WIDTH - (sprButton.getWidth() * 4)) >> 1, (MainCanvas.HEIGHT - (sprButton.getHeight() * 3)), (sprButton.getWidth() * 4), sprButton.getHeight() * 3);
		}
		rectSymbol = new Rectangle((rectItems[COMP_ID_GAME_OVER_OK].x + ScreenMenu.icons_symbol_WoffL), (rectItems[COMP_ID_GAME_OVER_OK].y + ScreenMenu.icons_symbol_Hoff), Resources.resSprs[Resources.SPR_ICONS_SYMBOLS].getWidth(), Resources.resSprs[Resources.SPR_ICONS_SYMBOLS].getHeight());
		MainCanvas.trace("calculateGameOverPos end");
	}

	/**
	 * Centres the number lines once their text is known: the reached height, the best-height label
	 * and the collected coins. It returns early when a font or rectangle it needs is missing,
	 * which leaves the zero widths set by calculateGameOverPos.
	 */
	private void calculateGO() {
		MainCanvas.trace("calculateGO - start");
		// rectGOcoinPic is checked as a sign that calculateGameOverPos has run.
		if ((fontCoin == null) || (rectGOcoinPic == null)) {
			MainCanvas.trace("calculateGO - return");
			return;
		} else if (!Resources.sysFont && ((fontBigText == null) || (fontText == null))) {
			return;
		}
		if (Resources.sysFont) {
			rectGOheight.width = Font.getDefaultFont().stringWidth(Integer.toString(Game.playerHeigh));
		} else {
			rectGOheight.width = fontBigText.stringWidth(Integer.toString(Game.playerHeigh));
		}
		// Centre each line horizontally from its measured width.
		rectGOheight.x = (MainCanvas.WIDTH - rectGOheight.width) >> 1;
		txtMaxH = Resources.resTexts[0].getHashedString(53) + " " + Integer.toString(Game.playerMaxHeigh);
		if (Resources.sysFont) {
			rectGOmaxH.width = Font.getDefaultFont().stringWidth(txtMaxH);
		} else {
			rectGOmaxH.width = fontText.stringWidth(txtMaxH);
		}
		rectGOmaxH.x = (MainCanvas.WIDTH - rectGOmaxH.width) >> 1;
		rectGOcoin.width = fontCoin.stringWidth(Integer.toString(Game.collectCoin));
		rectGOcoin.x = (MainCanvas.WIDTH - rectGOcoin.width) >> 1;
		// Puts the coin picture left of the count with a gap of half a picture width: with a 240
		// screen, a count 30 wide and a picture 16 wide, the count is at 105 and the picture at
		// 105-16-8=81.
		rectGOcoinPic.x = rectGOcoin.x - rectGOcoinPic.width - (rectGOcoinPic.width >> 1);
		MainCanvas.trace("calculateGO - end");
	}

	/**
	 * Saves progress on every interruption; during play it also stores the pause start and opens
	 * the pause menu, so the run is paused when the app comes back.
	 */
	public void beforeInteruption() {
		MainCanvas.trace("ScreenGame - beforeInteruption()");
		saveDataToFile();
		if (mode == MODE_GAME) {
			timeBeforePause = System.currentTimeMillis();
			setModeGameMenu();
		}
	}

	/**
	 * Restarts the looping game music when sound is on.
	 */
	public void afterInteruption() {
		if (MainCanvas.soundManager.IsSoundOn()) {
			MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
		}
	}

	private void prepareRotateDisplayMode() {
		mode = MODE_ROTATE_DISPLAY;
	}

	/**
	 * While not paused, the accelerometer X value steers the player: a negative reading moves
	 * right by its size and a positive one moves left, then jump advances the vertical motion. The
	 * completion check and the repaint run even during the countdown.
	 */
	private void update_modeGame() {
		if (!pause) {
			float xAcc = MainCanvas.pAccelerometer.getX();
			// Tilting harder than 2 in either direction after the run has started ends the tild
			// help hint for good, because firstStart is static.
			if ((Math.abs(xAcc)) > 2.0f && Game.getStartJump()) {
				ScreenGame.firstStart = false;
				RMSObjects.game.animTild.stopAnimation();
			}
			if (xAcc < 0) {
				RMSObjects.game.moveRightAcc(-xAcc);
			} else {
				RMSObjects.game.moveLeftAcc(xAcc);
			}

			RMSObjects.game.jump();
			if (ScreenGame.firstStart) {
				RMSObjects.game.animTild.animation();
			}
		}

		// switchToGameOver changes the mode, so the next update runs the game-over branch instead.
		if (RMSObjects.game.isGameCompleted()) {
			MainCanvas.trace("Game Completed");
			switchToGameOver();
		}
		mainCanvas.repaint();
	}

	/**
	 * Builds the game-over layout (which also switches the mode), then checks for a record. The
	 * best height is updated before calculateGO, so the best-height line already shows the new
	 * record.
	 */
	private void switchToGameOver() {
		beforeShowGameOver();
		// Example: a height of 500 against a best of 420 sets newRecord, starts the bobor
		// animation, stores 500 as the new best and plays the record sound.
		if (Game.playerHeigh > Game.playerMaxHeigh) {
			animBobor.startAnimation(bobor, 0, false, 0L);
			newRecord = true;
			Game.playerMaxHeigh = Game.playerHeigh;
			if (MainCanvas.soundManager.IsSoundOn()) {
				SoundManager.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_MAX_SCORE], 0);
			}
		}
		calculateGO();
	}

	/**
	 * True at ticks 10 and 20, the two points where the record text switches between shown and
	 * hidden, so those frames are repainted.
	 */
	public boolean repaintStart() {
		return bNewRec == BLINK_SPEED || bNewRec == BLINK_SPEED * 2;
	}

	/**
	 * Only a new record needs per-frame work: it repaints while animBobor.animation() returns
	 * false and at the blink switch ticks, and it advances the blink counter.
	 */
	public void update_modeGameOver() {
		if (newRecord) {
			if (!animBobor.animation()) {
				mainCanvas.repaint();
			}
			if (repaintStart()) {
				mainCanvas.repaint();
			}
			bNewRec++;
		}

	}

	/**
	 * Waits until the device's X tilt is within 2 either way, then resumes the game as the menu's
	 * Continue does: it reloads the big font and symbol sprite, shifts the bonus timer, starts the
	 * three-second countdown and clears any held keys.
	 */
	public void update_modeRotateDisplay() {
		float xAcc = MainCanvas.pAccelerometer.getX();
		System.out.println(xAcc);
		// The band of -2 to 2 is treated as the device being held upright.
		if (xAcc >= -2.0f && xAcc <= 2.0f) {
			Player.bugFinder = 0;
			if (!Resources.sysFont) {
				fontBigText = Resources.resGFonts[Resources.GFONT_BIG];
			}
			Resources.loadSprite(Resources.SPR_ICONS_SYMBOLS);
			long actTime = System.currentTimeMillis();
			if (Bonus.startTime != 0) {
				// Bonus.startTime is pushed forward by the time spent paused, so a running bonus
				// does not lose that time. A value of 0 is left alone. This relies on
				// timeBeforePause having been stored when the pause began.
				Bonus.startTime = Bonus.startTime + (actTime - timeBeforePause);
			}
			pause = true;
			pauseStartTime = actTime;
			pauseCounter = 3;
			mode = MODE_GAME;
			Keys.resetAllPressedKeysAndActions();
		}
	}

	/**
	 * Only the game, game-over and rotate modes advance per frame; the remaining modes wait for
	 * input.
	 */
	public void update(long lastRunLenght) {
		MainCanvas.run = 99;
		switch (mode) {
			case MODE_GAME:
				update_modeGame();
				break;
			case MODE_GAME_OVER:
				update_modeGameOver();
				break;
			case MODE_ROTATE_DISPLAY:
				update_modeRotateDisplay();
				break;
		}
	}

	/**
	 * Screen actions happen on key release, so presses need no handling here.
	 */
	public void keyPressed(int keyCode) {
	}

	/**
	 * A repaint follows every release so that mode changes show at once.
	 */
	public void keyReleased(int keyCode) {
		switch (mode) {
			case MODE_GAME:
				keyReleased_modeGame(keyCode);
				break;
			case MODE_GAME_MENU:
				keyReleased_modeGameMenu(keyCode);
				break;
			case MODE_GAME_OVER:
				keyReleased_modeGameOver(keyCode);
				break;
			case MODE_SEND_SCORE:
				keyReleased_modeSendScore(keyCode);
				break;
			case MODE_BUY_COINS:
				keyReleased_modeBuyCoins(keyCode);
				break;
		}
		mainCanvas.repaint();
	}

	public void setNextScreen() {
		nextScreen = false;
		mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, true));
	}

	/**
	 * The left soft key ends the game-over view: it uses up one level of luck and start items,
	 * records the height as a score, saves (after insertScore, so the score is stored), stops the
	 * fall animation, opens the shop and switches to the menu music.
	 */
	private void keyReleased_modeGameOver(int keyCode) {
		if (Keys.isFKLeftCode(keyCode)) {
			decreaseLuckAndStart();
			RMSObjects.game.insertScore(Game.playerHeigh);
			saveDataToFile();
			RMSObjects.game.stopFallDownAnimation();
			setNextScreen();
			if (MainCanvas.soundManager.IsSoundOn()) {
				MainCanvas.soundManager.Stop();
				MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
			}
		}
	}

	/**
	 * Either soft key moves on to the shop screen.
	 */
	private void keyReleased_modeSendScore(int keyCode) {
		if (Keys.isFKLeftCode(keyCode)) {
			nextScreen = false;
			mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, true));
		} else if (Keys.isFKRightCode(keyCode)) {
			mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, true));
		}
	}

	/**
	 * Fire or the left soft key asks the canvas for the purchase dialog for shop entry 1 and then
	 * opens the shop; the right soft key goes straight to the shop.
	 */
	private void keyReleased_modeBuyCoins(int keyCode) {
		if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode) || Keys.isFKLeftCode(keyCode)) {
			MainCanvas.iBuyCoinsSelectedItem = 1;
			MainCanvas.sItemBuyName = Shop.COIN_VALUES[1] + " " + "coins";
			mainCanvas.showInAppDialog(MainCanvas.iBuyCoinsSelectedItem, MainCanvas.sItemBuyName);
			mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, true));
		} else if (Keys.isFKRightCode(keyCode)) {
			nextScreen = false;
			mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, true));
		}
	}

	/**
	 * Fire covers three cases in order: at a save prompt it either spends a save or, with none
	 * owned, sends the player once to the shop to buy one and after that to game over; after a
	 * fall with no prompt it ends the game; and before the first jump it starts the run and the
	 * music. The right soft key pauses.
	 */
	private void keyReleased_modeGame(int keyCode) {
		System.out.println(keyCode);
		if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
			MainCanvas.trace("get fire");
			if (RMSObjects.game.showSave()) {
				// No save owned: the first time, progress is saved and the shop opens limited to
				// saves; firstShopActive then makes the next prompt go to game over instead of
				// back to the shop.
				if (Shop.dataItems[Shop.SAVE].level <= 0) {
					if (firstShopActive) {
						switchToGameOver();
						return;
					} else {
						// The record store is created on first use before saving, as in
						// saveDataToFile.
						if (!RMSObjects.rmsConnects[0].isExist()) {
							RMSObjects.rmsConnects[0].create();
						}
						RMSObjects.rmsConnects[0].save();
						firstShopActive = true;
						Shop.step = 8;
						mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false));
						Shop.onlyBuySaves = true;
						Shop.animBobor = true;
						return;
					}
				} else {
					// A save is owned: saveJump continues the run, and the fall flags are cleared
					// so the next fall is detected afresh.
					RMSObjects.game.saveJump();
					firstShopActive = false;
					Player.fallDownBoolean = false;
					Area.bEndGameBug = false;
				}
			} else {
				// switchToGameOver already sets the game-over mode; the fall flag is cleared so
				// the next run starts clean.
				if (Player.fallDownBoolean) {
					switchToGameOver();
					mode = MODE_GAME_OVER;
					Player.fallDownBoolean = false;
				}
			}
			// The run, the game music and the start sound begin only on the first fire.
			if (!Game.getStartJump()) {
				Game.setStartJump();
				// music
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
					SoundManager.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_START], 0);
				}
			}
		}

		if (Keys.isFKRightCode(keyCode)) {
			// Stored so the pause length can later be added to Bonus.startTime.
			timeBeforePause = System.currentTimeMillis();
			setModeGameMenu();
		}
	}

	/**
	 * Arrow keys move the selection between Continue on top and Restart and Main menu on the
	 * bottom row: left and right toggle along the bottom row, up returns to Continue. Each move
	 * calls calculateSelectorPos, which resets all buttons and restarts the wiggle.
	 */
	private void keyReleased_modeGameMenu(int keyCode) {
		switch (selectedCompId) {
			case COMP_ID_CONTINUE:
				if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, keyCode)) {
					selectedCompId = COMP_ID_RESTART;
					calculateSelectorPos();
				} else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, keyCode)) {
					selectedCompId = COMP_ID_MAIN_MENU;
					calculateSelectorPos();
				} else if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
					selectedCompId = COMP_ID_RESTART;
					calculateSelectorPos();
				} else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
					afterHideGameMenu();
					// Example of the bonus shift: paused at 10000 ms and resumed at 14000 ms, a
					// bonus that started at 8000 is moved to 12000; a value of 0 is left alone.
					long actTime = System.currentTimeMillis();
					if (Bonus.startTime != 0) {
						Bonus.startTime = Bonus.startTime + (actTime - timeBeforePause);
					}
					pause = true;
					pauseStartTime = actTime;
					pauseCounter = 3;
					Keys.resetAllPressedKeysAndActions();
					mode = MODE_GAME;
				}
				break;
			case COMP_ID_RESTART:
				if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, keyCode)) {
					selectedCompId = COMP_ID_MAIN_MENU;
					calculateSelectorPos();
				} else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, keyCode)) {
					selectedCompId = COMP_ID_MAIN_MENU;
					calculateSelectorPos();
				} else if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
					selectedCompId = COMP_ID_CONTINUE;
					calculateSelectorPos();
				} else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
					// Restart uses up one luck and start level, saves, restarts the game and opens
					// the shop before the new run.
					decreaseLuckAndStart();
					saveDataToFile();
					afterHideGameMenu();
					RMSObjects.game.restartGame();
					mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false));
					if (MainCanvas.soundManager.IsSoundOn()) {
						MainCanvas.soundManager.Stop();
						MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
					}
				}
				break;
			case COMP_ID_MAIN_MENU:
				if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, keyCode)) {
					selectedCompId = COMP_ID_RESTART;
					calculateSelectorPos();
				} else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, keyCode)) {
					selectedCompId = COMP_ID_RESTART;
					calculateSelectorPos();
				} else if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
					selectedCompId = COMP_ID_CONTINUE;
					calculateSelectorPos();
				} else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
					// Main menu does the same bookkeeping as Restart but returns to ScreenMenu.
					decreaseLuckAndStart();
					saveDataToFile();
					afterHideGameMenu();
					RMSObjects.game.restartGame();
					mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas));
					if (MainCanvas.soundManager.IsSoundOn()) {
						MainCanvas.soundManager.Stop();
						MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
					}
				}

				break;
		}

	}

	/**
	 * Each finished or abandoned run uses up one level of the luck and start shop items; a level
	 * already at zero stays at zero.
	 */
	public static void decreaseLuckAndStart() {
		if (Shop.dataItems[Shop.LUCK].level > 0) {
			Shop.dataItems[Shop.LUCK].level--;
		}

		if (Shop.dataItems[Shop.START].level > 0) {
			Shop.dataItems[Shop.START].level--;
		}
	}

	/**
	 * Creates the record store on first use, then writes the data through connection 0.
	 */
	private void saveDataToFile() {
		if (!RMSObjects.rmsConnects[0].isExist()) {
			RMSObjects.rmsConnects[0].create();
		}

		RMSObjects.rmsConnects[0].save();
	}

	/**
	 * Public entry for opening the pause menu; beforeShowGameMenu loads the sprite, lays out the
	 * buttons and switches the mode.
	 */
	public void setModeGameMenu() {
		beforeShowGameMenu();
	}

	/**
	 * Puts every button back in its resting place before restarting the wiggle on the new
	 * selection, so a half-finished wiggle never leaves a button out of place.
	 */
	private void calculateSelectorPos() {
		//animation stop
		this.animationStop();
		//animation start
		this.animationStart();

	}

	/**
	 * Repeats the arithmetic of calculateGameMenuPositions and must stay in step with it; it
	 * updates the existing rectangles in place, so they must already exist.
	 */
	public void animationStop() {
		animStart = false;
		int gmBtnWidth = menuPause.getWidth();
		int gmBtnHeight = menuPause.getHeight();
		int gmBtnX = (MainCanvas.WIDTH - gmBtnWidth) >> 1;
		int gmSpaceY = (ScreenMenu.rectList.height - (gmBtnHeight << 1)) / 5;
		int gmSpaceX = (ScreenMenu.rectList.width - (gmBtnWidth << 1)) / 5;
		rectItems[COMP_ID_CONTINUE].x = gmBtnX;
		rectItems[COMP_ID_CONTINUE].y = ScreenMenu.rectList.y + (gmSpaceY << 1);
		rectItems[COMP_ID_RESTART].x = ScreenMenu.rectList.x + (gmSpaceX << 1);
		rectItems[COMP_ID_RESTART].y = rectItems[COMP_ID_CONTINUE].getBottom() + gmSpaceY;
		rectItems[COMP_ID_MAIN_MENU].x = rectItems[COMP_ID_RESTART].getRight() + gmSpaceX;
		rectItems[COMP_ID_MAIN_MENU].y = rectItems[COMP_ID_RESTART].y;
	}

	/**
	 * Resets the step counters so animation plays the whole sequence from the start.
	 */
	public void animationStart() {
		animStart = true;
		frameCount = 0;
		frameIter = 0;
		//start animation selector
	}

	/**
	 * Moves the selected button one step every frameWait+1 calls; with frameWait 1 the four steps
	 * (up-left, down-left, down-right, up-right) take eight calls, and because the shifts cancel
	 * out, the button ends where it began.
	 */
	public void animation() {
		if (animStart) {
			if (frameCount < frameWait) {
				frameCount++;
			} else {
				switch (frameSet[frameIter]) {
					case 0:
						rectItems[selectedCompId].x--;
						rectItems[selectedCompId].y--;
						break;
					case 1:
						rectItems[selectedCompId].x--;
						rectItems[selectedCompId].y++;
						break;
					case 2:
						rectItems[selectedCompId].x++;
						rectItems[selectedCompId].y++;
						break;
					case 3:
						rectItems[selectedCompId].x++;
						rectItems[selectedCompId].y--;
						break;
				}
				frameIter++;
				frameCount = 0;
			}
			// Stops once every frameSet entry has been used, before frameIter could index past the
			// array.
			if (frameIter == frameSet.length) {
				animStart = false;
			}
			mainCanvas.repaint();
		}
	}

	/**
	 * Draws the wood background stretched from 15 pixels above the list down to the wood bottom,
	 * with the rotate image centred on it when that image is loaded.
	 */
	public void paint_modeRotateDisplay(Graphics g) {
		int offList = 15;
		int height = ScreenMenu.rectWood.getBottom() - ScreenMenu.rectList.y;

		Rectangle rectList = new Rectangle(ScreenMenu.rectList.x, ScreenMenu.rectList.y, ScreenMenu.rectList.width, height);
		Rectangle rectWood = new Rectangle(ScreenMenu.rectWood.x, ScreenMenu.rectList.y - offList, ScreenMenu.rectWood.width, ScreenMenu.rectList.height + 30);
		ScreenMenu.paint_backGroundForRotate(g, rectWood, rectList);

		if (Resources.resImgs[Resources.IMG_ROTATE] != null) {
			g.drawImage(Resources.resImgs[Resources.IMG_ROTATE], rectWood.getCenterX() - Resources.resImgs[Resources.IMG_ROTATE].getWidth() / 2, rectWood.getCenterY() - Resources.resImgs[Resources.IMG_ROTATE].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Full-screen modes clear to black first; the menu and rotate modes skip the clear and draw
	 * only their background.
	 */
	public void paint(Graphics g) {
		switch (mode) {
			case MODE_GAME:
				g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
				g.setColor(0x000000);
				g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
				paint_modeGame(g);
				break;
			case MODE_GAME_MENU:
				paint_modeGameMenu(g);
				break;
			case MODE_GAME_OVER:
				g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
				g.setColor(0x000000);
				g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
				paint_modeGameOver(g);
				break;
			case MODE_SEND_SCORE:
			case MODE_BUY_COINS: //MODE_BUY_COINS - uses the same drawing method as modeSendScore
				g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
				g.setColor(0x000000);
				g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
				paint_modeSendScore(g);
				break;
			case MODE_ROTATE_DISPLAY:
				paint_modeRotateDisplay(g);
				break;
		}
	}

	/**
	 * The draw order sets the layering: background, area, thrown coins and fight values, pause
	 * icon, start prompt, tild help, particles, coin animations, help, player, start area, then
	 * the status bar and the countdown on top. Nothing is drawn while a restart is pending.
	 */
	private void paint_modeGame(Graphics g) {
		if (!reInitGame) {
			RMSObjects.game.paintback(g);
			RMSObjects.game.paintArea(g);
			Coins.paintThrowedCoins(g);
			Fight.paintValues(g);


			if (Resources.resImgs[Resources.IMG_PAUSE_GAME] != null) {
				// The 20-pixel offset matches the enlarged touch rectangle set in
				// calculatePositions.
				g.drawImage(Resources.resImgs[Resources.IMG_PAUSE_GAME], rectItems[0].x + 20, rectItems[0].y + 20, g.TOP | g.LEFT);
			}
			// A save prompt reuses the start graphic; before the first jump the start arrow is
			// drawn as well.
			if (RMSObjects.game.showSave()) {
				RMSObjects.game.paintStart(g);
			} else if (!Game.startJump) {
				RMSObjects.game.paintStart(g);
				RMSObjects.game.paintStartArrow(g);
			}
			if (firstStart) {
				RMSObjects.game.paintTildHelp(g, rectTild);
			}
			Particles.paintParticles(g);
			Particles.paintVulcanoParticles(g);

			Coins.paintAnimation(g);
			Area.paintHelp(g);
			RMSObjects.game.paintPlayer(g);

			RMSObjects.game.paintStartArea(g);
			RMSObjects.game.paintStatusBar(g);
			// The countdown runs on paint calls: each time more than a second has passed since
			// pauseStartTime, pauseCounter drops by one, so from 3 it shows 3, 2 and 1 for about a
			// second each, and the paint after it reaches 0 clears pause and lets play resume.
			if (pause) {
				MainCanvas.trace("pauseCounter:" + pauseCounter);
				if (pauseCounter > 0) {
					long now = System.currentTimeMillis();
					if (now - pauseStartTime > 1000) {
						pauseCounter--;
						pauseStartTime = now;
					}
					if (Resources.sysFont) {
						g.setFont(g.getFont());
						g.setColor(0);
						g.drawString(Integer.toString(pauseCounter), (MainCanvas.WIDTH - Font.getDefaultFont().stringWidth(Integer.toString(pauseCounter))) >> 1, (MainCanvas.HEIGHT - Font.getDefaultFont().getHeight()) >> 1, g.TOP | g.LEFT);
					} else {
						System.out.println("OK---");
						if (fontBigText != null) {
							System.out.println("OK2");
							fontBigText.drawString(g, Integer.toString(pauseCounter), (MainCanvas.WIDTH - fontBigText.stringWidth(Integer.toString(pauseCounter))) >> 1, (MainCanvas.HEIGHT - fontBigText.getHeight()) >> 1, g.TOP | g.LEFT);
						}
					}
				} else {
					pause = false;
				}
			}
		}
	}

	/**
	 * Every element is checked for null because the fonts and layout depend on the font mode and
	 * on the load steps in beforeShowGameOver.
	 */
	public void paint_modeGameOver(Graphics g) {
		ScreenMenu.paint_backGround(g, true, true);
		if (Resources.sysFont) {
			g.setFont(g.getFont());
			g.setColor(0);
			g.drawString(mainGOTxt, rectGOtext.x, rectGOtext.y, g.TOP | g.LEFT);
			g.drawString(Integer.toString(Game.playerHeigh), rectGOheight.x, rectGOheight.y, g.TOP | g.LEFT);
		} else if ((fontBigText != null) && (rectGOtext != null)) {
			fontBigText.drawString(g, mainGOTxt, rectGOtext);
			fontBigText.drawString(g, Integer.toString(Game.playerHeigh), rectGOheight);
		}
		if (Resources.sysFont) {
			g.setFont(g.getFont());
			g.setColor(0);
			g.drawString(txtMaxH, rectGOmaxH.x, rectGOmaxH.y, g.TOP | g.LEFT);
		} else if ((fontText != null) && (rectGOmaxH != null)) {
			fontText.drawString(g, txtMaxH, rectGOmaxH);
		}
		if ((fontCoin != null) && (rectGOcoin != null)) {
			fontCoin.drawString(g, Integer.toString(Game.collectCoin), rectGOcoin);
		}
		if ((Resources.resImgs[Resources.IMG_SHOP_COIN] != null) && (rectGOcoinPic != null)) {
			g.drawImage(Resources.resImgs[Resources.IMG_SHOP_COIN], rectGOcoinPic.x, rectGOcoinPic.y, g.TOP | g.LEFT);
		}
		// The record text is drawn while bNewRec is at most 10 and hidden from then until 20,
		// where the counter is reset, which makes it blink.
		if (newRecord) {
			if (bNewRec <= 10) {
				if (Resources.sysFont) {
					g.setFont(g.getFont());
					g.setColor(0);
					g.drawString(txtNewRecord, rectGOnewRecord.x, rectGOnewRecord.y, g.TOP | g.LEFT);
				} else if ((fontBigText != null) && (rectGOnewRecord != null)) {
					fontBigText.drawString(g, txtNewRecord, rectGOnewRecord);
				}
			} else {
				if (bNewRec >= 20) {
					bNewRec = 0;
				}
			}
		}
		MainCanvas.trace("step 6");
		if ((gameOverOK != null) && (rectItems[COMP_ID_GAME_OVER_OK] != null)) {
			gameOverOK.paint(g, 0, rectItems[COMP_ID_GAME_OVER_OK]);
		}
		if ((gameOverSymbol != null) && (rectSymbol != null)) {
			gameOverSymbol.paint(g, 0, rectSymbol);
		}
	}

	/**
	 * Shared by the send-score and buy-coins modes and relies on preparedText, rectText and
	 * rectButBrown from their layout methods. A title wider than the top table is split at its
	 * first space; the first part goes in the table and the rest at the list top.
	 */
	public void paint_modeSendScore(Graphics g) {

		ScreenMenu.paint_backGround(g, false, true);

		if (Resources.sysFont) {
			g.setFont(g.getFont());
			g.setColor(0);
			// recTitle is moved for the second line and then restored, because the same rectangle
			// is used again on every paint; a title this wide must contain a space, or substring
			// fails on the -1 index.
			if (Font.getDefaultFont().stringWidth(strTitle) > ScreenMenu.rectTableTop.width) {
				int i = strTitle.indexOf(" ");
				String one = strTitle.substring(0, i);
				String two = strTitle.substring(i + 1, strTitle.length());
				recTitle.x = (MainCanvas.WIDTH - Font.getDefaultFont().stringWidth(one)) >> 1;
				g.drawString(one, recTitle.x, recTitle.y, g.TOP | g.LEFT);
				int tmp = recTitle.y;
				recTitle.y = ScreenMenu.rectList.y;
				recTitle.x = (MainCanvas.WIDTH - Font.getDefaultFont().stringWidth(two)) >> 1;
				g.drawString(two, recTitle.x, recTitle.y, g.TOP | g.LEFT);
				recTitle.y = tmp;
			} else {
				g.drawString(strTitle, recTitle.x, recTitle.y, g.TOP | g.LEFT);
			}
		} else {
			if (fontBigText.stringWidth(strTitle) > ScreenMenu.rectTableTop.width) {
				int i = strTitle.indexOf(" ");
				String one = strTitle.substring(0, i);
				String two = strTitle.substring(i + 1, strTitle.length());
				recTitle.x = (MainCanvas.WIDTH - fontBigText.stringWidth(one)) >> 1;
				fontBigText.drawString(g, one, recTitle);
				int tmp = recTitle.y;
				recTitle.y = ScreenMenu.rectList.y;
				recTitle.x = (MainCanvas.WIDTH - fontBigText.stringWidth(two)) >> 1;
				fontBigText.drawString(g, two, recTitle);
				recTitle.y = tmp;
			} else {
				fontBigText.drawString(g, strTitle, recTitle);
			}
		}
		preparedText.drawText(g, rectText, 0, g.TOP | g.LEFT);
		sprButton.Layer(g, rectButBrown);
		// rectCoin is set only by the buy-coins layout, so only that mode shows the coin count and
		// image.
		if (rectCoin != null) {
			fontCoin.drawString(g, strQuantity, rectCoin);
			g.drawImage(Resources.resImgs[Resources.IMG_SHOP_COIN], rectCoinImg.x, rectCoinImg.y, g.TOP | g.LEFT);
		}
		g.setFont(g.getFont());
		g.setColor(0xffffff);
		g.drawString(price, rectMoney.x, rectMoney.y, g.TOP | g.LEFT);

		// Both buttons use different frames of the same sprite and symbol sheets.
		if ((gameOverOK != null) && (rectItems[COMP_ID_GAME_OVER_OK] != null)) {
			gameOverOK.paint(g, 0, rectItems[COMP_ID_GAME_OVER_OK]);
			gameOverOK.paint(g, 1, rectItems[COMP_ID_GAME_OVER_SEND]);
		}
		if ((gameOverSymbol != null) && (rectSymbolGameOver != null)) {
			gameOverSymbol.paint(g, 0, rectSymbolGameOver);
			gameOverSymbol.paint(g, 8, rectSymbolSendScore);
		}
	}

	/**
	 * The three buttons are frames 0, 1 and 2 of the pause icon sprite, drawn at their current
	 * positions, which include the selector wiggle.
	 */
	private void paint_modeGameMenu(Graphics g) {

		ScreenMenu.paint_backGround(g, true, true);

		menuPause.paint(g, 0, rectItems[COMP_ID_CONTINUE]);
		menuPause.paint(g, 1, rectItems[COMP_ID_RESTART]);
		menuPause.paint(g, 2, rectItems[COMP_ID_MAIN_MENU]);

		boolean touchActivated = MainCanvas.touchActivated;
	}

	/**
	 * Turns a touch into a key press by hit-testing every rectangle that is live in the current
	 * mode; the key then takes the same path as a hardware key, and pointerReleased or
	 * pointerDragged later sends the release. Pause and send map to the right soft key, the menu
	 * buttons and start to key 5, and OK to the left soft key; selectedCompId remembers the hit
	 * for the release.
	 */
	public void pointerPressed(int x, int y) {
		MainCanvas.trace("pointerPressed");
		for (int i = 0; i < rectItems.length; i++) {
			if (!existComponentInMode(i, mode)) {
				continue;
			}
			if ((rectItems[i] != null) && rectItems[i].contains(x, y)) {
				selectedCompId = i;
				MainCanvas.trace("pointerPressed switch");
				switch (selectedCompId) {
					case COMP_ID_PAUSE:
					case COMP_ID_GAME_OVER_SEND:
						mainCanvas.keyPressed(Keys.FK_RIGHT_CODE);
						break;
					case COMP_ID_CONTINUE:
						selectedCompId = COMP_ID_CONTINUE;
						mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
						break;
					case COMP_ID_RESTART:
						selectedCompId = COMP_ID_RESTART;
						mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
						break;
					case COMP_ID_MAIN_MENU:
						selectedCompId = COMP_ID_MAIN_MENU;
						mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
						break;
					case COMP_ID_GAME_OVER_OK:
					case COMP_ID_GAME_OVER_OK_TOUCH:
						mainCanvas.keyPressed(Keys.FK_LEFT_CODE);
						break;
					case COMP_ID_START:
						MainCanvas.trace("pointerPressed COMP_ID_START");
						mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
						break;
				}
			}
		}
	}

	/**
	 * Lists the components that react to touch in each mode; the rotate mode has no case, so every
	 * touch is ignored there.
	 */
	private boolean existComponentInMode(int compId, int modeId) {
		boolean retVal = false;
		switch (modeId) {
			case MODE_GAME:
				if (compId == COMP_ID_PAUSE || compId == COMP_ID_START) {
					retVal = true;
				} else {
					retVal = false;
				}
				break;
			case MODE_GAME_MENU:
				if (compId == COMP_ID_CONTINUE || compId == COMP_ID_RESTART || compId == COMP_ID_MAIN_MENU) {
					retVal = true;
				} else {
					retVal = false;
				}
				break;
			case MODE_GAME_OVER:
			case MODE_SEND_SCORE:
			case MODE_BUY_COINS:
				if (compId == COMP_ID_GAME_OVER_OK || compId == COMP_ID_GAME_OVER_SEND) {
					retVal = true;
				} else {
					retVal = false;
				}
				break;
		}
		return retVal;
	}

	/**
	 * Releases a held key 4 or 6 when the finger slides within 5 pixels of that side's edge, and
	 * both when it reaches the top 5 pixels. When the finger leaves the selected component's
	 * rectangle, the key pressed for it is released; pause, OK and start release it through Keys
	 * directly, while the menu buttons go through the canvas.
	 */
	public void pointerDragged(int x, int y) {
		MainCanvas.trace("selectedCompId:" + selectedCompId);
		if (x >= (MainCanvas.WIDTH - 5) && Keys.isKeyPressed(Keys.KEY_NUM6_CODE)) {
			mainCanvas.keyReleased(Keys.KEY_NUM6_CODE);
		}
		if (x <= 5 && Keys.isKeyPressed(Keys.KEY_NUM4_CODE)) {
			mainCanvas.keyReleased(Keys.KEY_NUM4_CODE);
		}
		if (y <= 5) {
			if (Keys.isKeyPressed(Keys.KEY_NUM4_CODE)) {
				mainCanvas.keyReleased(Keys.KEY_NUM4_CODE);
			}
			if (Keys.isKeyPressed(Keys.KEY_NUM6_CODE)) {
				mainCanvas.keyReleased(Keys.KEY_NUM6_CODE);
			}
		}
		// rectItems must hold a rectangle at selectedCompId here, since it is dereferenced without
		// a null check.
		if (!rectItems[selectedCompId].contains(x, y)) {
			switch (selectedCompId) {
				case COMP_ID_PAUSE:
					MainCanvas.trace("COMP_ID_PAUSE");
					Keys.keyReleased(Keys.FK_RIGHT_CODE);
					break;
				case COMP_ID_CONTINUE:
					MainCanvas.trace("CONTINUE");
					selectedCompId = COMP_ID_CONTINUE;
					mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
					break;
				case COMP_ID_RESTART:
					MainCanvas.trace("RESTART");
					selectedCompId = COMP_ID_RESTART;
					mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
					break;
				case COMP_ID_MAIN_MENU:
					MainCanvas.trace("MAIN_MENU");
					selectedCompId = COMP_ID_MAIN_MENU;
					mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
					break;
				case COMP_ID_GAME_OVER_OK:
				case COMP_ID_GAME_OVER_OK_TOUCH:
					MainCanvas.trace("COMP_ID_GAME_OVER_OK");
					Keys.keyReleased(Keys.FK_LEFT_CODE);
					break;
				case COMP_ID_START:
					MainCanvas.trace("START");
					Keys.keyReleased(Keys.KEY_NUM5_CODE);
					break;
			}
		}
	}

	/**
	 * Sends the release matching the key that pointerPressed sent for the selected component, but
	 * only if that key is still held, so a release already sent by pointerDragged is not repeated.
	 */
	public void pointerReleased(int x, int y) {
		switch (selectedCompId) {
			case COMP_ID_PAUSE:
			case COMP_ID_GAME_OVER_SEND:
				if (Keys.isKeyPressed(-7)) {
					mainCanvas.keyReleased(Keys.FK_RIGHT_CODE);
				}
				break;
			case COMP_ID_CONTINUE:
			case COMP_ID_RESTART:
			case COMP_ID_MAIN_MENU:
				if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE)) {
					mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
				}
				break;
			case COMP_ID_GAME_OVER_OK:
			case COMP_ID_GAME_OVER_OK_TOUCH:
				if (Keys.isKeyPressed(-6)) {
					mainCanvas.keyReleased(Keys.FK_LEFT_CODE);
				}
				break;
			case COMP_ID_START:
				if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE)) {
					mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
				}
				break;
		}
	}

	/**
	 * Frame order for the bobor record animation: it rises to frame 3 and falls back to frame 0
	 * over 11 entries.
	 */
	private static int[] animBoborGoodFrame = {
			0, 1, 1, 1, 2, 3, 2, 1, 1, 1, 0
	};
	private static StringBuffer sbText = null;
	/**
	 * Static and shared across instances; switchToGameOver restarts it for each new record.
	 */
	private static Animation animBobor = new Animation(animBoborGoodFrame, 1);
	/**
	 * Built by the send-score and buy-coins layout methods and read by paint_modeSendScore, so one
	 * of those must run before that mode is painted.
	 */
	private static PreparedText preparedText = null;
	/**
	 * Static and true until the player tilts past 2 after starting; while it is true the tild hint
	 * is animated and painted, and once cleared it stays cleared for later ScreenGame instances.
	 */
	public static boolean firstStart = true;
}
