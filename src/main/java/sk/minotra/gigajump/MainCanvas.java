/*
 * Game canvas that drives one active screen. A background thread calls the screen's update about
 * every 50 ms, paint delegates to it, and key and pointer events are forwarded to it. The first
 * paint reads the real clip size, sets up the graphics and language directories and installs the
 * splash screen; until then the loop only asks for repaints. Screen swaps pause painting and wait
 * for any paint in progress before calling afterHide and beforeShow. A purchase stores its item id
 * statically, is ordered on the UI thread, and later returns through ResultDialog, which grants
 * the item via handlePaymentCompleted.
 */
package sk.minotra.gigajump;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.gigajump.fx.SoundManager;
import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.game.Shop;
import sk.minotra.gigajump.screen.IScreen;
import sk.minotra.gigajump.screen.ScreenGame;
import sk.minotra.gigajump.screen.ScreenSplash;
import sk.minotra.gigajump.util.Keys;
import sk.minotra.jumpingjustincn.R;

public class MainCanvas extends GameCanvas implements Runnable {
	/**
	 * The item id of the purchase in progress. ResultDialog and handlePaymentCompleted read it
	 * later, so starting a second purchase before the first returns overwrites it.
	 */
	public static int iItemId;
	public static String sItemBuyName;

	/**
	 * Item ids: 0 to 3 are coin packs indexing Shop.COIN_VALUES, 4 is continue, 5 unlocks the
	 * demo, and 6 to 16 are level-3 upgrades.
	 */
	public static final int SPECIAL_BUY_ROCKET_LEVEL3 = 10;
	public static final int SPECIAL_BUY_SUPER_POWER_LEVEL3 = 11;
	public static final int SPECIAL_BUY_BIGGER_LEVEL3 = 12;
	public static final int SPECIAL_BUY_PARACHUTE_LEVEL3 = 13;
	public static final int SPECIAL_BUY_SAVE_LEVEL3 = 14;
	public static final int SPECIAL_BUY_LUCK_LEVEL3 = 15;
	public static final int SPECIAL_BUY_START_LEVEL3 = 16;
	public static final int SPECIAL_BUY_ITEM_CONTINUE = 4;
	public static final int UNLOCK_DEMO = 5;

	public static final int SPECIAL_BUY_BOOTS_LEVEL3 = 6;
	public static final int SPECIAL_BUY_SHIELD_LEVEL3 = 7;
	public static final int SPECIAL_BUY_MAGNET_LEVEL3 = 8;
	public static final int SPECIAL_BUY_HELICOP_LEVEL3 = 9;


	public static SoundManager soundManager;

	public static final int FPS = 30;
	final static int FRAMES_PER_SECOND = 20;
	
	public static final String PREFS_SOUND = "sounds";
	public static final String COINS_NAME_IDENTIFIER = "coins";

	public static boolean bTopScore = true;
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	public static int WIDTH_FROM_DC = 0;
	public static int HEIGHT_FROM_DC = 0;
	public static int LINE_GAP = 0;
	public static boolean imageLoaded = false;
	public static boolean touchActivated = true;
	public static Accelerometer pAccelerometer = null;

	static {
		// default canvas size, replaced by the real clip size on first paint
		String fullCanvasSize = "240x320";
		try {
			WIDTH = WIDTH_FROM_DC = Integer.parseInt(fullCanvasSize.substring(0,
					fullCanvasSize.indexOf("x")));
			HEIGHT = HEIGHT_FROM_DC = Integer.parseInt(fullCanvasSize
					.substring(fullCanvasSize.indexOf("x") + 1));
		} catch (Exception e) {
		}
		// One accelerometer exists for the whole class. It is paused by hideNotify and resumed by
		// showNotify.
		pAccelerometer = new Accelerometer();
	}

