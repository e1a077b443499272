/*
 * Runs the in-game shop screen. It loads the screen's images, sprites, fonts and text, and leaves
 * layout and drawing to a Shop instance. Key and touch input become shop actions or screen
 * changes. Two modes share the screen: the item browser, and a coin table drawn over it.
 * keyReleased dispatches by mode, and Shop.onlyBuySaves sends item-mode keys to a reduced flow.
 * Touch handlers map rectangles taken from Shop to key codes sent through MainCanvas, so taps end
 * in the same key handlers. beforeShow must run before paint or touch, because it fills rectItems
 * and rectSelector.
 */
package sk.minotra.gigajump.screen;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.DemoChecker;
import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.Sounds;
import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.game.Shop;
import sk.minotra.gigajump.graphics.SpriteExt;
import sk.minotra.gigajump.util.Keys;
import sk.minotra.gigajump.util.Rectangle;

public class ScreenGameShop implements IScreen {

	
	/**
	 * Screen modes: in MODE_SHOP paint draws the item view only, and in MODE_SHOP_COIN it also
	 * draws the coin table on top.
	 */
	private static final int MODE_SHOP				= 0;
	private static final int MODE_SHOP_COIN			= 1;
	
	/**
	 * Number of coin packages the coin selector cycles through; up and down wrap between 0 and
	 * items - 1, matching the four COMP_IDS_BUY_COIN_n rows.
	 */
	public static int items = 4;
	
	/**
	 * Indices into rectItems for touch components; existComponentInMode decides which are active
	 * in each mode, and TOTAL_COMP_IDS sizes the array.
	 */
	private static final int COMP_IDS_PLAY			= 0;
	private static final int COMP_IDS_MENU			= 1;
	private static final int COMP_IDS_LEFT			= 2;
	private static final int COMP_IDS_RIGHT			= 3;
	private static final int COMP_IDS_BUY_ITEM		= 4;
	private static final int COMP_IDS_BUY_ITEM_ICON	= 5;
	private static final int COMP_IDS_BUY_COIN		= 6;
	private static final int COMP_IDS_BUY_COIN_1	= 7;
	private static final int COMP_IDS_BUY_COIN_2	= 8;
	private static final int COMP_IDS_BUY_COIN_3	= 9;
	private static final int COMP_IDS_BUY_COIN_4	= 10;
	private static final int TOTAL_COMP_IDS		 	= 11;
	
	// variables for bobor
	private static boolean beaverShowFirst = false;
	/**
	 * Static, so each beaver hint fires at most once across screen instances until a failed buy in
	 * keyReleased_modeShop clears both flags.
	 */
	private static boolean beaverShowHaveMoney = false;
	/**
	 * nextStep holds the item the beaver suggests; lastStep starts at 0 in every new instance.
	 */
	private int nextStep;
	private int lastStep;
	
	MainCanvas mainCanvas;
	/**
	 * Holds references to shop's own rectangles, so animation offsets applied here move the shop's
	 * rectangles as well.
	 */
	Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
	
	Rectangle rectSelector;      
	
	int mode;
	public Shop shop;
	
	private boolean isFromListings = false;

	/**
	 * Wobble animation state: animation advances one frameSet entry every frameWait + 1 calls
	 * while animStart is set.
	 */
	public boolean animStart = false;
	public int frameWait = 1;
	public int frameCount = 0;
	public int frameIter = 0;
	public int[] frameSet = {0, 1, 2, 3};
	
	/**
	 * Component last touched or chosen by key; animation moves its rectangle and the pointer
	 * handlers read it. It starts at 0, COMP_IDS_PLAY.
	 */
	private int selectedCompId;
	
	public static boolean getBeaverShowFirst(){
		return beaverShowFirst;
	}
	
	public static boolean getBeaverShowHaveMoney(){
		return beaverShowHaveMoney;
	}
	
	public static void setBeaverShowFirst(boolean data){
		beaverShowFirst = data;
	}
	
