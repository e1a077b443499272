package sk.minotra.gigajump.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.Settings;
import sk.minotra.gigajump.Sounds;
import sk.minotra.gigajump.util.Keys;

/**
 * Start-up sequence of timed screens: the company logo, a second logo on white, then the splash
 * image, after which the menu screen takes over. A music on/off question can come first and choose
 * between the logos and the splash.
 */
public class ScreenSplash implements IScreen
{
    private MainCanvas mainCanvas;
    
    private static final int MODE_ENABLE_MUSIC_QUESTION = 0;
    private static final int MODE_COMPANY_LOGO = 1;
    private static final int MODE_SPLASH = 2;
    private static final int MODE_PALMLINK_LOGO = 3;
    
    /**
     * Countdown for each mode. update takes 80 off per call, so this counts calls, not wall time.
     */
    private static final int MODE_TIME = 3 * 1000;
    
    private int mode;
    private long modeDelay;
    

	public static boolean bStartTql = false;

    public ScreenSplash(MainCanvas mainCanvas)
    {
        this.mainCanvas = mainCanvas;
    }
    
    public void beforeShow()
    {
    	// Text bundle 0 must be loaded before paint, since the music question draws its strings 5,
    	// 6 and 7.
    	Resources.loadText(0);
    	int[] ids = {41, 3};
        Resources.loadSprites(ids);
        int[] resIds = {
    			0,
    			37, 38, 51, 57, 2, 3, 52, 59, 53, 54, 65, 66, 67, 37, 38, 36, 49,
    			40, 41, 42, 43, 44, 47, 45, 39, 37, 14, 15, 27, 16, 17, 19, 18,
    			20, 21, 22, 25, 26, 28, 29, 30, 32, 31, 33, 34, 1, 23, 13,
    			48, 50, 56, 64
    	    };
        Resources.loadImages(resIds);
        int[] spriteIds = {
 			28, 29, 40, 32, 30, 33, 36, 57, 31,
 			34, 35, 37, 39, 6, 5, 8, 19, 25, 26, 27, 7, 4,
 			9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 0, 1, 45, 22, 23, 24,
 			43, 44, 48, 46, 47, 49, 38, 52, 50, 51, 54, 53, 55, 56
     	    };
        Resources.loadSprites(spriteIds);
        
        
    	modeDelay = MODE_TIME;
        
        // Start straight on the company logo; the music question is not entered from here.
        mode = MODE_COMPANY_LOGO;
        
        
    }

    public void afterHide()
    {
    	// Drops the splash image once the screen is hidden.
    	Resources.freeImage(0);
    }

    public void beforeInteruption()
    {
        
    }

    public void afterInteruption()
    {

    }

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
                    // The step is fixed whatever lastRunLenght is: 3000 / 80 rounds up to 38 calls
                    // per logo.
                    modeDelay -= 80;
                    break;
                }
                // No break: after the mode changes, fall into the repaint so the new mode is drawn
                // at once.
                nextMode();
            default:
                // The music question reaches here on every call and is repainted continuously.
                mainCanvas.repaint();
        }
    }
    
    private void nextMode()
    {
        switch(mode)
        {
            case MODE_ENABLE_MUSIC_QUESTION:
                modeDelay = MODE_TIME;
                
                // Without image 1 the logos are skipped and the splash is shown directly, with
                // image 0 loaded first.
                if(Resources.resImgs[1] == null)
                {
                    Resources.loadImage(0);
                	modeDelay = MODE_TIME;

                	mode = MODE_SPLASH;
                }
                else
                	mode = MODE_COMPANY_LOGO;
                
                mainCanvas.repaint();
                mainCanvas.serviceRepaints();
                
                break;
                
            case MODE_COMPANY_LOGO:
                // Load the next logo before switching so that its paint finds it.
                Resources.loadImage(67);
                modeDelay = MODE_TIME;    
                mode = MODE_PALMLINK_LOGO;
                
                mainCanvas.repaint();
                mainCanvas.serviceRepaints();
                
                break;
                
            case MODE_SPLASH:
            	modeDelay = MODE_TIME;
            	// Menu music starts looping only if sound is on. The mode stays MODE_SPLASH while
            	// the menu screen takes over.
            	if(MainCanvas.soundManager.IsSoundOn())
            		MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
            	mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas));
                
                mainCanvas.repaint();
                mainCanvas.serviceRepaints();
                
                break;
                
            case MODE_PALMLINK_LOGO:
                // Load the splash image before entering MODE_SPLASH; paint shows plain black while
                // it is null.
                Resources.loadImage(0);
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

    public void keyReleased(int keyCode)
    {
        switch(mode)
        {
            case MODE_ENABLE_MUSIC_QUESTION:
                // Left soft key turns music on and right turns it off. Other keys are ignored and
                // the question stays.
                if(Keys.isFKLeftCode(keyCode))
                {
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
            	// Action 5 cuts the splash and the company logo short. The second logo cannot be
            	// skipped and always runs its full time.
            	if(Keys.isActionGeneratedByKey(5, keyCode))
            	{
            		nextMode();
            	}
            	break;
        }
    }

    public void paint(Graphics g)
    {
        switch(mode)
        {
        	case MODE_ENABLE_MUSIC_QUESTION:
        		g.setColor(0x000000);
        		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                
        		g.setColor(0xffffff);
        		g.setFont(Font.getDefaultFont());
        		// Prompt at the screen centre, the two answers in the bottom-left and bottom-right
        		// corners.
        		g.drawString(Resources.resTexts[0].getHashedString(5), MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2, 80);
        		g.drawString(Resources.resTexts[0].getHashedString(6), 0, MainCanvas.HEIGHT, 6);
        		g.drawString(Resources.resTexts[0].getHashedString(7), MainCanvas.WIDTH, MainCanvas.HEIGHT, 10);
        	
        		break;
        		
            case MODE_COMPANY_LOGO:
                g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                g.setColor(0x000000);
                g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                
                // A missing image leaves just the black background.
                if(Resources.resImgs[66] != null)
                    g.drawImage(Resources.resImgs[66], MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2, 96);
                
                break;
                
            case MODE_SPLASH:
                g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                g.setColor(0x000000);
                g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                
                if(Resources.resImgs[0] != null)
                    g.drawImage(Resources.resImgs[0], 0, 0, 20);
                
                break;
                
            case MODE_PALMLINK_LOGO:
                g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                // This logo is on white, unlike the other modes.
                g.setColor(0xffffff);
                g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                
                if(Resources.resImgs[67] != null)
                    g.drawImage(Resources.resImgs[67], MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2, 96);
                
                break;
        }

    }

    public void pointerPressed(int x, int y)
    {
        switch(mode)
        {
            case MODE_ENABLE_MUSIC_QUESTION:
                // A tap on the left half answers like the left key, the right half like the right
                // key. Press and release are both forwarded, so keyReleased decides.
                if(x < MainCanvas.WIDTH / 2)
                    mainCanvas.keyPressed(-6);
                else
                    mainCanvas.keyPressed(-7);
                break;
            case MODE_SPLASH:
            	// A tap on the splash is forwarded as key 12.
            	mainCanvas.keyPressed(12);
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
                    mainCanvas.keyReleased(-6);
                else
                    mainCanvas.keyReleased(-7);
                break;
            case MODE_SPLASH:
            	// Forward the release only while key 12 is recorded as pressed.
            	if(Keys.isKeyPressed(12))
            		mainCanvas.keyReleased(12);
            	break;
        }
    }
}