	/**
	 * False until the first paint has read the clip size; run only requests repaints until it
	 * turns true.
	 */
	private boolean bScreenSizeAdjusted;
	private boolean interuptionIn;
	private static Thread mainThread;
	public long lLastRun;
	/**
	 * paintIn is true while activeScreen.paint runs. Screen swaps set paintPaused and then spin
	 * until paintIn clears, so afterHide never overlaps a paint.
	 */
	private boolean paintIn;
	private boolean paintPaused;
	int hide = 0;
	long sleep_time = 0;
	long start_time = 0;
	int xPointer = 0;
	int yPointer = 0;
	private IScreen activeScreen = null;

	/**
	 * 1000 / 20 = 50 ms per loop tick.
	 */
	static int SKIP_TICKS = 1000 / FRAMES_PER_SECOND;
	private static String[] langCodes = { "en", "de", "fr", "it", "es", "pt",
			"ru", "sk", "cn" };
	public static int run = 0, screen = 0, painting = 0, e = 0;
	public static int virtualGoodsSize = 4;
	public static boolean bSpendSomeMoney = false;
	public static int iBuyCoinsSelectedItem = 0;

	/**
	 * Prints text to the console.
	 * 
	 * @param text
	 *            - text to be printed
	 */
	public static void trace(String text) {
		System.out.println(text);
	}