	public static void setBeaverShowHaveMoney(boolean data){
		beaverShowHaveMoney = data;
	}
	
	/**
	 * With getHelp, the shop picks a suggested item, which becomes Shop.step. The beaver animation
	 * starts first when the step differs from lastStep and the first hint hasn't been shown.
	 * Otherwise it starts when coins exceed the item's price and the have-money hint hasn't been
	 * shown. Example: price 50, collectCoin 80, beaverShowFirst already true, so only the second
	 * branch fires.
	 */
	public ScreenGameShop(MainCanvas mainCanvas, boolean getHelp) {
		this.mainCanvas = mainCanvas;
		shop = new Shop();
		
		//get position in bobor
		if (getHelp){
	    	nextStep = shop.beaverChooseBonus();
	   		Shop.step = nextStep;
	   		if (lastStep != nextStep && !beaverShowFirst){
	   			beaverShowFirst = true;
	   			Shop.animBobor = true;
	   		} else if (Shop.dataItems[Shop.step].price < Game.collectCoin && !beaverShowHaveMoney){
	   			beaverShowHaveMoney = true;
	   			Shop.animBobor = true;
	   		}
	   		lastStep = Shop.step;
	    } 
	}
	
	/**
	 * Adds the flag that decides whether the right soft key returns to the listing screen or to
	 * the menu.
	 */
	public ScreenGameShop(MainCanvas mainCanvas, boolean getHelp, boolean isFromListings) 
	{
		this(mainCanvas, getHelp);
		this.isFromListings = isFromListings;
	}

	/**
	 * Runs after the help logic, so itemId replaces any step the beaver chose.
	 */
	public ScreenGameShop(MainCanvas mainCanvas, boolean getHelp, boolean isFromListings, int itemId) 
	{
		this(mainCanvas, getHelp, isFromListings);
		Shop.step = itemId;
	}
	
	/**
	 * Opens straight on the coin table instead of the item browser.
	 */
	public ScreenGameShop(MainCanvas mainCanvas, boolean getHelp, boolean isFromListings, boolean showTableCoins) 
	{
		this(mainCanvas, getHelp, isFromListings);
		if(showTableCoins)
		{
			mode = MODE_SHOP_COIN;	
		}
	}
	
	public void beforeShow() {
		MainCanvas.trace("beforeShow() - start");

		int []pictureIds= {
				Resources.IMG_TABLE_TOP, Resources.IMG_MI_SELECTOR, Resources.IMG_SHOP_COIN, Resources.IMG_SHOP_COIN_PLUS,
				Resources.IMG_CONSUM_BUY, Resources.IMG_CONSUM_USE, Resources.IMG_BACK_EDGE_1, Resources.IMG_BACK_BACK_1
		};
		
		// Every image and sprite loaded here is later required by checkNullPictures; paint draws
		// nothing until all are present.
		Resources.loadImages(pictureIds);
		
		int[] spritesIDs = 
				{
				Resources.SPR_SHOP_ICONS, Resources.SPR_MENU_WOOD, Resources.SPR_MENU_LIST,
				Resources.SPR_BUTTON_BROWN, Resources.SPR_ICONS_SYMBOLS, Resources.SPR_ICONS_TABLE,
				Resources.SPR_UPDOWN, Resources.SPR_BUY_COIN, Resources.SPR_KEYS05,
				Resources.SPR_RACK, Resources.SPR_BOBOR_SHOP_MAIN, Resources.SPR_SHOP_STARS_BROWN,
				Resources.SPR_SHOP_COIN, Resources.SPR_MENU_LIST_SMALL, Resources.SPR_ITEM_BUY
		};
				
		Resources.loadSprites(spritesIDs);
		
		if (!Resources.sysFont) {
			Resources.loadGFonts(new int[] { Resources.GFONT_BIG, Resources.GFONT_SMALL });
		}
		Resources.loadGFont(Resources.GFONT_NUMS_SHOP);
		
		Resources.loadText(Resources.TEXT_MAIN);
		
		MainCanvas.trace("ScreenGameShop - calculateBack");
		// Screens no taller than 260 or no wider than 128 get a background computed from the
		// screen height; all others pass 0.
		if (MainCanvas.HEIGHT <= 260) {
			ScreenMenu.calculateBack(MainCanvas.HEIGHT);
		} else if (MainCanvas.WIDTH <= 128) {
			ScreenMenu.calculateBack(MainCanvas.HEIGHT);
		} else {
			ScreenMenu.calculateBack(0);
		}
		
		// Runs before calculatePositions, which copies shop.rectItems and reads shop.sprItems.
		shop.InitShop();
		

		calculatePositions();
		calculateSelectorPos();
		
		MainCanvas.trace("beforeShow() - end");
	}

