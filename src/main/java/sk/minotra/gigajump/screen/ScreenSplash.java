/*
 * Runs the startup splash screen as a timed sequence of modes, each painted full-screen by paint()
 * according to the mode field. beforeShow() loads the menu text and a large batch of images and
 * sprites, then starts at the company logo with a three-second delay. update() counts that delay
 * down and calls nextMode(), which loads the next image, resets the delay and moves from the
 * company logo to the second logo, then to the splash image. Leaving the splash makes a new
 * ScreenMenu the active screen. Key and pointer input can advance some modes early, while the
 * music question mode waits for a soft-key answer.
 */
package sk.minotra.gigajump.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.Settings;
import sk.minotra.gigajump.Sounds;
import sk.minotra.gigajump.util.Keys;

public class ScreenSplash implements IScreen
{
    /**
     * Canvas that owns this screen; used to request repaints and to switch to the menu.
     */
    private MainCanvas mainCanvas;
    
    /**
     * Mode values select the branches of the switch statements in update(), nextMode(), paint()
     * and the input handlers, so a new mode needs a case in each of them.
     */
    private static final int MODE_ENABLE_MUSIC_QUESTION = 0;
    private static final int MODE_COMPANY_LOGO = 1;
    private static final int MODE_SPLASH = 2;
    private static final int MODE_PALMLINK_LOGO = 3;
    
    /**
     * Delay of each timed mode, counted down by update() in fixed steps of 80.
     */
    private static final int MODE_TIME = 3 * 1000;
    
    /**
     * Current mode; beforeShow() sets it to MODE_COMPANY_LOGO, and after that only nextMode()
     * changes it.
     */
    private int mode;
    /**
     * Time left in the current mode; once it is no longer above zero, update() calls nextMode().
     */
    private long modeDelay;
    

	public static boolean bStartTql = false;

    public ScreenSplash(MainCanvas mainCanvas)
    {
        this.mainCanvas = mainCanvas;
    }
    
    /**
     * Loads everything up front and resets the sequence, so calling it again restarts from the
     * company logo with a full delay.
     */
    public void beforeShow()
    {
    	// TEXT_MAIN must be loaded before paint, since the music question draws its
    	// TEXT_MAIN_ENABLE_MUSIC, TEXT_MAIN_YES and TEXT_MAIN_NO.
    	Resources.loadText(Resources.TEXT_MAIN);
    	int[] ids = {Resources.SPR_BOBOR_GOOD, Resources.SPR_SCROLL_ARROWS};
        Resources.loadSprites(ids);
        // All these images are loaded in one batch before any mode is shown; afterHide() frees
        // only IMG_SPLASH from this list.
        int[] resIds = {
			Resources.IMG_SPLASH, Resources.IMG_BACK_EDGE_1, Resources.IMG_BACK_BACK_1, Resources.IMG_TABLE_TOP,
			Resources.IMG_PLAY, Resources.IMG_TITLE, Resources.IMG_MI_SELECTOR, Resources.IMG_SHOP_COIN,
			Resources.IMG_SHOP_COIN_PLUS, Resources.IMG_CONSUM_BUY, Resources.IMG_CONSUM_USE, Resources.IMG_ROTATE,
			Resources.IMG_SPLASH_COMPANY_LOGO, Resources.IMG_SPLASH_PALMLINK_LOGO, Resources.IMG_BACK_EDGE_1, Resources.IMG_BACK_BACK_1,
			Resources.IMG_BACK_START_1, Resources.IMG_STATUS_BAR, Resources.IMG_BACK_START_2, Resources.IMG_BACK_EDGE_2,
			Resources.IMG_BACK_BACK_2, Resources.IMG_BACK_END_2, Resources.IMG_BACK_START_3, Resources.IMG_BACK_END_3,
			Resources.IMG_BACK_FACES, Resources.IMG_BACK_END_1, Resources.IMG_BACK_EDGE_1, Resources.IMG_BACKGROUND_CROSSBOW,
			Resources.IMG_BACKGROUND_HOME, Resources.IMG_DIAMOND, Resources.IMG_SUPERPOWER, Resources.IMG_MAGNET,
			Resources.IMG_LONGEST_JUMP, Resources.IMG_SHIELD, Resources.IMG_ROCKET, Resources.IMG_HEAVY,
			Resources.IMG_PARACHUTE, Resources.IMG_BLINK, Resources.IMG_CONTROL, Resources.IMG_VULCANO,
			Resources.IMG_VULCANO_PART, Resources.IMG_HIDE_BONUS, Resources.IMG_SMALLER, Resources.IMG_BIGGEST,
			Resources.IMG_HELICOP, Resources.IMG_VULCANO_PLAYER, Resources.IMG_INLOGIC_LOGO, Resources.IMG_CRASH,
			Resources.IMG_REVERSE, Resources.IMG_VAVRIN, Resources.IMG_LUCK, Resources.IMG_PAUSE_GAME,
			Resources.IMG_COINT_SHOP
		};
        Resources.loadImages(resIds);
        int[] spriteIds = {
			Resources.SPR_ICONS_TABLE, Resources.SPR_ICONS_SYMBOLS, Resources.SPR_MENU_ICONS,
			Resources.SPR_SHOP_ICONS, Resources.SPR_MENU_WOOD, Resources.SPR_MENU_LIST,
			Resources.SPR_BUTTON_BROWN, Resources.SPR_ITEM_BUY, Resources.SPR_UPDOWN,
			Resources.SPR_KEYS05, Resources.SPR_RACK, Resources.SPR_BOBOR_SHOP_MAIN,
			Resources.SPR_SHOP_STARS_BROWN, Resources.SPR_PLAYER_FALL, Resources.SPR_PLAYER_MOVE,
			Resources.SPR_BACK_CROSSBOW_BOWL, Resources.SPR_PRESS5, Resources.SPR_START_BOWL_POS1,
			Resources.SPR_START_BOWL_POS2, Resources.SPR_START_BOWL_POS3, Resources.SPR_COIN,
			Resources.SPR_BREAK_AREA, Resources.SPR_JUMP, Resources.SPR_FIREBALL,
			Resources.SPR_ROCKET, Resources.SPR_SUPER_POWER, Resources.SPR_BIGGEST,
			Resources.SPR_SMALLER, Resources.SPR_HEAVY, Resources.SPR_PARACHUTE,
			Resources.SPR_HELICOP, Resources.SPR_VULCANO_PLAYER, Resources.SPR_COAT_MOVE,
			Resources.SPR_COAT_FALL, Resources.SPR_SHIELD_CHAR, Resources.SPR_STATUS_BNS_BAR,
			Resources.SPR_STATUS_BAR_BURN, Resources.SPR_START_ARROW, Resources.SPR_STAR_WHITE,
			Resources.SPR_STAR_YELLOW, Resources.SPR_SHOP_COIN, Resources.SPR_MENU_LIST_SMALL,
			Resources.SPR_BUY_COIN, Resources.SPR_TILD, Resources.SPR_PAUSE_ICONS,
			Resources.SPR_MENU_SMALL, Resources.SPR_MENU_BIG, Resources.SPR_MENU_BUTTON,
			Resources.SPR_DIVIDER_HORIZ, Resources.SPR_DIVIDER_VERT, Resources.SPR_BONUS_ITEMS,
			Resources.SPR_MENU_STARS
		};
        Resources.loadSprites(spriteIds);
        
        
    	// Setting the delay here gives the first mode a full countdown on its first update()
    	// calls.
    	modeDelay = MODE_TIME;
        
        mode = MODE_COMPANY_LOGO;
        
        
    }

