/*
 * Boots the game as a MIDlet. The constructor registers the supported screen sizes, publishes the
 * instance through static fields and sets up in-app purchases on the Android UI thread. startApp
 * builds the MainCanvas on the first start and passes later resume calls to it, and pauseApp
 * passes pause calls to it. quitApp stops music through MainCanvas.soundManager before ending the
 * MIDlet.
 */
package sk.minotra.gigajump;

import android.content.Context;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GigaJumpMidlet extends MIDlet {

	private Context context;
	
    public static GigaJumpMidlet singleton = null;
    public static MainCanvas mainCanvas = null;
    public static ResTexts texts = null;
    
    public GigaJumpMidlet() {
		InlogicMidletActivity.addSupportedResolution(240, 320);
		InlogicMidletActivity.addSupportedResolution(360, 640);
		InlogicMidletActivity.addSupportedResolution(480, 800);
		InlogicMidletActivity.addSupportedResolution(480, 854);
		singleton = this;
		texts = new ResTexts();
		

		// The listener and purchase setup are posted to the UI thread, and mListener is assigned
		// there rather than in the constructor; if init throws, the progress dialog is never
		// shown.
		InlogicMidletActivity.DEFAULT_ACTIVITY.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{					
				mListener = new IAPListener(InlogicMidletActivity.DEFAULT_ACTIVITY, InlogicMidletActivity.DEFAULT_ACTIVITY.mIapHandler, singleton);

				try {
					InlogicMidletActivity.purchase.init(InlogicMidletActivity.DEFAULT_ACTIVITY, mListener);

				} catch (final Exception e)	{
					e.printStackTrace();
					return;
				}

				InlogicMidletActivity.DEFAULT_ACTIVITY.showProgressDialog();
			}
		});
	}
    
    public IAPListener mListener;

    protected void startApp() throws MIDletStateChangeException {
        // Only the first start creates, shows and starts the canvas; every start, resumes
        // included, then calls showNotify.
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas();  
            Display.getDisplay(this).setCurrent(mainCanvas);
            mainCanvas.startGame();
        }
        
        mainCanvas.showNotify();
    } 

    protected void pauseApp() {
        mainCanvas.hideNotify();
    }

    public void destroyApp(boolean b) {
    }

    public void requestLink(String link){
        try {
            platformRequest(link);
        } catch (Exception e) {}
    }
    
    public static void quitApp() {
        MainCanvas.soundManager.Stop();
        singleton.destroyApp(true);
        singleton.notifyDestroyed();
    }
}