	public void afterHide() {
	}

	/**
	 * Saves the first RMS record before an interruption, creating it first if it doesn't exist.
	 */
	public void beforeInteruption() {
		if (!RMSObjects.rmsConnects[0].isExist())
			RMSObjects.rmsConnects[0].create();
		RMSObjects.rmsConnects[0].save();
	}

	/**
	 * Restarts the menu sound on resume, only when sound is enabled.
	 */
	public void afterInteruption() {
		if (MainCanvas.soundManager.IsSoundOn()) {
			MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
		}
		
	}

	/**
	 * Maps each component id to a shop rectangle by fixed index, e.g. the Play area is
	 * shop.rectItems[3].
	 */
	private void calculatePositions() {
		// touch areas are taken over from the shop layout
		rectItems[COMP_IDS_PLAY] = shop.rectItems[3];
		rectItems[COMP_IDS_MENU] = shop.rectItems[4];
		rectItems[COMP_IDS_LEFT] = shop.rectItems[1];
		rectItems[COMP_IDS_RIGHT] = shop.rectItems[2];
		rectItems[COMP_IDS_BUY_ITEM] = shop.rectItems[19];
		rectItems[COMP_IDS_BUY_ITEM_ICON] = shop.rectItems[6];
		rectItems[COMP_IDS_BUY_COIN] = shop.rectItems[15];
		rectItems[COMP_IDS_BUY_COIN_1] = shop.rectItems[26];
		rectItems[COMP_IDS_BUY_COIN_2] = shop.rectItems[27];
		rectItems[COMP_IDS_BUY_COIN_3] = shop.rectItems[28];
		rectItems[COMP_IDS_BUY_COIN_4] = shop.rectItems[29];
		
		// Selector rectangle sits at the origin and takes the selector image's size, so that image
		// must already be loaded.
		rectSelector = new Rectangle(0, 0, 
		Resources.resImgs[Resources.IMG_MI_SELECTOR].getWidth(), 
		Resources.resImgs[Resources.IMG_MI_SELECTOR].getHeight());
	}
	private void calculateSelectorPos() {
		// first call stop then start
		animationStop();
		animationStart();
	}
	
	/**
	 * Cancels the wobble and recomputes both arrow rectangles, undoing any offset left by
	 * animation. Each arrow is centred in the gap between the item area (rect 6) and the frame
	 * (rect 10), then shifted 5 pixels down. Example: frame x 10, item x 50, arrow width 20 gives
	 * a left arrow at 10 + ((50 - 10 - 20) >> 1) = 20.
	 */
	public void animationStop(){
		animStart = false;
		
		// arrows are centered between the item area and the outer frame
		rectItems[COMP_IDS_LEFT].x = shop.rectItems[10].x + 
				((shop.rectItems[6].x - shop.rectItems[10].x - 
						shop.sprItems[1].getWidth()) >> 1);
		rectItems[COMP_IDS_LEFT].y = shop.rectItems[6].y + 
				((shop.rectItems[6].height - 
						shop.sprItems[1].getHeight()) >> 1) + 5;
		
		rectItems[COMP_IDS_RIGHT].x = shop.rectItems[6].getRight() + 
				((shop.rectItems[10].getRight() - 
						shop.rectItems[6].getRight() - 
								shop.sprItems[2].getWidth()) >> 1);
		rectItems[COMP_IDS_RIGHT].y = shop.rectItems[6].y + 
				((shop.rectItems[6].height - 
						shop.sprItems[2].getHeight()) >> 1) + 5;
	}
	