    /**
     * Frees only the splash image; every other image and sprite loaded in beforeShow() stays
     * loaded after this screen hides.
     */
    public void afterHide()
    {
    	Resources.freeImage(Resources.IMG_SPLASH);
    }

    public void beforeInteruption()
    {
        
    }

    public void afterInteruption()
    {

    }

    /**
     * lastRunLenght is not used: each call removes a fixed 80 from modeDelay. A 3000 delay
     * therefore holds for 38 calls (3000 − 38 × 80 = −40), and the 39th call advances the mode.
     */
    public void update(long lastRunLenght)
    {
        switch(mode)
        {
            case MODE_COMPANY_LOGO:
            case MODE_SPLASH:
            case MODE_PALMLINK_LOGO:
                // no repaint while the current mode is still counting down
                if(modeDelay > 0)
                {
                    modeDelay -= 80;
                    break;
                }
                // There is no break here, so after nextMode() the case falls through to default
                // and the new mode is repainted in the same call. The music question mode goes
                // straight to default and repaints on every call.
                nextMode();
            default:
                mainCanvas.repaint();
        }
    }
    
    /**
     * Advances one step and resets modeDelay to MODE_TIME. Each image is loaded just before the
     * mode that paints it. Every branch calls serviceRepaints() after repaint() so the new mode is
     * drawn before the call returns.
     */
    private void nextMode()
    {
        switch(mode)
        {
            case MODE_ENABLE_MUSIC_QUESTION:
                modeDelay = MODE_TIME;
                
                // Without IMG_INLOGIC_LOGO the logos are skipped and the splash is shown directly, with
                // IMG_SPLASH loaded first.
                if(Resources.resImgs[Resources.IMG_INLOGIC_LOGO] == null)
                {
                    Resources.loadImage(Resources.IMG_SPLASH);
                	modeDelay = MODE_TIME;

                	mode = MODE_SPLASH;
                }
                else
                	mode = MODE_COMPANY_LOGO;
                
                mainCanvas.repaint();
                mainCanvas.serviceRepaints();
                
                break;
                
            case MODE_COMPANY_LOGO:
                Resources.loadImage(Resources.IMG_SPLASH_PALMLINK_LOGO);
                modeDelay = MODE_TIME;    
                mode = MODE_PALMLINK_LOGO;
                
                mainCanvas.repaint();
                mainCanvas.serviceRepaints();
                
                break;
                
            // Leaving the splash starts the menu sound, but only if sound is on, and makes a new
            // ScreenMenu the active screen; mode itself stays MODE_SPLASH.
            case MODE_SPLASH:
            	modeDelay = MODE_TIME;
            	if(MainCanvas.soundManager.IsSoundOn())
            		MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
            	mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas));
                
