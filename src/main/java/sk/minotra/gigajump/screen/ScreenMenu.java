/*
 * Runs the game's main menu screen: beforeShow loads fonts, images and texts, creates the shared
 * menu sprites once, and lays out every button, label, background tile and corner table through
 * calculatePositions, which calls calculateBack, calculateSelectorPos and calculateSkic in that
 * order. Key releases move the selection between menu items or fire the selected item's action,
 * and touch input is turned into synthetic key presses and releases on mainCanvas so that taps and
 * keys take the same path. paint draws from the rectangles computed at layout time, so beforeShow
 * must run before any paint or input. The background layout and paint helpers are static and keep
 * their results in static fields, so they can be called without a menu instance.
 */
package sk.minotra.gigajump.screen;

import android.content.Intent;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.DemoChecker;
import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.MoreGames;
import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.Sounds;
import sk.minotra.gigajump.game.Shop;
import sk.minotra.gigajump.graphics.GFont;
import sk.minotra.gigajump.graphics.SpriteExt;
import sk.minotra.gigajump.text.PreparedText;
import sk.minotra.gigajump.util.Keys;
import sk.minotra.gigajump.util.Rectangle;

public class ScreenMenu implements IScreen {

	/**
	 * Canvas that owns this screen; it is used to repaint, switch screens and receive the
	 * synthetic key events produced by the pointer handlers.
	 */
	MainCanvas mainCanvas;
	
	public ScreenMenu(MainCanvas mCanvas) {
		this.mainCanvas = mCanvas;
	}
	