	/**
	 * Restarts the wobble from the first frameSet step with a fresh wait count.
	 */
	public void animationStart(){
		animStart = true;
		frameCount = 0;
		frameIter = 0;
	}
	
	/**
	 * Moves the selected component one pixel diagonally per step: up-left, down-left, down-right,
	 * up-right. Over the cycle x changes by -1, -1, +1, +1 and y by -1, +1, +1, -1, so the
	 * rectangle ends where it began. With frameWait 1 each step takes two calls, so a full cycle
	 * takes eight calls, and each call repaints.
	 */
	public void animation() {
		if (animStart){
			
			if (frameCount < frameWait){
				frameCount++;
			} else {
				switch (frameSet[frameIter]){
				case 0: // up left
					rectItems[selectedCompId].x--;
					rectItems[selectedCompId].y--;
					break;
				case 1: // down left
					rectItems[selectedCompId].x--;
					rectItems[selectedCompId].y++;
					break;
				case 2: // down right
					rectItems[selectedCompId].x++;
					rectItems[selectedCompId].y++;
					break;
				case 3: // up right
					rectItems[selectedCompId].x++;
					rectItems[selectedCompId].y--;
					break;
				default:
					break;	
				}
				frameIter++;
				frameCount = 0;
			}
				
			// Ends after the fourth step; frameIter then equals frameSet.length and is never used
			// as an index.
			if (frameIter == 4)
				animStart = false;
			
			mainCanvas.repaint();
		}
			
	}
	
	/**
	 * Only item mode has per-frame shop logic, but the wobble animation runs in every mode.
	 */
	public void update(long lastRunLenght) {
		switch (mode) 
		{
		case MODE_SHOP:
			update_modeShop();
			break;
		default:
				break;
		}
		animation();
	}
	
	/**
	 * Repaints only when the star blink or the beaver animation reports a change. The beaver is
	 * skipped while only saves can be bought.
	 */
	public void update_modeShop() {
		
		boolean runRepaint = false;
		if (shop != null) {
			shop.starClip();
			
			if (!Shop.onlyBuySaves){
				if (shop.animationBobor()){
					MainCanvas.trace("animation bobor repaint");
					runRepaint = true;
				}
			}
				
			if (shop.repaintStart()){
				MainCanvas.trace("star blink repaint");
				runRepaint = true;
			}
			
		}
		
		if (runRepaint)
			mainCanvas.repaint();
	}
	
	public void keyPressed(int keyCode) {
	}
	
	/**
	 * Shop actions fire on key release, not press, and the screen repaints after every release
	 * whatever the key.
	 */
	public void keyReleased(int keyCode) {
		switch (mode) 
		{
		case MODE_SHOP:
			if (Shop.onlyBuySaves){
				keyReleased_onlyBuySaves(keyCode);
			} else 
				keyReleased_modeShop(keyCode);
			break;
		case MODE_SHOP_COIN:
			keyReleased_modeShopCoin(keyCode);
			break;
		default:
				break;
		}
		
		MainCanvas.trace("keyReleased repaint");
		mainCanvas.repaint();
	}
	
	public static void runRevive()
	{
	}
	
