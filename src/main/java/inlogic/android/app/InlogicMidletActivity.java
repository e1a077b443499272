/*
 * Runs the game's MIDlet inside Android and lets the rest of the program reach Android through the
 * static DEFAULT_ACTIVITY. onCreate makes this the current activity and reuses or creates the
 * MIDlet. onResume reattaches the current Canvas and starts the MIDlet, and onPause pauses it. The
 * static helpers pick the canvas size and read and write boolean preferences. The progress dialog
 * opens and closes on the UI thread; IAPHandler closes it when purchase init ends.
 */
package inlogic.android.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import mm.purchasesdk.Purchase;

/**
 * The launcher activity that runs the game's MIDlet: it starts the MIDlet when resumed and pauses
 * it when paused. The MIDlet's Canvas is shown at the supported size that best fits the screen.
 */
public class InlogicMidletActivity extends Activity {

	private static final String MIDLET_CLASS = "sk.minotra.gigajump.GigaJumpMidlet";
	private static final String PREFERENCES = "midlet";

	/**
	 * Set in onCreate to the newest instance; Display, Image, Font, Manager, Accelerometer and
	 * RMSObjects reach Android through it, so none of them works before onCreate.
	 */
	public static InlogicMidletActivity DEFAULT_ACTIVITY;
	public static Purchase purchase;

	/**
	 * Filled by addSupportedResolution; order matters only when no activity exists yet, since
	 * getCanvasSize then returns the first entry.
	 */
	private static final List<int[]> resolutions = new ArrayList<int[]>();

	public IAPHandler mIapHandler;

	private MIDlet midlet;
	private boolean started;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		mIapHandler = new IAPHandler();
		purchase = Purchase.getInstance();
		// Window features must be requested before any content view is set, and Display.setCurrent
		// sets it later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The MIDlet lives as long as the process: an activity created again runs the same one.
		midlet = MIDlet.DEFAULT_MIDLET;
		if (midlet == null) {
			try {
				midlet = (MIDlet) Class.forName(MIDLET_CLASS).newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot create " + MIDLET_CLASS, e);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Display display = Display.getDisplay(midlet);
		// A recreated activity has no content yet, so showing the current canvas again builds a
		// view for this activity and repaints it.
		if (display.getCurrent() != null)
			display.setCurrent(display.getCurrent());
		try {
			midlet.start();
			// onPause pauses the MIDlet only once a start has succeeded.
			started = true;
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (started)
			midlet.pause();
	}

	public static void addSupportedResolution(int width, int height) {
		resolutions.add(new int[] { width, height });
	}

	/**
	 * The canvas size: the largest supported size that fits the screen, else the smallest one;
	 * 240x320 when none is given.
	 */
	public static int[] getCanvasSize() {
		if (resolutions.isEmpty() || DEFAULT_ACTIVITY == null)
			return resolutions.isEmpty() ? new int[] { 240, 320 } : resolutions.get(0);
		DisplayMetrics metrics = DEFAULT_ACTIVITY.getResources().getDisplayMetrics();
		int[] best = null;
		int[] smallest = null;
		// With 240x320 and 480x800 supported, a 480x854 screen fits both and gets 480x800, the
		// larger area; a 320x480 screen gets 240x320; a 200x300 screen fits neither and falls back
		// to 240x320, the smallest.
		for (int[] size : resolutions) {
			if (size[0] <= metrics.widthPixels && size[1] <= metrics.heightPixels
					&& (best == null || size[0] * size[1] > best[0] * best[1]))
				best = size;
			if (smallest == null || size[0] * size[1] < smallest[0] * smallest[1])
				smallest = size;
		}
		return best != null ? best : smallest;
	}

	public static boolean getBooleanPreferences(String key) {
		// A key that was never written reads as true.
		return DEFAULT_ACTIVITY.getSharedPreferences(PREFERENCES, MODE_PRIVATE).getBoolean(key, true);
	}

	public static void setBooleanPreferences(String key, boolean value) {
		// commit writes before returning, so a later read sees the value.
		DEFAULT_ACTIVITY.getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public void showProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check keeps one dialog at a time, and a finishing activity gets none.
				if (progressDialog == null && !isFinishing())
					progressDialog = ProgressDialog.show(InlogicMidletActivity.this, null, "...", true, false);
			}
		});
	}

	public void dismissProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					// Clearing the field lets a later showProgressDialog open a new dialog.
					progressDialog = null;
				}
			}
		});
	}
}