	public MainCanvas() {
		// Passing false to GameCanvas keeps the normal keyPressed and keyReleased calls.
		super(false);
		// Starts the loop thread at once; the thread only repaints until paint has sized the
		// screen.
		initCanvas();

		Keys.canvas = this;

		soundManager = new SoundManager();
		SoundManager.LoadSfxList(Sounds.GAME_WAV_FILES);
		soundManager.LoadPlayList(Sounds.GAME_MP3_FILES);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void initCanvas() {
		super.setFullScreenMode(true);
		mainThread = new Thread(this);
		mainThread.start();
		interuptionIn = false;
		paintIn = false;
		paintPaused = false;
		bScreenSizeAdjusted = false;
		lLastRun = System.currentTimeMillis();
	}

	public void startGame() {
		// Replaces mainThread, so any older thread fails its loop test and ends after its current
		// pass.
		mainThread = new Thread(this);
		mainThread.start();
	}

	public void changeLastActiveScreen(IScreen newScreen) {
		// replace the active screen with the new one
		if (newScreen != null) {
			Keys.resetAllPressedKeysAndActions();
			// Painting is paused before the old screen's afterHide and resumed only after the new
			// screen's beforeShow.
			paintPaused = true;
			while (paintIn)
				System.out.println("wait");
			activeScreen.afterHide();
			activeScreen = newScreen;
			newScreen.beforeShow();
			paintPaused = false;
		}
	}

	/**
	 * Unlike changeLastActiveScreen, this neither pauses painting nor calls afterHide on a
	 * previous screen; paint uses it for the first screen.
	 */
	public void addActiveScreen(IScreen screen) {
		if (screen != null) {
			Keys.resetAllPressedKeysAndActions();
			screen.beforeShow();
			activeScreen = screen;
		}
	}

	public void removeLastActiveScreen() {
		if (activeScreen != null) {
			Keys.resetAllPressedKeysAndActions();
			paintPaused = true;
			while (paintIn)
				System.out.println("wait");
			activeScreen.afterHide();
			paintPaused = false;
			// With no active screen, update, paint and input forwarding are all skipped.
			activeScreen = null;
		}
	}

	/** Called when the application goes into background */
	@Override
	public void hideNotify() {
		// The flag makes pause and resume each run once per interruption, even if the
		// notifications repeat.
		if (!interuptionIn) {
			interuptionIn = true;
			soundManager.Stop();
			if (activeScreen != null)
				activeScreen.beforeInteruption();
			pAccelerometer.onPause();

			
		}
	}

	/** Called when the application comes back from background */
	@Override
	public void showNotify() {
		if (interuptionIn) {
			interuptionIn = false;
			if (activeScreen != null)
				activeScreen.afterInteruption();
			repaint();
			pAccelerometer.onResume();
		}
	}

	@Override
	public void run() {
		while (Thread.currentThread() == mainThread) {

			start_time = System.currentTimeMillis();

			// Before sizing, the loop requests repaints back to back without sleeping.
			if (!bScreenSizeAdjusted)
				repaint();
			else {
				if (activeScreen != null)
					activeScreen.update(System.currentTimeMillis() - lLastRun);

				start_time += SKIP_TICKS;

				// Example: a tick starts at 1000 with a deadline of 1050. If update ends at 1020
				// the loop sleeps 30 ms; if it ends at 1070 sleep_time is -20, so there is no
				// sleep and the next tick starts at once.
				sleep_time = start_time - System.currentTimeMillis();
				if (sleep_time >= 0) {
					try {
						Thread.sleep(sleep_time);
					} catch (Exception e) {
					}
				}

				lLastRun = System.currentTimeMillis();
			}
		}
	}	

	public void initLangDirs() {
		// The language is always cn, whatever the device locale.
		Resources.initLangDirs("cn");
	}

	@Override
	public void paint(Graphics g) {
		if (!paintPaused) {
			if (!bScreenSizeAdjusted) {
				// The real clip size replaces the 240x320 default.
				HEIGHT = g.getClipHeight();
				WIDTH = g.getClipWidth();

				Resources.initGraphicsDirs(WIDTH, HEIGHT);
				// Set before the splash screen is added, so from now on the run loop updates
				// instead of only repainting. The splash is painted in this same call.
				bScreenSizeAdjusted = true;
				initLangDirs();

				addActiveScreen(new ScreenSplash(this));

			}

			if (activeScreen != null) {
				paintIn = true;
				activeScreen.paint(g);
				paintIn = false;
			}
		}
	}

	@Override
	public void keyPressed(int keyCode) {
		Keys.keyPressed(keyCode);
		if (activeScreen != null)
			activeScreen.keyPressed(keyCode);
	}

	/**
	 * The screen is told first and Keys afterwards, the reverse of keyPressed's order.
	 */
	private void onKeyReleased(int keyCode) {
		if (activeScreen != null)
			activeScreen.keyReleased(keyCode);
		Keys.keyReleased(keyCode);

	}

	@Override
	public void keyReleased(int keyCode) {
		onKeyReleased(keyCode);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Any press sets touchActivated and triggers a repaint; drag and release do neither.
		touchActivated = true;
		xPointer = x;
		yPointer = y;
		if (activeScreen != null)
			activeScreen.pointerPressed(x, y);
		repaint();
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (activeScreen != null)
			activeScreen.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		xPointer = x;
		yPointer = y;
		if (activeScreen != null)
			activeScreen.pointerReleased(x, y);
	}

	public static void initInapp() {

	}

	/**
	 * Ids with no case return null. For 6 to 16 a one-digit id gets an extra 0 in its prefix, so 7
	 * and 12 both yield 14-character codes.
	 */
	private String getBillingPoint(int itemId) {
		String billingpoint = null;
		switch (itemId) {

		case 0:
			billingpoint = "30000804031102";
			break;
		case 1:
			billingpoint = "30000804031103";
			break;
		case 2:
			billingpoint = "30000804031104";
			break;
		case 3:
			billingpoint = "30000804031105";
			break;
		case SPECIAL_BUY_ITEM_CONTINUE:
			billingpoint = "30000804031114";
			break;
		case UNLOCK_DEMO:
			billingpoint = "30000804031101";
			break;
		case SPECIAL_BUY_BOOTS_LEVEL3:
		case SPECIAL_BUY_SHIELD_LEVEL3:
		case SPECIAL_BUY_MAGNET_LEVEL3:
		case SPECIAL_BUY_HELICOP_LEVEL3:
		case SPECIAL_BUY_ROCKET_LEVEL3:
		case SPECIAL_BUY_SUPER_POWER_LEVEL3:
		case SPECIAL_BUY_BIGGER_LEVEL3:
		case SPECIAL_BUY_PARACHUTE_LEVEL3:
		case SPECIAL_BUY_SAVE_LEVEL3:
		case SPECIAL_BUY_LUCK_LEVEL3:
		case SPECIAL_BUY_START_LEVEL3:
			
			String strId = String.valueOf(itemId);
			if (strId.length() < 2) {
				 billingpoint = "3000080403110"+strId;
			}else{
				 billingpoint = "300008040311"+strId;
			}
			
			break;

		}
		return billingpoint;
	}

	public void showInAppDialog(int itemId, String itemName) {
		// Kept in statics because the queued Runnable and the later result dialog read them.
		iItemId = itemId;
		sItemBuyName = itemName;
		System.out.println("item dobilliung");
		// The order is placed on the UI thread; the outcome arrives later through the listener
		// passed as its third argument.
		InlogicMidletActivity.DEFAULT_ACTIVITY.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				String billPoint = getBillingPoint(iItemId);
				if (iItemId == UNLOCK_DEMO) {
				}

				InlogicMidletActivity.purchase.order(
						InlogicMidletActivity.DEFAULT_ACTIVITY, billPoint,
						GigaJumpMidlet.singleton.mListener);

			}
		});
		// Prints before the order runs, since the Runnable is only queued.
		System.out.println("ITEM ID: " + itemId + " ITEM NAME: " + itemName);
	}

	public static void showResultDialog(boolean isPaymentOK) {
		LayoutInflater inflater = InlogicMidletActivity.DEFAULT_ACTIVITY
				.getLayoutInflater();
		int theme = android.R.style.Theme_Translucent_NoTitleBar;
		View view = inflater.inflate(R.layout.result_dialog, null);
		ResultDialog resultDialog = new ResultDialog(
				InlogicMidletActivity.DEFAULT_ACTIVITY, theme, view,
				isPaymentOK);
		resultDialog.show();
	}

	public static class ResultDialog extends Dialog implements View.OnClickListener {

		private boolean isPaymentOk;

		public ResultDialog(Context context, int theme, View view,
				boolean isPaymentOk) {
			super(context, theme);
			this.isPaymentOk = isPaymentOk;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The dialog is 4/5 of the display width and half its height; for 480x800 that is
			// 384x400.
			getWindow()
					.setLayout(
							getScreenWidth() - (getScreenWidth() / 5),
							getScreenHeight() / 2);
			getWindow().setGravity(Gravity.CENTER);
			setContentView(view);

			// Touches outside the dialog do not close it.
			setCanceledOnTouchOutside(false);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.dimAmount = 0.8f;
			getWindow().setAttributes(lp);

			Button BTN_cancel = (Button) view.findViewById(R.id.BTN_button);
			TextView TV_title = (TextView) view.findViewById(R.id.TV_title);
			TextView TV_message = (TextView) view.findViewById(R.id.TV_message);
			ImageView IV_coins = (ImageView) view.findViewById(R.id.IV_coins);

			BTN_cancel.setText("OK");

			BTN_cancel.setOnClickListener(this);

			IV_coins.setVisibility(View.GONE);

			Bitmap the_items = BitmapFactory
					.decodeResource(InlogicMidletActivity.DEFAULT_ACTIVITY
							.getResources(), R.drawable.items);
			Bitmap[] bmps = createBitmaps(the_items);

			if (isPaymentOk) {
				TV_title.setText("成功");
				// Upgrades show icon Shop.step, and continue and unlock show icon 8. bmps has 11
				// entries, so Shop.step must be between 0 and 10.
				if (iItemId >= 6 && iItemId <= 16) {

					IV_coins.setVisibility(View.VISIBLE);
					IV_coins.setImageBitmap(bmps[Shop.step]);
					TV_message.setText("物品等级三已解锁！");
				} else if (iItemId == 4 || iItemId == UNLOCK_DEMO) {
					TV_message.setText("你现在可以继续游戏了！");
					IV_coins.setVisibility(View.VISIBLE);
					IV_coins.setImageBitmap(bmps[8]);
				} else {
					TV_message.setText(Shop.COIN_VALUES[iItemId]
							+ " 金币购买完毕！");
					IV_coins.setVisibility(View.VISIBLE);
				}

				// The item is granted as soon as the dialog is built, before the player presses
				// OK.
				handlePaymentCompleted();

			} else {
				TV_title.setText("失败");
				TV_message.setText("购买失败。请稍后重试！");
			}
		}

		/**
		 * Cuts a horizontal strip into 11 equal frames. For a width of 440, each frame is 40 px
		 * wide, at x = 0, 40 … 400; leftover pixels when the width isn't divisible by 11 are
		 * dropped.
		 */
		public Bitmap[] createBitmaps(Bitmap source) {
			Bitmap[] bmp = new Bitmap[11];

			int width = source.getWidth();
			int height = source.getHeight();

			int itemWidth = width / 11;

			for (int i = 0; i < bmp.length; i++) {

				bmp[i] = Bitmap.createBitmap(source, i * itemWidth, 0,
						width / 11, height);

			}
			return bmp;
		}

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.BTN_button) {
				// Continue swaps in ScreenGame(false) and then calls saveJump; unlock swaps in
				// ScreenGame(true). Other items only close the dialog.
				if (iItemId == 4 && isPaymentOk) {

					GigaJumpMidlet.mainCanvas
							.changeLastActiveScreen((new ScreenGame(
									GigaJumpMidlet.mainCanvas, false)));

					RMSObjects.game.saveJump();

				} else if (iItemId == UNLOCK_DEMO && isPaymentOk) {
					GigaJumpMidlet.mainCanvas
							.changeLastActiveScreen((new ScreenGame(
									GigaJumpMidlet.mainCanvas, true)));

				}
				cancel();
			}

		}

	}

	public static void handlePaymentCompleted() {

		switch (iItemId) {
		case SPECIAL_BUY_ITEM_CONTINUE:
			// Continue adds 3 to dataItems[8].level, loads the big font for ScreenGame, and starts
			// a timed pause with a counter of 10 from now.
			Shop.dataItems[8].level += 3;
			Resources.loadGFont(Resources.GFONT_BIG);
			ScreenGame.fontBigText = Resources.resGFonts[Resources.GFONT_BIG];
			ScreenGame.pause = true;
			ScreenGame.pauseStartTime = System.currentTimeMillis();
			ScreenGame.pauseCounter = 10;

			break;
		case UNLOCK_DEMO:

			// Saves the unlock flag so DemoChecker stops limiting starts, and adds 75000 coins
			// along with the display string.
			DemoChecker.getInstance().setUnlocked(
					InlogicMidletActivity.DEFAULT_ACTIVITY);
			Game.collectCoin += 75000;
			Shop.collectCoinString = Integer.toString(Game.collectCoin);

			break;
		case SPECIAL_BUY_BOOTS_LEVEL3:
		case SPECIAL_BUY_SHIELD_LEVEL3:
		case SPECIAL_BUY_MAGNET_LEVEL3:
		case SPECIAL_BUY_HELICOP_LEVEL3:
		case SPECIAL_BUY_ROCKET_LEVEL3:
		case SPECIAL_BUY_SUPER_POWER_LEVEL3:
		case SPECIAL_BUY_BIGGER_LEVEL3:
		case SPECIAL_BUY_PARACHUTE_LEVEL3:
		case SPECIAL_BUY_SAVE_LEVEL3:
		case SPECIAL_BUY_LUCK_LEVEL3:
		case SPECIAL_BUY_START_LEVEL3:
			// Every upgrade id sets the level of the item at Shop.step, so Shop.step must point at
			// the item being bought.
			Shop.dataItems[Shop.step].level = 3;

			break;
		default:
			// Coin packs 0 to 3 add their Shop.COIN_VALUES entry and refresh the coin string.
			Game.collectCoin += Shop.COIN_VALUES[iItemId];
			Shop.collectCoinString = Integer.toString(Game.collectCoin);
			break;

		}
	}

	/**
	 * Both size helpers read the default display of the current activity, in pixels.
	 */
	public static int getScreenWidth() {
		Display display = InlogicMidletActivity.DEFAULT_ACTIVITY
				.getWindowManager().getDefaultDisplay();
		return display.getWidth();

	}

	public static int getScreenHeight() {
		Display display = InlogicMidletActivity.DEFAULT_ACTIVITY
				.getWindowManager().getDefaultDisplay();
		return display.getHeight();
	}

}