	/**
	 * Prepares the screen before it is shown. The order matters: fonts and the main text must be
	 * loaded before the label strings are read, and the strings must be set before
	 * calculatePositions, which measures each label's width to size rectMenu.
	 */
	public void beforeShow() {
		
		Resources.loadGFonts(new int[] {Resources.GFONT_NUMS, Resources.GFONT_NUMS_COINS, Resources.GFONT_NUMS_SAVE, Resources.GFONT_NUMS_SHOP});
		
		Resources.loadGFonts(new int[] {
				Resources.GFONT_BIG, Resources.GFONT_SMALL, Resources.GFONT_MENU2,
				Resources.GFONT_MENU_NUMB, Resources.GFONT_MENU_TIT, Resources.GFONT_MENU_TIT_BIG
		});
	
		Resources.loadImages(new int[] {
				Resources.IMG_INLOGIC_LOGO, Resources.IMG_SKIC_1, Resources.IMG_SKIC_2,
				Resources.IMG_SKIC_3, Resources.IMG_SKIC_4
		});
	
		Resources.loadText(Resources.TEXT_MAIN);
		
		// With the system font these two stay null, and paint draws the labels with
		// Graphics.drawString instead.
		if (!Resources.sysFont) {
			menu_font = 	Resources.resGFonts[Resources.GFONT_MENU_TIT];
			playTextFont = 	Resources.resGFonts[Resources.GFONT_MENU_TIT_BIG];
		}
		
		// Label strings come from text table 0, which is read after TEXT_MAIN has been loaded
		// above.
		str_play = 		Resources.resTexts[0].getHashedString(Resources.TEXT_MENU_PLAY);
		str_score= 		Resources.resTexts[0].getHashedString(Resources.TEXT_MENU_SCORE);
		str_instr= 		Resources.resTexts[0].getHashedString(Resources.TEXT_MENU_INSTR);
		str_about= 		Resources.resTexts[0].getHashedString(Resources.TEXT_MENU_ABOUT);
		str_shop = 		Resources.resTexts[0].getHashedString(Resources.TEXT_MENU_SHOP);
		// Set directly rather than looked up from the text table; paint draws it only in the
		// system-font branch.
		str_more = 		"更多游戏";
				
		
		// create sprite /items/
		if (sprItems[SPR_ID_ICONS]==null) 	sprItems[SPR_ID_ICONS] 	= new SpriteExt (Resources.resSprs[Resources.SPR_MENU_ICONS]);
		// Each sprite is created only while its static slot is still null, so later shows and
		// later ScreenMenu instances reuse the same SpriteExt objects.
		if (sprItems[SPR_ID_WOOD]==null) 	sprItems[SPR_ID_WOOD]	= new SpriteExt (Resources.resSprs[Resources.SPR_MENU_WOOD]);
		if (sprItems[SPR_ID_LIST]==null) 	sprItems[SPR_ID_LIST] 	= new SpriteExt (Resources.resSprs[Resources.SPR_MENU_LIST]);
		if (sprItems[SPR_ID_TABLE]==null) 	sprItems[SPR_ID_TABLE] 	= new SpriteExt (Resources.resSprs[Resources.SPR_ICONS_TABLE]);
		if (sprItems[SPR_ID_SYMBOLS]==null) sprItems[SPR_ID_SYMBOLS]= new SpriteExt (Resources.resSprs[Resources.SPR_ICONS_SYMBOLS]);
		if (sprItems[SPR_ID_SMALL_BTN]==null) 	sprItems[SPR_ID_SMALL_BTN] 	= new SpriteExt (Resources.resSprs[Resources.SPR_MENU_SMALL]);
		if (sprItems[SPR_ID_BIG_BTN]==null) 	sprItems[SPR_ID_BIG_BTN] 	= new SpriteExt (Resources.resSprs[Resources.SPR_MENU_BIG]);
		
		if (sprItems[SPR_ID_BUTTON_BG]==null) 	sprItems[SPR_ID_BUTTON_BG] 	= new SpriteExt (Resources.resSprs[Resources.SPR_MENU_BUTTON]);

		// This returns early if icons, IMG_PLAY, the table sprite or the selector image is
		// missing. In that case rectItems stay null.
		calculatePositions();
		
		// calulate texts
		if (!MainCanvas.imageLoaded) {
			// Dialog area inside the list: it is inset by half a list tile on the left and top,
			// narrowed by one tile, and shortened by the scroll-arrow height plus half a tile.
			// Division binds tighter than the shift, so for a list 200 wide with listCountW 4 the
			// x inset is (200/4)>>1 = 25 and the width is 150. This needs rectList and a non-zero
			// listCountW from calculateBack.
			Rectangle rectDialog = new Rectangle (
					rectList.x + (rectList.width 	/ listCountW >> 1),
					rectList.y + (rectList.height 	/ listCountH >> 1),
					
					rectList.width - rectList.width /listCountW,
					rectList.height- (Resources.resSprs[Resources.SPR_SCROLL_ARROWS].getHeight() + (rectList.height / listCountH >> 1)));
		
			
			// The system font is given black explicitly, while the custom font branch keeps the
			// font's own colours. Instruction text is wrapped to the dialog width now; the score
			// text object is only created here.
			if (Resources.sysFont) {
				ScreenInstructions.preparedText = new PreparedText(Font.getDefaultFont());
				ScreenInstructions.preparedText.setFontColor (0x00000000);
				ScreenInstructions.preparedText.prepareText(Resources.resTexts[0].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS), rectDialog.width);
				
				
				ScreenScore.preparedText = new PreparedText(Font.getDefaultFont());
				ScreenScore.preparedText.setFontColor (0x00000000);
			} else {
				ScreenInstructions.preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_SMALL]);				
				ScreenInstructions.preparedText.prepareText(Resources.resTexts[0].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS), rectDialog.width);
				
				
				ScreenScore.preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_SMALL]);
			}
			
			// Setting the flag makes the text preparation above happen once per process rather
			// than on every show.
			MainCanvas.imageLoaded = true;
		}		
		
		// create shop objects
		if (!createShop){
			createShop = true;
			new Shop ();
		}
	}

	/**
	 * On resuming, restarts the menu sound with -1 as the second argument, but only if sound is
	 * enabled.
	 */
	public void afterInteruption () {
		if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Play(sk.minotra.gigajump.Sounds.SOUND_MENU, -1);
	}
	
	public void myAfterHide  () {}
	public void afterHide () {}
	
	public void beforeInteruption () {}
		
	/**
	 * The elapsed time is not used; each tick only advances the selector wobble.
	 */
	public void update (long lastRunLenght) {
		animation ();
	}

	/**
	 * The left soft key toggles sound, saves the choice under the "sounds" preference, and stops
	 * or restarts the menu sound. Any other key is first checked against the right soft key, which
	 * opens the quit confirmation. The selection switch below then still runs for that same
	 * keycode.
	 */
	private void keyReleased_mainMenu (int keycode) {
		
		// set on/off music
		if (Keys.isFKLeftCode(keycode)) {
			if (MainCanvas.soundManager.IsSoundOn()) {
				InlogicMidletActivity.setBooleanPreferences("sounds", false);
				MainCanvas.soundManager.SetSoundOn(false);
				MainCanvas.soundManager.Stop();
			} else {
				InlogicMidletActivity.setBooleanPreferences("sounds", true);
				MainCanvas.soundManager.SetSoundOn(true);
				MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
			} 
		} else {
			// exit
			if (Keys.isFKRightCode(keycode)) {
				mainCanvas.changeLastActiveScreen(new ScreenRealyQuit(mainCanvas)); 
			}

				
			// Each button and its background id share a case, because pointerPressed can leave
			// either one selected. Every arrow move calls calculateSelectorPos so the selector
			// follows the new item.
			switch (selectedCompId) {
				case COMP_ID_MI_PLAY:
				case COMP_ID_MI_PLAY_BG:
					// Moving up to SCORE is allowed only when MainCanvas.bTopScore is set;
					// otherwise the key does nothing here.
					if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keycode) && MainCanvas.bTopScore) {
						selectedCompId = COMP_ID_MI_SCORE;
						calculateSelectorPos();
					}
					else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, keycode)) {
						selectedCompId = COMP_ID_MI_ABOUT;
						calculateSelectorPos();
					}
					else if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, keycode)) {
						selectedCompId = COMP_ID_MI_INFO;
						calculateSelectorPos();
					}
					else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keycode)) {
						// Save slot 0 decides the route. If it does not load, the record is
						// deleted and a first play is set up. If it loads, the saved game
						// continues through ScreenGameShop.
						RMSObjects.createRMSConnect(0);
						if (!RMSObjects.rmsConnects[0].load()) {
							// there is no save game
							RMSObjects.rmsConnects[0].delete();
							RMSObjects.game.initFirstPlay();
							// The menu sound stops before the demo check, so it is already stopped
							// when the in-app dialog is shown instead of the game.
							if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Stop (sk.minotra.gigajump.Sounds.SOUND_MENU);
							
							if(DemoChecker.getInstance().isCanPlayGame(InlogicMidletActivity.DEFAULT_ACTIVITY)){
								mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, true));
							}else{
								mainCanvas.showInAppDialog(5, "Demo Unlock");
							}
						} else {
							// open game
							mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, true, false));
						}
					}
					break;
					
					
				case COMP_ID_MI_MORE_BG:
				case COMP_ID_MI_MORE:
					if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keycode)) {
						// Opens the MoreGames activity through an Android Intent on the default
						// activity; the menu screen itself is not replaced.
						Intent i=new Intent(InlogicMidletActivity.DEFAULT_ACTIVITY,MoreGames.class);
						InlogicMidletActivity.DEFAULT_ACTIVITY.startActivity(i);
					}
					break;
					
				case COMP_ID_MI_INFO_BG:
				case COMP_ID_MI_INFO:
					// From INFO, both down and left go to PLAY, and right goes to SCORE only when
					// a top score exists.
					if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keycode)) {
						selectedCompId = COMP_ID_MI_PLAY;
						calculateSelectorPos();
					}
					else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, keycode) && MainCanvas.bTopScore) {
						selectedCompId = COMP_ID_MI_SCORE;
						calculateSelectorPos();
					}
					else if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, keycode)) {
						selectedCompId = COMP_ID_MI_PLAY;
						calculateSelectorPos();
					}
					else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keycode)) {
						mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas));
					}
									
					break;
				
				case COMP_ID_MI_ABOUT_BG:
				case COMP_ID_MI_ABOUT: 
					// From ABOUT, down and right go to PLAY, and left goes to SCORE only when a
					// top score exists.
					if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keycode)) {
						selectedCompId = COMP_ID_MI_PLAY;
						calculateSelectorPos();
					}
					else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, keycode)) {
						selectedCompId = COMP_ID_MI_PLAY;
						calculateSelectorPos();
					}
					else if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, keycode) && MainCanvas.bTopScore) {
						selectedCompId = COMP_ID_MI_SCORE;
						calculateSelectorPos();
					}
					else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keycode)) {
						mainCanvas.changeLastActiveScreen(new ScreenAbout(mainCanvas));
					}
					
					
					break;



				case COMP_ID_MI_SHOP:
				case COMP_ID_MI_SHOP_BG:

					// SHOP reacts only to fire, so arrow keys cannot move the selection away from
					// it. Slot 0 is loaded or, on failure, deleted before the shop listing opens
					// either way.
					if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keycode)) {
						RMSObjects.createRMSConnect(0);
						if (!RMSObjects.rmsConnects[0].load()) {
							RMSObjects.rmsConnects[0].delete();
						}
						mainCanvas.changeLastActiveScreen(new ScreenShopListing(mainCanvas));
					}
					break;
				case COMP_ID_MI_SCORE:

				case COMP_ID_MI_SCORE_BG:

					// SCORE has the same arrow moves as PLAY apart from up. Fire loads slot 0,
					// deletes it if the load fails, and opens the score screen in both cases.
					if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keycode)) {
						selectedCompId = COMP_ID_MI_PLAY;
						calculateSelectorPos();
					}
					else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, keycode)) {
						selectedCompId = COMP_ID_MI_ABOUT;
						calculateSelectorPos();
					}
					else if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, keycode)) {
						selectedCompId = COMP_ID_MI_INFO;
						calculateSelectorPos();
					}
					else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keycode)) {
						System.out.println("SCORE ON");
						RMSObjects.createRMSConnect(0);
						if (!RMSObjects.rmsConnects[0].load()) {
							RMSObjects.rmsConnects[0].delete();
						}
						mainCanvas.changeLastActiveScreen(new ScreenScore(mainCanvas));
					}
					break;

			}
		}
	}

	
	public void keyPressed(int keyCode) {}

	/**
	 * Repaints after every key release so a new selection or sound icon shows at once.
	 */
	public void keyReleased (int keyCode) {
		keyReleased_mainMenu (keyCode);
		mainCanvas.repaint();
	}

	/**
	 * animationStop first rebuilds all item positions, which cancels any wobble offset left on the
	 * old item. The selector's top-left corner is then placed on the selected item's centre,
	 * because paint draws it with LEFT|TOP. In touch mode the selector is neither moved nor
	 * animated.
	 */
	private void calculateSelectorPos () {
		animationStop();
		if (!MainCanvas.touchActivated) {
			rectSelector.x = rectItems[selectedCompId].getCenterX();
			rectSelector.y = rectItems[selectedCompId].getCenterY();
			
			animationStart();
		}
	}
	
	
	
	/**
	 * Recomputes every item position from scratch rather than adjusting it, which is what undoes
	 * the ±1 pixel steps applied by animation. Screens 128 wide or narrower use a compact cluster;
	 * wider screens use a vertical column inside rectList.
	 */
	public void animationStop() {
		animStart = false;
		
		if (MainCanvas.WIDTH <= 128) {
			// Compact layout: PLAY is centred horizontally, 13 pixels above the list centre, or
			// above the screen centre if the list was never laid out. With WIDTH 128 and a play
			// button 60 wide, x = 34.
			rectItems[COMP_ID_MI_PLAY].x = (MainCanvas.WIDTH - rectItems[COMP_ID_MI_PLAY].width) >> 1;
			if (rectList != null) {
				rectItems[COMP_ID_MI_PLAY].y = rectList.getCenterY() - 13;
			} else rectItems[COMP_ID_MI_PLAY].y = (MainCanvas.HEIGHT >> 1) -13;
			
			
			// SCORE sits one ABOUT height above PLAY. When there is no top score it is moved to
			// -1000,-1000 so it can be neither seen nor tapped.
			int iScoreY = rectItems[COMP_ID_MI_PLAY].y - rectItems[COMP_ID_MI_ABOUT].height;
			
			if(MainCanvas.bTopScore)
			{
				rectItems[COMP_ID_MI_SCORE].x = (MainCanvas.WIDTH - rectItems[COMP_ID_MI_SCORE].width) >> 1;
				rectItems[COMP_ID_MI_SCORE].y = iScoreY;
			}
			else
			{
				// 重置坐标，防止虚伪调用
				rectItems[COMP_ID_MI_SCORE].x = -1000;
				rectItems[COMP_ID_MI_SCORE].y = -1000;
			}
			
			// ABOUT and INFO overlap PLAY's right and left edges by 10 pixels and sit half a
			// button height below SCORE's row. This branch does not position the background or
			// label rectangles.
			rectItems[COMP_ID_MI_ABOUT].x 	= rectItems[COMP_ID_MI_PLAY].getRight() - 10;
			rectItems[COMP_ID_MI_ABOUT].y = (rectItems[COMP_ID_MI_ABOUT].height / 2) +  iScoreY;
				
			rectItems[COMP_ID_MI_INFO].x 	= rectItems[COMP_ID_MI_PLAY].x - rectItems[COMP_ID_MI_INFO].width + 10;
			rectItems[COMP_ID_MI_INFO].y = (rectItems[COMP_ID_MI_ABOUT].height / 2) + iScoreY;
		} else {
			// A quarter of the PLAY height is used as the vertical gap between stacked buttons; a
			// 40 pixel play button gives a 10 pixel gap.
			final int offYp = rectItems[COMP_ID_MI_PLAY].height >> 2;
			
			// PLAY is inset from the list's left edge by half its own width. Its top is half its
			// height below the list top on screens wider than 240, and a fixed 20 pixels below it
			// otherwise.
			rectItems[COMP_ID_MI_PLAY].x	= rectList.x + (rectItems[COMP_ID_MI_PLAY].width / 2); 
			
			if (MainCanvas.WIDTH > 240) {
				rectItems[COMP_ID_MI_PLAY].y 	= rectList.y + (rectItems[COMP_ID_MI_PLAY].height / 2);	
			} else {
				rectItems[COMP_ID_MI_PLAY].y 	= rectList.y + 20;
			}

			// smallX lines up the centres of the small buttons with PLAY's centre. For PLAY at x
			// 50, 80 wide (centre 90), and small buttons 40 wide, smallX = 90 - 20 = 70.
			int smallX = (rectItems[COMP_ID_MI_PLAY].x + (rectItems[COMP_ID_MI_PLAY].width / 2)) - (rectItems[COMP_ID_MI_SCORE].width) / 2;
			
			rectItems[COMP_ID_MI_SCORE].x = smallX;
			// Below PLAY the small buttons stack in the order SCORE, ABOUT, INFO, SHOP, MORE, each
			// starting offYp below the previous one's bottom.
			rectItems[COMP_ID_MI_SCORE].y = rectItems[COMP_ID_MI_PLAY].y + rectItems[COMP_ID_MI_PLAY].height + offYp;

			rectItems[COMP_ID_MI_ABOUT].x = smallX;
			rectItems[COMP_ID_MI_ABOUT].y = rectItems[COMP_ID_MI_SCORE].y + rectItems[COMP_ID_MI_SCORE].height + offYp; 
		
			rectItems[COMP_ID_MI_INFO].x = smallX;
			rectItems[COMP_ID_MI_INFO].y = rectItems[COMP_ID_MI_ABOUT].y + rectItems[COMP_ID_MI_ABOUT].height + offYp;
		
			rectItems[COMP_ID_MI_SHOP].x = smallX;
			rectItems[COMP_ID_MI_SHOP].y = rectItems[COMP_ID_MI_INFO].y + rectItems[COMP_ID_MI_INFO].height + offYp;
	
			rectItems[COMP_ID_MI_MORE].x = smallX;
			rectItems[COMP_ID_MI_MORE].y = rectItems[COMP_ID_MI_SHOP].y + rectItems[COMP_ID_MI_SHOP].height + offYp;
			
			// PLAY_BG is shorter than PLAY by buttonBigOff, so this offset centres it vertically.
			// With PLAY 40 high, buttonBigOff is 5, the background is 35 high and the offset is
			// (40-35)/2 = 2.
			final int offsetPlay = (rectItems[COMP_ID_MI_PLAY].height - rectItems[COMP_ID_MI_PLAY_BG].height) / 2;

			//menu button / play
			rectItems[COMP_ID_MI_PLAY_BG].x	= rectItems[COMP_ID_MI_SCORE].width / 2 + smallX;
			rectItems[COMP_ID_MI_PLAY_BG].y 	= rectItems[COMP_ID_MI_PLAY].y + offsetPlay;
			
			//menu button /about
			rectItems[COMP_ID_MI_ABOUT_BG].x	= rectItems[COMP_ID_MI_SCORE].width / 2 + smallX;
			// Small backgrounds are lowered by buttonSmallOff relative to their buttons, matching
			// their reduced height from calculatePositions.
			rectItems[COMP_ID_MI_ABOUT_BG].y = rectItems[COMP_ID_MI_ABOUT].y + buttonSmallOff;			
			
			rectItems[COMP_ID_MI_SCORE_BG].x 		= rectItems[COMP_ID_MI_SCORE].width / 2 + smallX;
			rectItems[COMP_ID_MI_SCORE_BG].y 		= rectItems[COMP_ID_MI_SCORE].y + buttonSmallOff;
		
			rectItems[COMP_ID_MI_INFO_BG].x 	= rectItems[COMP_ID_MI_SCORE].width / 2 + smallX;
			rectItems[COMP_ID_MI_INFO_BG].y 	= rectItems[COMP_ID_MI_INFO].y + buttonSmallOff;
			
			rectItems[COMP_ID_MI_SHOP_BG].x 		= rectItems[COMP_ID_MI_SCORE].width / 2 + smallX;
			rectItems[COMP_ID_MI_SHOP_BG].y 		= rectItems[COMP_ID_MI_SHOP].y + buttonSmallOff;
			
			rectItems[COMP_ID_MI_MORE_BG].x 		= rectItems[COMP_ID_MI_SCORE].width / 2 + smallX;
			rectItems[COMP_ID_MI_MORE_BG].y 		= rectItems[COMP_ID_MI_MORE].y + buttonSmallOff;
			
			
			// texts are placed from the centre of their button backgrounds
			rectMenu[R_MENU_PLAY].x = 	rectItems[COMP_ID_MI_PLAY_BG].getCenterX() -
										rectMenu[R_MENU_PLAY].width/2;
			// Each label's top is its background's centre minus the full text height, so the text
			// sits in the upper half of the background. A centre y of 100 and a 16 pixel font give
			// y = 84.
			rectMenu[R_MENU_PLAY].y = 	rectItems[COMP_ID_MI_PLAY_BG].getCenterY() -
										rectMenu[R_MENU_PLAY].height;

			rectMenu[R_MENU_ABOUT].x = 	rectItems[COMP_ID_MI_ABOUT_BG].getCenterX() -
										rectMenu[R_MENU_ABOUT].width/2;
			rectMenu[R_MENU_ABOUT].y = 	rectItems[COMP_ID_MI_ABOUT_BG].getCenterY() -
										rectMenu[R_MENU_ABOUT].height;
			
			// same
			rectMenu[R_MENU_SCORE].x = 	rectItems[COMP_ID_MI_SCORE_BG].getCenterX() -
										rectMenu[R_MENU_SCORE].width/2;
			rectMenu[R_MENU_SCORE].y = 	rectItems[COMP_ID_MI_SCORE_BG].getCenterY() -
										rectMenu[R_MENU_SCORE].height;
			
			// same
			rectMenu[R_MENU_INSTR].x = 	rectItems[COMP_ID_MI_INFO_BG].getCenterX() -
										rectMenu[R_MENU_INSTR].width/2;
			rectMenu[R_MENU_INSTR].y = 	rectItems[COMP_ID_MI_INFO_BG].getCenterY() -
										rectMenu[R_MENU_INSTR].height;
			
			// same
			rectMenu[R_MENU_SHOP].x = 	rectItems[COMP_ID_MI_SHOP_BG].getCenterX() -
										rectMenu[R_MENU_SHOP].width/2;
			rectMenu[R_MENU_SHOP].y = 	rectItems[COMP_ID_MI_SHOP_BG].getCenterY() -
										rectMenu[R_MENU_SHOP].height;
			
			rectMenu[R_MENU_MORE].x = 	rectItems[COMP_ID_MI_MORE_BG].getCenterX() -
										rectMenu[R_MENU_MORE].width/2;
			rectMenu[R_MENU_MORE].y = 	rectItems[COMP_ID_MI_MORE_BG].getCenterY() -
										rectMenu[R_MENU_MORE].height;
		
		}		
	}

	/**
	 * Resets both counters so the wobble always starts from the first step in frameSet.
	 */
	public void animationStart() {
		animStart = true;
		frameCount = 0;
		frameIter = 0;
	}

	/**
	 * Each call first waits frameWait ticks, then applies one diagonal step from frameSet to the
	 * selected item: (-1,-1), (-1,+1), (+1,+1), (+1,-1). These steps add up to zero, so the item
	 * ends where it started. With frameWait 1, a step happens on every second call, so the four
	 * steps take eight calls. After the fourth step frameIter equals frameSet.length and the
	 * animation stops.
	 */
	public void animation() {
		
		if (animStart) {
			if (frameCount < frameWait)
				frameCount++;
			else {
				switch (frameSet[frameIter]) {
				case 0: rectItems[selectedCompId].x--; rectItems[selectedCompId].y--; break;
				case 1: rectItems[selectedCompId].x--; rectItems[selectedCompId].y++; break;
				case 2: rectItems[selectedCompId].x++; rectItems[selectedCompId].y++; break;
				case 3: rectItems[selectedCompId].x++; rectItems[selectedCompId].y--; break;
				}

				frameIter++;
				frameCount = 0;
			}	
			
			if (frameIter == frameSet.length) 
				animStart = false;		
	
			mainCanvas.repaint();
		}
	}
	
	
	/**
	 * Draws each of the four corner images only when it is loaded and its flag is set. It relies
	 * on calculateSkic having filled rectSkic1 to rectSkic4.
	 */
	public static void paint_skic (Graphics g,
			boolean bSkic1, boolean bSkic2,
			boolean bSkic3, boolean bSkic4) {
		
			// Print top skics
			if (Resources.resImgs[Resources.IMG_SKIC_1] != null&&bSkic1) 
				g.drawImage(Resources.resImgs[Resources.IMG_SKIC_1], rectSkic1.x, rectSkic1.y, Graphics.LEFT | Graphics.TOP);
			
			if (Resources.resImgs[Resources.IMG_SKIC_2] != null&&bSkic2)
				g.drawImage(Resources.resImgs[Resources.IMG_SKIC_2], rectSkic2.x, rectSkic2.y , Graphics.LEFT | Graphics.TOP);
			
			// Print secont row skics
			if (Resources.resImgs[Resources.IMG_SKIC_3] != null&&bSkic3)
				g.drawImage(Resources.resImgs[Resources.IMG_SKIC_3], rectSkic3.x, rectSkic3.y , Graphics.LEFT | Graphics.TOP);

			if (Resources.resImgs[Resources.IMG_SKIC_4] != null&&bSkic4)
				g.drawImage(Resources.resImgs[Resources.IMG_SKIC_4], rectSkic4.x, rectSkic4.y , Graphics.LEFT | Graphics.TOP);
	}
	

	/**
	 * Layers are drawn back to front: a black clear, the background, the corner images, the button
	 * backgrounds, the buttons, the labels, the selector, and finally the bottom corner tables. A
	 * later layer covers an earlier one where they overlap.
	 */
	public void paint(Graphics g) {
		
		g.setClip (0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		
		paint_backGround (g, true, true);
		paint_skic (g, true, true, true, true);
		
		if (sprItems[SPR_ID_BUTTON_BG] != null) {
			sprItems[SPR_ID_BUTTON_BG].Layer(g, rectItems[COMP_ID_MI_ABOUT_BG]);
			sprItems[SPR_ID_BUTTON_BG].Layer(g, rectItems[COMP_ID_MI_PLAY_BG]);
			sprItems[SPR_ID_BUTTON_BG].Layer(g, rectItems[COMP_ID_MI_INFO_BG]);
			sprItems[SPR_ID_BUTTON_BG].Layer(g, rectItems[COMP_ID_MI_SHOP_BG]);
			sprItems[SPR_ID_BUTTON_BG].Layer(g, rectItems[COMP_ID_MI_SCORE_BG]);
			sprItems[SPR_ID_BUTTON_BG].Layer(g, rectItems[COMP_ID_MI_MORE_BG]);
		}
		
		if (sprItems[SPR_ID_BIG_BTN] != null) {
			// The big button uses frame 3 when pressed and 0 otherwise. Each small button's
			// pressed frame is its normal frame plus 5: INFO 0/5, SCORE 1/6, ABOUT 2/7, SHOP 3/8,
			// MORE 4/9.
			if (playClicked)
				sprItems[SPR_ID_BIG_BTN].paint(g, 3, rectItems[COMP_ID_MI_PLAY]);
			else sprItems[SPR_ID_BIG_BTN].paint(g, 0, rectItems[COMP_ID_MI_PLAY]);
		}
		
		// tabla instrukcii
		if (instructClicked)	sprItems[SPR_ID_SMALL_BTN].paint(g, 5, rectItems[COMP_ID_MI_INFO]	);
		else 					sprItems[SPR_ID_SMALL_BTN].paint(g, 0, rectItems[COMP_ID_MI_INFO]	);
		
		// tabla score
		if (scoreClicked)		sprItems[SPR_ID_SMALL_BTN].paint(g, 6, rectItems[COMP_ID_MI_SCORE]	);
		else 					sprItems[SPR_ID_SMALL_BTN].paint(g, 1, rectItems[COMP_ID_MI_SCORE]	);

		// tabla about
		if (aboutClicked)		sprItems[SPR_ID_SMALL_BTN].paint(g, 7, rectItems[COMP_ID_MI_ABOUT]	);
		else 					sprItems[SPR_ID_SMALL_BTN].paint(g, 2, rectItems[COMP_ID_MI_ABOUT]	);

		// tabla shop
		if (shopClicked)		sprItems[SPR_ID_SMALL_BTN].paint(g, 8, rectItems[COMP_ID_MI_SHOP]	);
		else 					sprItems[SPR_ID_SMALL_BTN].paint(g, 3, rectItems[COMP_ID_MI_SHOP]	);
		
		if (moreClicked)		sprItems[SPR_ID_SMALL_BTN].paint(g, 9, rectItems[COMP_ID_MI_MORE]	);
		else 					sprItems[SPR_ID_SMALL_BTN].paint(g, 4, rectItems[COMP_ID_MI_MORE]	);

		// The system-font branch sets a fixed label colour and draws all six labels. The
		// custom-font branch draws PLAY with the rectangle overload of the big font and the other
		// labels except str_more at their top-left corners.
		if (Resources.sysFont) {
			g.setColor (239, 186, 115);
			g.drawString(str_play, rectMenu[R_MENU_PLAY].x, rectMenu[R_MENU_PLAY].y, Graphics.LEFT | Graphics.TOP);
			g.drawString(str_about, rectMenu[R_MENU_ABOUT].x, rectMenu[R_MENU_ABOUT].y, Graphics.LEFT | Graphics.TOP);

			g.drawString(str_instr, rectMenu[R_MENU_INSTR].x, rectMenu[R_MENU_INSTR].y, Graphics.LEFT | Graphics.TOP);
			g.drawString(str_shop, rectMenu[R_MENU_SHOP].x, rectMenu[R_MENU_SHOP].y, Graphics.LEFT | Graphics.TOP);
			g.drawString(str_score, rectMenu[R_MENU_SCORE].x, rectMenu[R_MENU_SCORE].y, Graphics.LEFT | Graphics.TOP);
			g.drawString(str_more, rectMenu[R_MENU_MORE].x, rectMenu[R_MENU_MORE].y, Graphics.LEFT | Graphics.TOP);
		} else {
			// paint menu
			playTextFont.drawString(g, 	str_play,	 	rectMenu[R_MENU_PLAY]);
			
			menu_font.drawString(g, str_about,	rectMenu[R_MENU_ABOUT].x,rectMenu[R_MENU_ABOUT].y,	Graphics.LEFT | Graphics.TOP);
			menu_font.drawString(g, str_instr,	rectMenu[R_MENU_INSTR].x, rectMenu[R_MENU_INSTR].y,	Graphics.LEFT | Graphics.TOP);
			menu_font.drawString(g, str_score,	rectMenu[R_MENU_SCORE].x,rectMenu[R_MENU_SCORE].y,	Graphics.LEFT | Graphics.TOP);
			menu_font.drawString(g, str_shop, 	rectMenu[R_MENU_SHOP].x,rectMenu[R_MENU_SHOP].y,	Graphics.LEFT | Graphics.TOP);
		}
		
		// Selector
		if (!MainCanvas.touchActivated) {
			if (Resources.resImgs[Resources.IMG_MI_SELECTOR] != null) 
				g.drawImage(Resources.resImgs[Resources.IMG_MI_SELECTOR], rectSelector.x, rectSelector.y,
						Graphics.LEFT | Graphics.TOP);
		}
		

		
		// paint music ON/OFF
		if (MainCanvas.soundManager.IsSoundOn()) {
			if (sprItems[SPR_ID_TABLE] != null)
				sprItems[SPR_ID_TABLE].paint(g, 0, rectItems[COMP_ID_TABLE_LEFT]);
			
			if (sprItems[SPR_ID_SYMBOLS] != null)
				sprItems[SPR_ID_SYMBOLS].paint(g, 5, rectMusic);

		} else {
			if (sprItems[SPR_ID_TABLE] != null) 
				sprItems[SPR_ID_TABLE].paint(g, 0, rectItems[COMP_ID_TABLE_LEFT]);
			
			if (sprItems[SPR_ID_SYMBOLS] != null) 
				sprItems[SPR_ID_SYMBOLS].paint(g, 4, rectMusic);
		}

		// The right table uses frame 1 with symbol frame 3 at rectQuit, the area that
		// pointerPressed maps to the right soft key.
		if (sprItems[SPR_ID_TABLE] != null) 
			sprItems[SPR_ID_TABLE].paint(g, 1, rectItems[COMP_ID_TABLE_RIGHT]);
		
		if (sprItems[SPR_ID_SYMBOLS] != null) 
			sprItems[SPR_ID_SYMBOLS].paint(g, 3, rectQuit);
	}

	public static void paintBBKeys (Graphics g, 
			Rectangle left, boolean bleft,
			Rectangle right, boolean bright ) {
	}
	
	
	
	/**
	 * Draws the same backdrop as paint_backGround minus the table top and title, always includes
	 * the list, and takes the wood and list rectangles as arguments. Subtraction binds tighter
	 * than the shift, so x is (WIDTH - imageWidth) >> 1; with WIDTH 240 and an image 200 wide that
	 * is 20. Each image is drawn twice, the second copy one image height lower.
	 */
	public static void paint_backGroundForRotate (Graphics g, 
			Rectangle rectWood, 
			Rectangle rectList) {
		g.drawImage(Resources.resImgs[Resources.IMG_BACK_BACK_1], MainCanvas.WIDTH -
				Resources.resImgs[Resources.IMG_BACK_BACK_1].getWidth() >> 1, 0, Graphics.LEFT | Graphics.TOP);
		
		g.drawImage(Resources.resImgs[Resources.IMG_BACK_BACK_1], MainCanvas.WIDTH -
				Resources.resImgs[Resources.IMG_BACK_BACK_1].getWidth() >> 1,
				Resources.resImgs[Resources.IMG_BACK_BACK_1].getHeight() , Graphics.LEFT | Graphics.TOP);
		
		// Print top skics
		g.drawImage(Resources.resImgs[Resources.IMG_BACK_EDGE_1], MainCanvas.WIDTH -
				Resources.resImgs[Resources.IMG_BACK_EDGE_1].getWidth() >> 1, 0, Graphics.LEFT | Graphics.TOP);
		
		g.drawImage(Resources.resImgs[Resources.IMG_BACK_EDGE_1], MainCanvas.WIDTH -
				Resources.resImgs[Resources.IMG_BACK_EDGE_1].getWidth() >> 1,
				Resources.resImgs[Resources.IMG_BACK_EDGE_1].getHeight() , Graphics.LEFT | Graphics.TOP);
	
			// paint wood
		if( Resources.resSprs[Resources.SPR_MENU_WOOD] == null ){
			// Without the wood sprite, the area is filled and outlined with a flat colour.
			g.setColor(0x995300);
			g.fillRect(rectWood.x, rectWood.y, rectWood.width, rectWood.height);
			g.drawRect(rectWood.x, rectWood.y, rectWood.width, rectWood.height);			
		} else {
			sprItems[SPR_ID_WOOD].Layer(g, rectWood);
		}
		
		
		// paint table list
		if ( Resources.resSprs[Resources.SPR_MENU_LIST] == null ) {
			g.setColor(0xe8b877);
			g.fillRect(rectList.x, rectList.y, rectList.width, rectList.height);
			g.drawRect(rectList.x, rectList.y, rectList.width, rectList.height);
		} else {
			sprItems[SPR_ID_LIST].Layer(g, rectList);	
		}
	}


	/**
	 * Static version that uses the static rectangles from calculateBack; bPrintTitle and
	 * bPrintList control whether the title image and the list are drawn.
	 */
	public static void paint_backGround (Graphics g, boolean bPrintTitle, boolean bPrintList) {
		
		g.drawImage(Resources.resImgs[Resources.IMG_BACK_BACK_1], MainCanvas.WIDTH -
				Resources.resImgs[Resources.IMG_BACK_BACK_1].getWidth() >> 1, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(Resources.resImgs[Resources.IMG_BACK_BACK_1], MainCanvas.WIDTH -
				Resources.resImgs[Resources.IMG_BACK_BACK_1].getWidth() >> 1,
				Resources.resImgs[Resources.IMG_BACK_BACK_1].getHeight() , Graphics.LEFT | Graphics.TOP);
		
		// Print top skics
		g.drawImage(Resources.resImgs[Resources.IMG_BACK_EDGE_1], MainCanvas.WIDTH -
				Resources.resImgs[Resources.IMG_BACK_EDGE_1].getWidth() >> 1, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(Resources.resImgs[Resources.IMG_BACK_EDGE_1], MainCanvas.WIDTH -
				Resources.resImgs[Resources.IMG_BACK_EDGE_1].getWidth() >> 1,
				Resources.resImgs[Resources.IMG_BACK_EDGE_1].getHeight() , Graphics.LEFT | Graphics.TOP);

		// paint wood
		if( Resources.resSprs[Resources.SPR_MENU_WOOD] == null ){
			g.setColor(0x995300);
			g.fillRect(rectWood.x, rectWood.y, rectWood.width, rectWood.height);
			g.drawRect(rectWood.x, rectWood.y, rectWood.width, rectWood.height);
		} else {
			sprItems[SPR_ID_WOOD].Layer(g, rectWood);
		}
		
	
		if (Resources.resImgs[Resources.IMG_TABLE_TOP] != null) {
			g.drawImage (Resources.resImgs[Resources.IMG_TABLE_TOP], 			
										rectTableTop.x, rectTableTop.y, 
										Graphics.LEFT | Graphics.TOP);
		}
		
		// paint title and text frame
		if (Resources.resImgs[Resources.IMG_TITLE] != null && bPrintTitle) 
			g.drawImage(Resources.resImgs[Resources.IMG_TITLE], rectTitle.x, rectTitle.y,	Graphics.LEFT | Graphics.TOP);
		
		if (bPrintList) {
			if ( Resources.resSprs[Resources.SPR_MENU_LIST] == null ) {
				g.setColor(0xe8b877);
				g.fillRect(rectList.x, rectList.y, rectList.width, rectList.height);
				g.drawRect(rectList.x, rectList.y, rectList.width, rectList.height);
			} else {
				sprItems[SPR_ID_LIST].Layer(g, rectList);	
			}
		}

	}

	
	// Lays out the wood background, the table top, the title and the list;
	// textHeight is the height reserved for the menu, 0 fills the screen
	public static void calculateBack (int textHeight) {
		
		MainCanvas.trace("calculateBack() in");
		
		// If any required sprite or image is missing, it returns without touching the static
		// rectangles, so they keep their earlier values or stay null.
		if (Resources.resSprs[Resources.SPR_MENU_WOOD]==null || 
				Resources.resImgs[Resources.IMG_TABLE_TOP]==null || 
				Resources.resSprs[Resources.SPR_MENU_LIST]==null)  {
			MainCanvas.trace("null pointer to list, calculate rectangle");
			return;
		}
					
		int off;
		final int backW = (Resources.resSprs[Resources.SPR_MENU_WOOD].getWidth());
		final int backH = (Resources.resSprs[Resources.SPR_MENU_WOOD].getHeight());
		
		// Rows of wood tiles: with a menu height, the table top plus text height is divided by the
		// tile height and two rows are added. With a 40 pixel table top, 120 of text and 32 pixel
		// tiles, that gives 160/32 + 2 = 7. With 0, the rows fill the screen above the icon table.
		if (textHeight != 0) {
			bgCountH = 	(Resources.resImgs[Resources.IMG_TABLE_TOP].getHeight() + textHeight) / backH + 2;
		} else {
			if (Resources.resSprs[Resources.SPR_ICONS_TABLE] != null) {
				bgCountH = (MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_ICONS_TABLE].getHeight()) / backH;
				MainCanvas.trace("not null right icon");
			
			}
			else {
				MainCanvas.trace("bgcount with out icons");
				bgCountH = MainCanvas.HEIGHT / backH;
			}
		}

		
		final int w = MainCanvas.WIDTH;
		
		// One extra column is added only on screens 128 wide or narrower when the requested height
		// equals the full screen height.
		if (w <= 128 && textHeight == MainCanvas.HEIGHT) 	{
			bgCountW = (MainCanvas.WIDTH / backW) + 1;
			
		}
		else 	
		{
			bgCountW = (MainCanvas.WIDTH / backW);
			
		}
	
		
		// off centres the wood vertically in the space above the icon table. With HEIGHT 320, a
		// table 40 high and 7 rows of 32, off = (320-40-224)>>1 = 28.
		if (Resources.resSprs[Resources.SPR_ICONS_TABLE] != null) {
		 off = (MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_ICONS_TABLE].getHeight() - (bgCountH*backH)) >> 1;
	
		}	
		else 
			off = (MainCanvas.HEIGHT  - (bgCountH*backH)) >> 1;
		
		
		
	// If the wood does not fit, the rows are recomputed to fit the whole screen. With HEIGHT 200,
	// a 40 pixel table and 224 pixels of wood, off is -32, so bgCountH becomes 6 and off becomes
	// (200-192)>>1 = 4.
	if (off<0) {
			bgCountH = MainCanvas.HEIGHT/backH;
			off = (MainCanvas.HEIGHT  - (bgCountH*backH)) >> 1;
			
			MainCanvas.trace("off less then 0");
		}
		
		
	// Size-specific adjustments: one extra column for widths 129 to 176, and a fixed -2 offset for
	// heights up to 176, which overrides the centring above. One extra row is added for the system
	// font on screens 128 wide or narrower.
	if (MainCanvas.WIDTH<=176 && MainCanvas.WIDTH > 128) bgCountW += 1;
	if (MainCanvas.HEIGHT <=176) { off = -2;}
	if (Resources.sysFont && MainCanvas.WIDTH<=128) bgCountH += 1;
	
		// Centres the wood horizontally; the offset becomes negative when the tiles are wider than
		// the screen, e.g. WIDTH 176 with six 32 pixel columns gives (176-192)>>1 = -8.
		final int depW = (MainCanvas.WIDTH - (bgCountW * backW)) >> 1;
		rectWood = new Rectangle (depW, off, (bgCountW * backW), (bgCountH * backH));
		
		// The table top is centred horizontally and centred vertically within the first row of
		// wood tiles.
		rectTableTop = new Rectangle ((MainCanvas.WIDTH - Resources.resImgs[Resources.IMG_TABLE_TOP].getWidth()) >> 1,
				rectWood.y + ((Resources.resSprs[Resources.SPR_MENU_WOOD].getHeight() -
				Resources.resImgs[Resources.IMG_TABLE_TOP].getHeight()) >> 1),
				Resources.resImgs[Resources.IMG_TABLE_TOP].getWidth(),
				Resources.resImgs[Resources.IMG_TABLE_TOP].getHeight());

		// calculate title rectangle
		if (Resources.resImgs[Resources.IMG_TITLE] != null) {
			// The title is centred both ways inside the table top.
			rectTitle = new Rectangle ((MainCanvas.WIDTH - Resources.resImgs[Resources.IMG_TITLE].getWidth()) >> 1,
					rectTableTop.y + ((rectTableTop.height - Resources.resImgs[Resources.IMG_TITLE].getHeight()) >> 1),
					Resources.resImgs[Resources.IMG_TITLE].getWidth(),
					Resources.resImgs[Resources.IMG_TITLE].getHeight());
		}

		final int listW = sprItems[SPR_ID_LIST].getWidth();
		final int listH = sprItems[SPR_ID_LIST].getHeight();
		
		// List tiles count how many fit across the wood and down the wood height below the table
		// top.
		listCountW = rectWood.width / listW;	
		listCountH = (rectWood.height - rectTableTop.height) / listH;	
			
		// rectangle of the list 
		final int listOffW = (rectWood.width - (listCountW*listW)) >> 1;
		// The list is centred horizontally in the wood and vertically between the table top's
		// bottom and the wood's bottom.
		final int listOffH = (rectWood.getBottom() - rectTableTop.getBottom() - (listCountH*listH)) >> 1;
		
		rectList = new Rectangle (
				rectWood.x + listOffW,
				rectTableTop.getBottom() + listOffH,
				listCountW * listW, listCountH * listH);	
		
		MainCanvas.trace("calculateBack() out");
	}
	
	/**
	 * Builds every rectangle this screen draws or hit-tests, then lays out the background. Order
	 * matters: calculateBack must run before calculateSelectorPos, whose wide layout reads
	 * rectList, and rectMenu must be sized before animationStop positions the labels.
	 */
	private void calculatePositions () {
		
		if (sprItems[SPR_ID_ICONS] == null || 
				Resources.resImgs[Resources.IMG_PLAY] == null ||
				sprItems[SPR_ID_TABLE] == null ||
				Resources.resImgs[Resources.IMG_MI_SELECTOR] == null) 
			return;
		
		int btnWidth;
		int btnHeight;
		
		int playW, playHeight, playH;
		
		btnWidth			=	sprItems[SPR_ID_SMALL_BTN].getWidth();
		btnHeight			= 	sprItems[SPR_ID_SMALL_BTN].getHeight();
		playW 				=	sprItems[SPR_ID_BIG_BTN].getWidth();
		playHeight			=	sprItems[SPR_ID_BIG_BTN].getHeight();
		playH		=	Resources.resImgs[Resources.IMG_PLAY].getHeight();
		

		// backgrounds of the buttons are an eighth of the button height lower
		buttonBigOff = sprItems[SPR_ID_BIG_BTN].getHeight() >> 3; 
		buttonSmallOff = sprItems[SPR_ID_SMALL_BTN].getHeight() >> 3; 

		final int buttonBigOffs = playHeight - buttonBigOff; 
		final int buttonSmallOffs = btnHeight - buttonSmallOff; 
		
		rectItems[COMP_ID_MI_SCORE]  	= new Rectangle (0, 0, btnWidth, btnHeight);
		rectItems[COMP_ID_MI_ABOUT] 	= new Rectangle (0, 0, btnWidth, btnHeight);
		rectItems[COMP_ID_MI_INFO] 	= new Rectangle (0, 0, btnWidth, btnHeight);
		rectItems[COMP_ID_MI_MORE] 	= new Rectangle (0, 0, btnWidth, btnHeight);
		rectItems[COMP_ID_MI_SHOP] 	= new Rectangle (0, 0, btnWidth, btnHeight);
		rectItems[COMP_ID_MI_PLAY] 	= new Rectangle (0, 0, playW, playHeight);
		rectItems[COMP_ID_MI_PLAY_BG] = new Rectangle (0, 0, playW, playH);
		
		int bgWidth = 0;
		
		// Backgrounds are four small buttons wide; on 360 wide screens they are half as wide
		// again, e.g. 40 becomes 160 and then 240.
		if (MainCanvas.WIDTH == 360) {
			bgWidth = (btnWidth<<2);
			bgWidth += bgWidth / 2;
		} else {
			bgWidth = (btnWidth<<2);
		}
											
		rectItems[COMP_ID_MI_PLAY_BG] = new Rectangle (0, 0, bgWidth, buttonBigOffs);
		
		rectItems[COMP_ID_MI_SCORE_BG] = new Rectangle (0, 0, bgWidth, buttonSmallOffs);
		rectItems[COMP_ID_MI_MORE_BG] = new Rectangle (0, 0, bgWidth, buttonSmallOffs);
		rectItems[COMP_ID_MI_SHOP_BG] = new Rectangle (0, 0, bgWidth, buttonSmallOffs);
		rectItems[COMP_ID_MI_ABOUT_BG] = new Rectangle (0, 0, bgWidth, buttonSmallOffs);
		rectItems[COMP_ID_MI_INFO_BG] = new Rectangle (0, 0, bgWidth, buttonSmallOffs);
		
		
		// different characteristics
		if (Resources.sysFont) {
			// Label rectangles take the width of their string and the height of the font in use;
			// only their size is set here, and animationStop positions them.
			rectMenu[R_MENU_ABOUT] = new Rectangle (0, 0,
					Font.getDefaultFont().stringWidth(str_about), 
					Font.getDefaultFont().getHeight()
			);
			rectMenu[R_MENU_PLAY] = new Rectangle (0, 0,
					Font.getDefaultFont().stringWidth(str_play), 
					Font.getDefaultFont().getHeight()
			);
			rectMenu[R_MENU_INSTR] = new Rectangle (0, 0,
					Font.getDefaultFont().stringWidth(str_instr), 
					Font.getDefaultFont().getHeight()
			);
			rectMenu[R_MENU_SCORE] = new Rectangle (0, 0,
					Font.getDefaultFont().stringWidth(str_score), 
					Font.getDefaultFont().getHeight()
			);
			rectMenu[R_MENU_SHOP] = new Rectangle (0, 0,
					Font.getDefaultFont().stringWidth(str_shop), 
					Font.getDefaultFont().getHeight()
			);
			rectMenu[R_MENU_MORE] = new Rectangle (0, 0,
					Font.getDefaultFont().stringWidth(str_more), 
					Font.getDefaultFont().getHeight()
			);
			
		} else {
			rectMenu[R_MENU_ABOUT] = new Rectangle (0, 0,
					menu_font.stringWidth(str_about), 
					menu_font.getHeight()
			);
			rectMenu[R_MENU_PLAY] = new Rectangle (0, 0,
					playTextFont.stringWidth(str_play), 
					playTextFont.getHeight()
			);
			rectMenu[R_MENU_INSTR] = new Rectangle (0, 0,
					menu_font.stringWidth(str_instr), 
					menu_font.getHeight()
			);
			rectMenu[R_MENU_SCORE] = new Rectangle (0, 0,
					menu_font.stringWidth(str_score), 
					menu_font.getHeight()
			);
			rectMenu[R_MENU_SHOP] = new Rectangle (0, 0,
					menu_font.stringWidth(str_shop), 
					menu_font.getHeight()
			);
			rectMenu[R_MENU_MORE] = new Rectangle (0, 0,
					menu_font.stringWidth(str_more), 
					menu_font.getHeight()
			);
		}



		// textHeight is two play images, one small button and a quarter-button gap; with playH 50,
		// btnHeight 32 and offY 10 it is 142. On 360 wide screens 0 is passed, so the wood fills
		// the screen.
		final int offY = rectItems[COMP_ID_MI_PLAY].height >> 2;
		
		if (MainCanvas.WIDTH == 360) {
			calculateBack(0);
		} else {
			calculateBack((playH << 1) + btnHeight + offY);
		}
	
		// music and quit buttons in the bottom corners
		final int btnMusicWidth = sprItems[SPR_ID_TABLE].getWidth();
		final int btnMusicHeight = sprItems[SPR_ID_TABLE].getHeight();
		
		// The music table sits 5 pixels in from the left and the quit table 5 pixels in from the
		// right. Both are placed 5 pixels lower than the screen bottom, so their bottom 5 pixels
		// are cut off.
		rectItems[COMP_ID_TABLE_LEFT] = new Rectangle (5, MainCanvas.HEIGHT - btnMusicHeight + 5,
				btnMusicWidth, btnMusicHeight);
		
		rectItems[COMP_ID_TABLE_RIGHT] = new Rectangle (MainCanvas.WIDTH - btnMusicWidth - 5,
				MainCanvas.HEIGHT - btnMusicHeight + 5,
				btnMusicWidth, btnMusicHeight);
		
		// Symbol insets are fractions of the table size: a 64×48 table gives 6 down, 16 in on the
		// left table and 4 in on the right table.
		icons_symbol_Hoff = (sprItems[SPR_ID_TABLE].getHeight() >> 3);
		icons_symbol_WoffR = (sprItems[SPR_ID_TABLE].getWidth() >> 4);
		icons_symbol_WoffL = (sprItems[SPR_ID_TABLE].getWidth() >> 2);

		rectMusic = new Rectangle (rectItems[COMP_ID_TABLE_LEFT].x + icons_symbol_WoffL,
				rectItems[COMP_ID_TABLE_LEFT].y + icons_symbol_Hoff,
				sprItems[SPR_ID_SYMBOLS].getWidth(),
				sprItems[SPR_ID_SYMBOLS].getHeight());

		rectQuit = new Rectangle (rectItems[COMP_ID_TABLE_RIGHT].x + icons_symbol_WoffR,
				rectItems[COMP_ID_TABLE_RIGHT].y + icons_symbol_Hoff,
				sprItems[SPR_ID_SYMBOLS].getWidth(),
				sprItems[SPR_ID_SYMBOLS].getHeight());
		
		rectSelector = new Rectangle (0, 0,
				Resources.resImgs[Resources.IMG_MI_SELECTOR].getWidth(), 
				Resources.resImgs[Resources.IMG_MI_SELECTOR].getHeight());
				
		calculateSelectorPos();

		
		// restart background			
		calculateSkic  ();
		
	}
	
	
	/**
	 * Places the four corner images inset by a quarter list tile from the corners of rectList, so
	 * it needs calculateBack to have set rectList.
	 */
	public static void calculateSkic () {
		
		int listW 	= 	sprItems[SPR_ID_LIST].getWidth();
		int listH	=	sprItems[SPR_ID_LIST].getHeight();
			
		// NorthWest
		int sicW = Resources.resImgs[Resources.IMG_SKIC_1].getWidth();
		int sicH = Resources.resImgs[Resources.IMG_SKIC_1].getHeight();
		
		if (Resources.resImgs[Resources.IMG_SKIC_1] != null)
			rectSkic1 = new Rectangle (
					rectList.x + (listW >> 2),
					rectList.y + (listH >> 2),
					sicW,
					sicH);

		// NorthEast
		sicW = Resources.resImgs[Resources.IMG_SKIC_2].getWidth();
		sicH = Resources.resImgs[Resources.IMG_SKIC_2].getHeight();
		
		if (Resources.resImgs[Resources.IMG_SKIC_2] != null)
			rectSkic2 = new Rectangle (
					rectList.getRight() - (listW >> 2) - sicW,
					rectList.y + (listH >> 2),
					sicW,
					sicH);
					
		// SouthWest
		sicW = Resources.resImgs[Resources.IMG_SKIC_3].getWidth();
		sicH = Resources.resImgs[Resources.IMG_SKIC_3].getHeight();
		
		if (Resources.resImgs[Resources.IMG_SKIC_3] != null)
			rectSkic3 = new Rectangle (
				rectList.x + (listW >> 2),
				rectList.getBottom() - (listH >> 2) - sicH,
				sicW,
				sicH);
		
		// SouthEast
		sicW = Resources.resImgs[Resources.IMG_SKIC_4].getWidth();
		sicH = Resources.resImgs[Resources.IMG_SKIC_4].getHeight();
		
		if (Resources.resImgs[Resources.IMG_SKIC_4] != null)
			rectSkic4 = new Rectangle (
					rectList.getRight() - (listW >> 2) - sicW,
					rectList.getBottom() - (listH >> 2) - sicH,
					sicW,
					sicH);
	}
	

	/**
	 * Hit-tests every laid-out rectangle. For each hit it selects that item, sets the matching
	 * pressed flag, and sends mainCanvas a synthetic press: the number-5 key code for menu items
	 * and the soft-key codes for the two tables. A button and its background can both contain the
	 * point. The loop then continues, the higher id stays selected, and a press is sent for each
	 * hit.
	 */
	public void pointerPressed(int x, int y) {

		press = true;
		MainCanvas.trace("pointer pressed");

		for (int i=0; i<rectItems.length; i++) {
			if (rectItems[i] != null && rectItems[i].contains(x, y)) {
				selectedCompId = i;
				
				switch (selectedCompId) {
	
				case COMP_ID_MI_INFO: 			
				case COMP_ID_MI_INFO_BG:			instructClicked = true;
												mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
												break;
				
				case COMP_ID_MI_SCORE:
				case COMP_ID_MI_SCORE_BG:			scoreClicked = true;
												mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
												break;
					
				case COMP_ID_MI_ABOUT:
				case COMP_ID_MI_ABOUT_BG: 		aboutClicked = true;
												mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
												break;
	
				case COMP_ID_MI_SHOP:
				case COMP_ID_MI_SHOP_BG:			shopClicked = true;
												mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
												break;


					
				case COMP_ID_MI_PLAY:
				case COMP_ID_MI_PLAY_BG: 			playClicked = true;
													mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
													break;
				case COMP_ID_TABLE_LEFT:	mainCanvas.keyPressed(Keys.FK_LEFT_CODE); break;
				case COMP_ID_TABLE_RIGHT:	mainCanvas.keyPressed(Keys.FK_RIGHT_CODE); break;

				case COMP_ID_MI_MORE:
				case COMP_ID_MI_MORE_BG:			moreClicked = true;
													mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
													break;
				
				default: 						mainCanvas.keyPressed(Keys.KEY_NUM5_CODE); break;
				}
			}
		}

		
	}


	public void pointerDragged(int x, int y) {
		// Expects the selected rectangle to exist. When the pointer leaves it, the pressed flag is
		// cleared and the key is released through Keys rather than mainCanvas, so this screen's
		// keyReleased, which runs the actions, is not called.
		if (!rectItems[selectedCompId].contains(x,y)) {
	
			switch (selectedCompId) {
			case COMP_ID_MI_INFO: 		
			case COMP_ID_MI_INFO_BG:			instructClicked = false;
											Keys.keyReleased(Keys.KEY_NUM5_CODE);
											break;

			case COMP_ID_MI_SCORE:
			case COMP_ID_MI_SCORE_BG:			scoreClicked = false;
											Keys.keyReleased(Keys.KEY_NUM5_CODE);
											break;
				
			case COMP_ID_MI_ABOUT:
			case COMP_ID_MI_ABOUT_BG: 		aboutClicked = false;
											Keys.keyReleased(Keys.KEY_NUM5_CODE);
											break;

			case COMP_ID_MI_SHOP:
			case COMP_ID_MI_SHOP_BG:			shopClicked = false;
											Keys.keyReleased(Keys.KEY_NUM5_CODE);
											break;


				
			case COMP_ID_MI_PLAY:
			case COMP_ID_MI_PLAY_BG: 		playClicked = false;
												Keys.keyReleased(Keys.KEY_NUM5_CODE);
												break;
			case COMP_ID_TABLE_LEFT:	Keys.keyReleased(Keys.FK_LEFT_CODE); break;
			case COMP_ID_TABLE_RIGHT:	Keys.keyReleased(Keys.FK_RIGHT_CODE); break;

			case COMP_ID_MI_MORE:
			case COMP_ID_MI_MORE_BG:			moreClicked = false;
												Keys.keyReleased(Keys.KEY_NUM5_CODE);
												break;
			
			default: 						Keys.keyReleased(Keys.KEY_NUM5_CODE); break;
			}
		
		mainCanvas.repaint();
		}
	}


	public void pointerReleased(int x, int y) {
		
		// All pressed flags are cleared at the start, so paint shows normal frames whatever the
		// outcome.
		press = false;
		playClicked = false;
		scoreClicked = false;
		aboutClicked = false;
		instructClicked = false;
		shopClicked = false;
		moreClicked = false;

				// A release is forwarded to mainCanvas only while Keys still reports the matching
				// key as pressed. A drag that already released the key therefore triggers nothing.
				switch (selectedCompId) {
				case COMP_ID_TABLE_LEFT:	if (Keys.isKeyPressed(-6)) 
					mainCanvas.keyReleased(Keys.FK_LEFT_CODE); break;
				case COMP_ID_TABLE_RIGHT:	if (Keys.isKeyPressed(-7))	
					mainCanvas.keyReleased(Keys.FK_RIGHT_CODE); break;
				default: if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE))	
					mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
				}
			  	
	}
		
	/**
	 * Component ids are indices into rectItems and also the values of selectedCompId. Buttons use
	 * 0 to 4 and 13, the corner tables use 5 and 6, and the button backgrounds use 7 to 12.
	 */
	private static final int COMP_ID_MI_ABOUT 			= 2;
	private static final int COMP_ID_MI_SCORE 			= 1;
	private static final int COMP_ID_MI_PLAY 			= 4;
	private static final int COMP_ID_MI_SHOP 			= 3;
	private static final int COMP_ID_MI_INFO 				= 0;
	// music on/off and quit buttons
	private static final int COMP_ID_TABLE_LEFT 				= 5;
	private static final int COMP_ID_TABLE_RIGHT 				= 6;
	private static final int COMP_ID_MI_SHOP_BG 			= 9;
	private static final int COMP_ID_MI_ABOUT_BG		= 11;
	private static final int COMP_ID_MI_SCORE_BG 		= 10;
	private static final int COMP_ID_MI_INFO_BG 		= 8;
	private static final int COMP_ID_MI_PLAY_BG 		= 7;
	private static final int COMP_ID_MI_MORE 		= 13;
	private static final int COMP_ID_MI_MORE_BG 		= 12;
	private static final int COMP_ID_MI_INVISIBLE	= 7;

	/**
	 * Sizes rectItems; it must stay one above the largest component id.
	 */
	private static final int TOTAL_COMP_IDS 			= 14;
	
	/**
	 * Indices into the static sprItems array.
	 */
	private static final int SPR_ID_ICONS 			= 0;
	public static final int SPR_ID_WOOD 			= 1;
	private static final int SPR_ID_TABLE 			= 2;
	private static final int SPR_ID_SYMBOLS			= 3;
	public static final int SPR_ID_LIST 			= 4;
	public static final int SPR_ID_SMALL_BTN 		= 5;
	public static final int SPR_ID_BIG_BTN 		= 6;
	public static final int SPR_ID_BUTTON_BG		= 7;
	
	private static final int TOTAL_SPR_IDS 			= 8;
	
	/**
	 * Static and shared, so sprites created on the first show are reused by every later instance.
	 */
	public static SpriteExt sprItems[] = new SpriteExt [TOTAL_SPR_IDS];
	public static Rectangle rectWood;
	public static Rectangle  rectTableTop;
	public static Rectangle rectTitle;
	public static Rectangle rectList;
	public static Rectangle rectSkic1;
	public static Rectangle rectSkic2;	
	public static Rectangle rectSkic3;
	public static Rectangle rectSkic4;
	
	/**
	 * Tile counts set by calculateBack; listCountW and listCountH also set the dialog size in
	 * beforeShow.
	 */
	public static int bgCountW;
	public static int bgCountH;
	public static int listCountW;
	public static int listCountH;
	public static final int TOUCH_BUTTON_OFFSET = 20;     
	public static final int OFFSET = 5; 
	public static PreparedText preparedText;

	/**
	 * Symbol insets inside the corner tables, set by calculatePositions.
	 */
	public static int 		icons_symbol_Hoff = 0;
	public static int    	icons_symbol_WoffR = 0;
	public static int    	icons_symbol_WoffL = 0;
	
	/**
	 * Where the sound and quit symbols are drawn; they are placed within the left and right
	 * tables.
	 */
	public Rectangle 	rectMusic, rectQuit;
	
    /**
     * Height differences between the buttons and their backgrounds; buttonSmallOff also lowers
     * each small background in the wide layout.
     */
    private int buttonBigOff;
    private int buttonSmallOff;
    
    int mode;
    long modeDelay;
    private final int MAIN_BUTTONS = 4;
    /**
     * Entries stay null until calculatePositions runs, and the narrow layout never positions the
     * background entries.
     */
    Rectangle []rectItems = new Rectangle[TOTAL_COMP_IDS];
	public boolean createShop = false;
	/**
	 * PLAY is selected first, so the selector starts on it.
	 */
	public int selectedCompId = COMP_ID_MI_PLAY;

	
	/**
	 * Pressed-state flags set by pointerPressed and cleared on drag-out or release; paint uses
	 * them to choose the pressed sprite frames.
	 */
	private boolean playClicked = false;
	private boolean scoreClicked = false;
	private boolean aboutClicked = false;
	private boolean instructClicked = false;
	private boolean shopClicked = false;
	private boolean moreClicked = false;
	
	// animation
	public boolean animStart = false;
	/**
	 * Number of ticks to wait between wobble steps; each step takes frameWait + 1 calls to
	 * animation.
	 */
	public int frameWait = 1;
	public int frameCount = 0;
	public int frameIter = 0;
	/**
	 * Wobble step codes handled by the switch in animation; each code moves the item one pixel
	 * diagonally.
	 */
	public int[] frameSet = new int[] {0, 1, 2, 3};
	
	/**
	 * Indices into rectMenu, one for each label string.
	 */
	private static int R_MENU_PLAY = 0;
	private static int R_MENU_INSTR = 1;
	private static int R_MENU_SCORE = 2;
	private static int R_MENU_ABOUT = 3;
	private static int R_MENU_SHOP = 4;
	private static int R_MENU_MORE = 5;
	private static int R_MENU_TOTAL = 6;

	private static Rectangle rectMenu[] = new Rectangle[R_MENU_TOTAL]; 

	/**
	 * Position of the selector image, set from the selected item's centre in calculateSelectorPos.
	 */
	public static Rectangle rectSelector;
	
	public boolean press = false;
	
	public static boolean bScoreRead = false;
	
	
	// Font for menu
	private GFont menu_font = null;
	/**
	 * Bigger custom font used only for the PLAY label; null when the system font is used.
	 */
	private GFont playTextFont = null;
	private String str_play,
						str_score,
						str_instr,
						str_about,
						str_more,
						str_shop;
	

}