                mainCanvas.repaint();
                mainCanvas.serviceRepaints();
                
                break;
                
            case MODE_PALMLINK_LOGO:
                Resources.loadImage(Resources.IMG_SPLASH);
                modeDelay = MODE_TIME;    
                mode = MODE_SPLASH;
                
                mainCanvas.repaint();
                mainCanvas.serviceRepaints();
                
                break;
        }
    }

    public void keyPressed(int keyCode)
    {

    }

    /**
     * Only the music question, splash and company logo modes react to keys. In the splash and
     * company logo modes, a fire action skips the rest of the countdown.
     */
    public void keyReleased(int keyCode)
    {
        switch(mode)
        {
            case MODE_ENABLE_MUSIC_QUESTION:
                if(Keys.isFKLeftCode(keyCode))
                {
                    // The answer is stored in Settings and applied to the sound manager before
                    // nextMode() leaves the question.
                    Settings.musicOn = true;
                    MainCanvas.soundManager.SetSoundOn(true);
        
                    nextMode();
                }
                else if(Keys.isFKRightCode(keyCode))
                {
                    Settings.musicOn = false;
                    MainCanvas.soundManager.SetSoundOn(false);
                    
                    nextMode();
                }
                break;
                
            case MODE_SPLASH:
            case MODE_COMPANY_LOGO:
            	if(Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode))
            	{
            		nextMode();
            	}
            	break;
        }
    }

    /**
     * Each mode first clears the whole screen, then draws its image if that image is loaded. A
     * missing image leaves only the background: white behind the second logo, black in the other
     * image modes.
     */
    public void paint(Graphics g)
    {
        switch(mode)
        {
        	case MODE_ENABLE_MUSIC_QUESTION:
        		g.setColor(0x000000);
        		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                
        		g.setColor(0xffffff);
        		g.setFont(Font.getDefaultFont());
        		g.drawString(Resources.resTexts[0].getHashedString(Resources.TEXT_MAIN_ENABLE_MUSIC), MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2, 80);
        		g.drawString(Resources.resTexts[0].getHashedString(Resources.TEXT_MAIN_YES), 0, MainCanvas.HEIGHT, 6);
        		g.drawString(Resources.resTexts[0].getHashedString(Resources.TEXT_MAIN_NO), MainCanvas.WIDTH, MainCanvas.HEIGHT, 10);
        	
        		break;
        		
            case MODE_COMPANY_LOGO:
                g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                g.setColor(0x000000);
                g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                
                if(Resources.resImgs[Resources.IMG_SPLASH_COMPANY_LOGO] != null)
                    g.drawImage(Resources.resImgs[Resources.IMG_SPLASH_COMPANY_LOGO], MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2, 96);
                
                break;
                
            case MODE_SPLASH:
                g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                g.setColor(0x000000);
                g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                
                if(Resources.resImgs[Resources.IMG_SPLASH] != null)
                    g.drawImage(Resources.resImgs[Resources.IMG_SPLASH], 0, 0, 20);
                
                break;
                
            case MODE_PALMLINK_LOGO:
                g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                g.setColor(0xffffff);
                g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                
                if(Resources.resImgs[Resources.IMG_SPLASH_PALMLINK_LOGO] != null)
                    g.drawImage(Resources.resImgs[Resources.IMG_SPLASH_PALMLINK_LOGO], MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2, 96);
                
                break;
        }

    }

    /**
     * Turns touch into canvas key events. In the music question, the left half of the screen acts
     * as the left soft key and the right half as the right soft key; on the splash, a tap acts as
     * the 5 key.
     */
    public void pointerPressed(int x, int y)
    {
        switch(mode)
        {
            case MODE_ENABLE_MUSIC_QUESTION:
                if(x < MainCanvas.WIDTH / 2)
                    mainCanvas.keyPressed(Keys.FK_LEFT_CODE);
                else
                    mainCanvas.keyPressed(Keys.FK_RIGHT_CODE);
                break;
            case MODE_SPLASH:
            	mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
            	break;
        }
    }

    public void pointerDragged(int x, int y)
    {
    }

    public void pointerReleased(int x, int y)
    {
        switch(mode)
        {
            case MODE_ENABLE_MUSIC_QUESTION:
                if(x < MainCanvas.WIDTH / 2)
                    mainCanvas.keyReleased(Keys.FK_LEFT_CODE);
                else
                    mainCanvas.keyReleased(Keys.FK_RIGHT_CODE);
                break;
            case MODE_SPLASH:
            	// Forwards the release only while Keys still reports the 5 key as pressed, which
            	// pairs it with the press sent by pointerPressed().
            	if(Keys.isKeyPressed(Keys.KEY_NUM5_CODE))
            		mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
            	break;
        }
    }
}