	/**
	 * Left soft key opens the in-app dialog with id 4 and the name of dataItems[8]. The right soft
	 * key starts the game: when dataItems[8].level is 0 it first clears the saves-only state and
	 * the beaver, otherwise it applies items and saves. If DemoChecker refuses play, either path
	 * shows dialog 5 instead.
	 */
	private void keyReleased_onlyBuySaves(int keyCode) {
		if (Keys.isFKLeftCode(keyCode)) {
			MainCanvas.iBuyCoinsSelectedItem = 4;
			MainCanvas.sItemBuyName = Shop.dataItems[8].name;
			mainCanvas.showInAppDialog(MainCanvas.iBuyCoinsSelectedItem,
					MainCanvas.sItemBuyName);
		} else if (Keys.isFKRightCode(keyCode)) {
			if (Shop.onlyBuySaves && Shop.dataItems[8].level == 0) {
				Shop.step = 0;
				Shop.animBobor = false;
				Shop.onlyBuySaves = false;
				if(DemoChecker.getInstance().isCanPlayGame(InlogicMidletActivity.DEFAULT_ACTIVITY)) {
					mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, false));
				} else {
					mainCanvas.showInAppDialog(5, "Demo Unlock");
				}
			} else {
				shop.udateGameShopItems();
				if (!RMSObjects.rmsConnects[0].isExist())
					RMSObjects.rmsConnects[0].create();
				RMSObjects.rmsConnects[0].save();
				
				if(DemoChecker.getInstance().isCanPlayGame(InlogicMidletActivity.DEFAULT_ACTIVITY)) {
					mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, true));
				}
				else {
					mainCanvas.showInAppDialog(5, "Demo Unlock");
				}
			}
		}
	}

	/**
	 * Left and right move through items and wobble the matching arrow. Fire buys or opens a
	 * dialog. The soft keys save and then leave for the game or the previous screen.
	 */
	private void keyReleased_modeShop(int keyCode) {
		if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, keyCode)) {
			shop.leftData();
			shop.prepareItems();
			selectedCompId = COMP_IDS_LEFT;
			calculateSelectorPos();
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, keyCode)) {
			shop.rightData();
			shop.prepareItems();
			selectedCompId = COMP_IDS_RIGHT;
			calculateSelectorPos();
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {			
			// A level-2 item, while MainCanvas.bSpendSomeMoney is false, opens the in-app dialog
			// with id step + 6 (step 2 gives 8) and remembers the item in Shop.stepBuy.
			if (Shop.dataItems[Shop.step].level == 2 && !MainCanvas.bSpendSomeMoney) {
				Shop.stepBuy = Shop.step;
					MainCanvas.iBuyCoinsSelectedItem = 
							Shop.step + 6;
					MainCanvas.sItemBuyName = Shop.dataItems[Shop.step].name;
					mainCanvas.showInAppDialog(MainCanvas.iBuyCoinsSelectedItem,
							MainCanvas.sItemBuyName);	
			} else {
				// When buyItem returns true the screen switches to the coin table; otherwise the
				// items are refreshed and both beaver flags reset so the hints can show again.
				if (shop.buyItem()) {
					Shop.animBobor = false;
					mode = MODE_SHOP_COIN;
				} else {
					shop.prepareItems();
					beaverShowHaveMoney = false;
					beaverShowFirst = false;
				}
			}		
		} else if (Keys.isFKLeftCode(keyCode)) {
			// Applies the shop items to the game and saves them before the game screen is built.
			// The sound stops after either branch.
			shop.udateGameShopItems();
			if (!RMSObjects.rmsConnects[0].isExist())
				RMSObjects.rmsConnects[0].create();
			RMSObjects.rmsConnects[0].save();
			
			if(DemoChecker.getInstance().isCanPlayGame(InlogicMidletActivity.DEFAULT_ACTIVITY)) {
				mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, true));
			}
			else {
				mainCanvas.showInAppDialog(5, "Demo Unlock");
			}
					
						
			if (MainCanvas.soundManager.IsSoundOn())
				MainCanvas.soundManager.Stop();

		} else if (Keys.isFKRightCode(keyCode)) {

			// Saves before leaving; isFromListings picks the listing screen or the main menu as
			// the destination.
			if (!RMSObjects.rmsConnects[0].isExist())
				RMSObjects.rmsConnects[0].create();
			RMSObjects.rmsConnects[0].save();
			if(isFromListings)
			{
				mainCanvas.changeLastActiveScreen(new ScreenShopListing(mainCanvas));
			}
			else
			{
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas));
			}
		} else if (7 == keyCode) {
			// Raw key code 7 opens the coin table directly and stops the beaver animation.
			Shop.animBobor = false;
			mode = MODE_SHOP_COIN;
		}
	
	}

	/**
	 * Up and down move the coin selector with wrap-around; with items = 4, up from 0 gives 3 and
	 * down from 3 gives 0.
	 */
	private void keyReleased_modeShopCoin(int keyCode)
	{
		if(Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode))
		{
			if(shop.coinSelector > 0)
			{
				shop.coinSelector--;
			}
			else
			{
				shop.coinSelector = items - 1;
			}
			
			shop.calculateSelectorPosition();
		}
		
		else if(Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode))
		{
			if(shop.coinSelector < items - 1)
			{
				shop.coinSelector++;
			}
			else
			{
				shop.coinSelector = 0;
			}
			
			shop.calculateSelectorPosition();
		}
		
		else if(Keys.isFKRightCode(keyCode))
		{
			// The right soft key returns to the item browser whatever isFromListings holds.
			if(isFromListings)
			{
				mode = MODE_SHOP;
			}
			else
			{
				mode = MODE_SHOP;
			}
		}
		
		else if(Keys.isFKLeftCode(keyCode) || Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode) || Keys.isActionGeneratedByKey(12, keyCode))
		{
			MainCanvas.trace("get right keys");
			// The selector index is both the dialog id and the index into COIN_VALUES; a value of
			// 100 gives the name "100 coins".
			MainCanvas.iBuyCoinsSelectedItem = shop.coinSelector;
			MainCanvas.sItemBuyName = String.valueOf(Shop.COIN_VALUES[MainCanvas.iBuyCoinsSelectedItem])+" "+"coins";
			mainCanvas.showInAppDialog(MainCanvas.iBuyCoinsSelectedItem, MainCanvas.sItemBuyName);
		}
	}
	
	/**
	 * Clears the whole screen to black, then draws the shop, adding the coin table in coin mode.
	 */
	public void paint(Graphics g) {
		

		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		MainCanvas.trace("paint shop");

		switch (mode) {
		case MODE_SHOP:
			paint_modeShop(g, false);
			break;
		case MODE_SHOP_COIN:
			MainCanvas.trace("paint shop coin");
			paint_modeShop(g, true);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Returns true when any resource this screen draws with is missing or shop is null. The big
	 * and small fonts are required only when the system font is off.
	 */
	private boolean checkNullPictures()
	{
		return (Resources.resImgs[Resources.IMG_MI_SELECTOR] == null || Resources.resImgs[Resources.IMG_TABLE_TOP] == null
				|| Resources.resImgs[Resources.IMG_SHOP_COIN] == null || Resources.resImgs[Resources.IMG_SHOP_COIN_PLUS] == null
				|| Resources.resImgs[Resources.IMG_CONSUM_BUY] == null || Resources.resImgs[Resources.IMG_CONSUM_USE] == null
				|| Resources.resSprs[Resources.SPR_ICONS_SYMBOLS] == null || Resources.resSprs[Resources.SPR_ICONS_TABLE] == null
				|| Resources.resSprs[Resources.SPR_UPDOWN] == null || Resources.resSprs[Resources.SPR_SHOP_ICONS] == null
				|| Resources.resSprs[Resources.SPR_BUY_COIN] == null || Resources.resSprs[Resources.SPR_KEYS05] == null
				|| Resources.resSprs[Resources.SPR_RACK] == null
				|| Resources.resSprs[Resources.SPR_BUTTON_BROWN] == null || Resources.resSprs[Resources.SPR_BOBOR_SHOP_MAIN] == null
				|| Resources.resSprs[Resources.SPR_SHOP_STARS_BROWN] == null || Resources.resSprs[Resources.SPR_SHOP_STARS_BROWN] == null
				|| Resources.resSprs[Resources.SPR_SHOP_COIN] == null || Resources.resSprs[Resources.SPR_MENU_LIST_SMALL] == null
				|| Resources.resGFonts[Resources.GFONT_NUMS_SHOP] == null
				|| Resources.resTexts[0] == null || shop == null
				|| (!Resources.sysFont && (Resources.resGFonts[Resources.GFONT_BIG] == null || Resources.resGFonts[Resources.GFONT_SMALL] == null)));
	}
	
	/**
	 * Draws nothing while resources are missing. In saves-only state the buy-saves view replaces
	 * the normal view, so no coin table is drawn.
	 */
	private void paint_modeShop(Graphics g, boolean isCoin) {
		
		if (!checkNullPictures()) 
		{
			if(Shop.onlyBuySaves) {
				shop.paintBuySaves(g);
			} else {
				shop.paintBack(g);
				if(isCoin){
					shop.paintCoinTable(g);
				}
			}	
		}
	}
	
	
	/**
	 * Hit-tests every component active in the current mode and turns a hit into a key press sent
	 * through MainCanvas. Coin rows set coinSelector first. The loop doesn't stop at the first
	 * hit, so with overlapping areas the last one sets selectedCompId.
	 */
	public void pointerPressed(int pointerX, int pointerY) {
		for (int i=0; i<rectItems.length; i++) {
			if (existComponentInMode(i, mode) && rectItems[i].contains(pointerX, pointerY)) {
				selectedCompId = i;
				switch (selectedCompId) {
					case COMP_IDS_PLAY:
						mainCanvas.keyPressed(Keys.FK_LEFT_CODE);
					break;
					case COMP_IDS_MENU:
						mainCanvas.keyPressed(Keys.FK_RIGHT_CODE);
					break;
					case COMP_IDS_LEFT:
						mainCanvas.keyPressed(Keys.KEY_NUM4_CODE);
					break;
					case COMP_IDS_RIGHT:
						mainCanvas.keyPressed(Keys.KEY_NUM6_CODE);
					break;
					case COMP_IDS_BUY_ITEM:
					case COMP_IDS_BUY_ITEM_ICON:
						mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
					break;
					case COMP_IDS_BUY_COIN:
						mainCanvas.keyPressed(Keys.KEY_NUM0_CODE);
					break;
					case COMP_IDS_BUY_COIN_1:
						shop.coinSelector = 0;
						mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
					break;
					case COMP_IDS_BUY_COIN_2:
						shop.coinSelector = 1;
						mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
					break;
					case COMP_IDS_BUY_COIN_3:
						shop.coinSelector = 2;
						mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
					break;
					case COMP_IDS_BUY_COIN_4:
						shop.coinSelector = 3;
						mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
					break;
				}
			}
		}
	}

	/**
	 * Mode 0 accepts seven components (Play, Menu, both arrows, both buy areas and the coin
	 * button). Mode 1 accepts Menu and the four coin rows. Any other mode accepts none.
	 */
	private boolean existComponentInMode(int componentId, int mode)
	{
		boolean result = false;
		switch (mode) 
		{
			case 0:
				if (componentId == COMP_IDS_MENU ||
					componentId == COMP_IDS_PLAY ||
					componentId == COMP_IDS_LEFT ||
					componentId == COMP_IDS_RIGHT ||
					componentId == COMP_IDS_BUY_ITEM ||
					componentId == COMP_IDS_BUY_ITEM_ICON ||
					componentId == COMP_IDS_BUY_COIN)
						result = true;
				break;
				
			case 1:
				if (componentId == COMP_IDS_MENU ||
					componentId == COMP_IDS_BUY_COIN_1 ||
					componentId == COMP_IDS_BUY_COIN_2 ||
					componentId == COMP_IDS_BUY_COIN_3 ||
					componentId == COMP_IDS_BUY_COIN_4)
						result = true;
				break;
		}
		return result;
	}

	/**
	 * When the pointer leaves the selected rectangle, the key is released through Keys directly
	 * rather than through mainCanvas.keyReleased, so the screen's keyReleased is not called on
	 * this path.
	 */
	public void pointerDragged(int x, int y) {

		if (!rectItems[selectedCompId].contains(x, y)) 
		{
			switch (selectedCompId) {
				case COMP_IDS_PLAY:
					Keys.keyReleased(Keys.FK_LEFT_CODE);
				break;
				case COMP_IDS_MENU:
					Keys.keyReleased(Keys.FK_RIGHT_CODE);
				break;
				case COMP_IDS_LEFT:
					Keys.keyReleased(Keys.KEY_NUM4_CODE);
				break;
				case COMP_IDS_RIGHT:
					Keys.keyReleased(Keys.KEY_NUM6_CODE);
				break;
				case COMP_IDS_BUY_ITEM:
				case COMP_IDS_BUY_ITEM_ICON:
					Keys.keyReleased(Keys.KEY_NUM5_CODE);
				break;
				case COMP_IDS_BUY_COIN:
					Keys.keyReleased(Keys.KEY_NUM0_CODE);
				break;
				case COMP_IDS_BUY_COIN_1:
					shop.coinSelector = 0;
					Keys.keyReleased(Keys.FK_RIGHT_CODE);
				break;
				case COMP_IDS_BUY_COIN_2:
					shop.coinSelector = 1;
					Keys.keyReleased(Keys.FK_RIGHT_CODE);
				break;
				case COMP_IDS_BUY_COIN_3:
					shop.coinSelector = 2;
					Keys.keyReleased(Keys.FK_RIGHT_CODE);
				break;				
				case COMP_IDS_BUY_COIN_4:
					shop.coinSelector = 3;
					Keys.keyReleased(Keys.FK_RIGHT_CODE);
				break;
			}
		}
	}

	/**
	 * Sends the release through MainCanvas only while Keys still reports the matching key as
	 * pressed. Coin rows set coinSelector before the check, so the dialog opens for the touched
	 * package.
	 */
	public void pointerReleased(int x, int y) {
		
		switch (selectedCompId) {
			case COMP_IDS_PLAY:
				if (Keys.isKeyPressed(-6))
					mainCanvas.keyReleased(Keys.FK_LEFT_CODE);
			break;
			case COMP_IDS_MENU:
				if (Keys.isKeyPressed(-7))
					mainCanvas.keyReleased(Keys.FK_RIGHT_CODE);
			break;
			case COMP_IDS_LEFT:
				if (Keys.isKeyPressed(Keys.KEY_NUM4_CODE))
					mainCanvas.keyReleased(Keys.KEY_NUM4_CODE);
			break;
			case COMP_IDS_RIGHT:
				if (Keys.isKeyPressed(Keys.KEY_NUM6_CODE))
					mainCanvas.keyReleased(Keys.KEY_NUM6_CODE);
			break;
			case COMP_IDS_BUY_ITEM:
			case COMP_IDS_BUY_ITEM_ICON:
				if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE))
					mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
			break;
			case COMP_IDS_BUY_COIN:
				if (Keys.isKeyPressed(Keys.KEY_NUM0_CODE))
					mainCanvas.keyReleased(Keys.KEY_NUM0_CODE);
			break;
			case COMP_IDS_BUY_COIN_1:
				shop.coinSelector = 0;
				if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE))
					mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
			break;
			case COMP_IDS_BUY_COIN_2:
				shop.coinSelector = 1;
				if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE))
					mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
			break;
			case COMP_IDS_BUY_COIN_3:
				shop.coinSelector = 2;
				if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE))
					mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
			break;				
			case COMP_IDS_BUY_COIN_4:
				shop.coinSelector = 3;
				if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE))
					mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
			break;
		}
	}
}
