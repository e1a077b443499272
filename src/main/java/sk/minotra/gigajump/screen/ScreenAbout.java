/*
 * Shows the game's about page. beforeShow reads the app version, name and about strings from the
 * Android activity, then lays out a back button and a horizontally centred column below the menu
 * list's top. The column holds a logo and four text lines, sized with either the system font or
 * the big bitmap font. paint draws these rectangles over the shared menu background. A released
 * left soft key swaps in a fresh menu screen. Pointer events on the back button are turned into
 * left soft-key presses and releases on the canvas, linked across calls by selectedCompId.
 */
package sk.minotra.gigajump.screen;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.Sounds;
import sk.minotra.gigajump.graphics.GFont;
import sk.minotra.gigajump.graphics.SpriteExt;
import sk.minotra.gigajump.util.Keys;
import sk.minotra.gigajump.util.Rectangle;
import sk.minotra.j2ab.R;

public class ScreenAbout  implements IScreen {

	/**
	 * Index of the back button in rectItems; TOTAL_COMP_IDS sizes that array.
	 */
	private static final int COMP_ID_BACK = 0;
	private static final int TOTAL_COMP_IDS = 1;
	
	String gameVersion;
	String gameName;
	String aboutTitle;
	String aboutContent;

	Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
	/**
	 * Set by pointerPressed and read by pointerDragged and pointerReleased, so a release acts on
	 * the item pressed last, wherever the finger ends up.
	 */
	private int selectedCompId;

	int mode;
	long modeDelay;

	Rectangle rectLogo;
	Rectangle rectName;
	Rectangle rectVersion;
	Rectangle rectTitle;
	Rectangle rectContent;
	
	SpriteExt sprBackIcon;
	SpriteExt	sprBackTable;
	
	Rectangle rectSymbolBack;
	Rectangle rectSelector;
	
	MainCanvas mainCanvas;
	
	private GFont fontBigText;
	
	public ScreenAbout(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}
	
	/**
	 * Layout is redone on every show, so the strings and positions follow the current resources
	 * and screen size.
	 */
	public void beforeShow() {
		calculatePositions();
	}

	public void afterHide() {
	}

	public void beforeInteruption() {

	}

	/**
	 * Menu music is restarted after an interruption only while sound is enabled.
	 */
	public void afterInteruption() {
		if (MainCanvas.soundManager.IsSoundOn())
			MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
	}

	private void calculatePositions() {

		PackageInfo pInfo;
		try
		{
			pInfo = inlogic.android.app.InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageManager().getPackageInfo(			inlogic.android.app.InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName(), 0);
			gameVersion = "v "+ pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the package lookup fails, a fixed version label is shown instead.
			gameVersion = "v 1.2.0";
		}
		gameName = inlogic.android.app.InlogicMidletActivity.DEFAULT_ACTIVITY.getResources().getString(R.string.app_name);
		aboutTitle = inlogic.android.app.InlogicMidletActivity.DEFAULT_ACTIVITY.getResources().getString(sk.minotra.jumpingjustincn.R.string.about_title);
		aboutContent = inlogic.android.app.InlogicMidletActivity.DEFAULT_ACTIVITY.getResources().getString(sk.minotra.jumpingjustincn.R.string.about_content);
		ScreenMenu.calculateBack(COMP_ID_BACK);
		
			if (Resources.resSprs[Resources.SPR_ICONS_TABLE] != null) {
			sprBackTable = new SpriteExt(Resources.resSprs[Resources.SPR_ICONS_TABLE]);
			int btnWidth = Resources.resSprs[Resources.SPR_ICONS_TABLE]
					.getWidth();
				int btnHeight = Resources.resSprs[Resources.SPR_ICONS_TABLE]
						.getHeight();
				// The button sits 5 px from the left and hangs 5 px below the bottom edge; with
				// HEIGHT 320 and a 60 px sprite, y is 265 and the bottom is 325.
				rectItems[COMP_ID_BACK] = new Rectangle(
						5, MainCanvas.HEIGHT - btnHeight
								+ 5, btnWidth, btnHeight);
			}
			
			if (Resources.resSprs[Resources.SPR_ICONS_SYMBOLS] != null) {
				sprBackIcon = new SpriteExt(Resources.resSprs[Resources.SPR_ICONS_SYMBOLS]);
				// rectSymbBack
				int btnsymbW = Resources.resSprs[Resources.SPR_ICONS_SYMBOLS].getWidth();
				int btnsymbH = Resources.resSprs[Resources.SPR_ICONS_SYMBOLS].getHeight();
				// The symbol is offset inside the back button by the menu's icon offsets, so
				// rectItems[COMP_ID_BACK] must already be set.
				rectSymbolBack = new Rectangle(rectItems[COMP_ID_BACK].x
						+ ScreenMenu.icons_symbol_WoffL, rectItems[COMP_ID_BACK].y
						+ ScreenMenu.icons_symbol_Hoff, btnsymbW, btnsymbH);
			}		
		int imgW = 0;
		int imgH = 0;
		if (Resources.resImgs[Resources.IMG_INLOGIC_LOGO] != null) {
			imgW = Resources.resImgs[Resources.IMG_INLOGIC_LOGO].getWidth();
			imgH = Resources.resImgs[Resources.IMG_INLOGIC_LOGO].getHeight();
		} else {
			// Without a logo image, half the screen is still reserved, so the text keeps the same
			// place in the layout.
			imgH = MainCanvas.HEIGHT >> 1;
			imgW = MainCanvas.WIDTH >> 1;
		}
		int spcH;
		if (Resources.sysFont) {
			// The list height left after the logo and two text heights is split into three gaps;
			// with height 400, logo 100 and font 30, the gap is (400-100-60)/3 = 80.
			spcH = ((ScreenMenu.rectList.height - imgH)-(Font.getDefaultFont().getHeight()<<1)) / 3;
		} else {
			// fontBigText is only assigned on this bitmap-font path, which is why paint checks it
			// for null.
			fontBigText = Resources.resGFonts[Resources.GFONT_BIG];
			spcH = ((ScreenMenu.rectList.height - imgH)-(fontBigText.getHeight()<<1)) / 3;
		}

		// Centred horizontally and one gap below the list top; with WIDTH 480 and a 200 px logo, x
		// is 140.
		rectLogo = new Rectangle((MainCanvas.WIDTH - imgW) >> 1, ScreenMenu.rectList.y + spcH, imgW, imgH);
		
		// Each text rectangle is as wide as its string, centred, and placed right at the bottom of
		// the one above it.
		if (Resources.sysFont) {
		// CALC for NAME
		rectName = new Rectangle((MainCanvas.WIDTH - Font.getDefaultFont().stringWidth(gameName)) >> 1, rectLogo.getBottom(), Font.getDefaultFont().stringWidth(gameName), Font.getDefaultFont().getHeight());
		// CALC for VERSION
		rectVersion = new Rectangle((MainCanvas.WIDTH - Font.getDefaultFont().stringWidth(gameVersion)) >> 1, rectName.getBottom(), Font.getDefaultFont().stringWidth(gameVersion), Font.getDefaultFont().getHeight());
		// CALC for TITLE
		rectTitle = new Rectangle((MainCanvas.WIDTH - Font.getDefaultFont().stringWidth(aboutTitle)) >> 1,rectVersion.getBottom(), Font.getDefaultFont().stringWidth(aboutTitle), Font.getDefaultFont().getHeight());
		// CALC for CONTENT
		rectContent = new Rectangle((MainCanvas.WIDTH - Font.getDefaultFont().stringWidth(aboutContent)) >> 1,rectTitle.getBottom(), Font.getDefaultFont().stringWidth(aboutContent), Font.getDefaultFont().getHeight());
		} else {
		// CALC for NAME
		rectName = new Rectangle((MainCanvas.WIDTH - fontBigText.stringWidth(gameName)) >> 1, rectLogo.getBottom(), fontBigText.stringWidth(gameName), fontBigText.getHeight());
		// CALC for VERSION
		rectVersion = new Rectangle((MainCanvas.WIDTH - fontBigText.stringWidth(gameVersion)) >> 1, rectName.getBottom(), fontBigText.stringWidth(gameVersion), fontBigText.getHeight());
		// CALC for TITLE
		rectTitle = new Rectangle((MainCanvas.WIDTH - fontBigText.stringWidth(aboutTitle)) >> 1,rectVersion.getBottom(), fontBigText.stringWidth(aboutTitle), fontBigText.getHeight());
		// CALC for CONTENT
		rectContent = new Rectangle((MainCanvas.WIDTH - fontBigText.stringWidth(aboutContent)) >> 1,rectTitle.getBottom(), fontBigText.stringWidth(aboutContent), fontBigText.getHeight());
		}
	}

	public void update(long lastRunLenght) {

	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
		MainCanvas.painting = 1001;
		// Only the left soft key leaves this screen, and each time it creates a new menu screen.
		if (Keys.isFKLeftCode(keyCode)) {
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas));
		}
		MainCanvas.painting = 1002;
		mainCanvas.repaint();
	}

	public void paint(Graphics g) {
		// The whole screen is cleared to black before the shared background and frame are drawn
		// over it.
		g.setClip(0, 0,  MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0,  MainCanvas.WIDTH, MainCanvas.HEIGHT);
		ScreenMenu.paint_backGround(g, true, true);
		ScreenMenu.paint_skic(g, true, true, false, false);

		//logo
		if (Resources.resImgs[Resources.IMG_INLOGIC_LOGO] != null) {
			g.drawImage(Resources.resImgs[Resources.IMG_INLOGIC_LOGO], rectLogo.x,
					rectLogo.y, Graphics.LEFT | Graphics.TOP);
		}
              
		// System-font text is drawn in grey at the rectangles' top-left corners; the bitmap font
		// draws into the same rectangles.
		if (Resources.sysFont) {
				g.setFont(Font.getDefaultFont());
				g.setColor(0x888888);
				g.drawString(gameName, rectName.x, rectName.y,
						Graphics.LEFT | Graphics.TOP);
				g.drawString(gameVersion, rectVersion.x, rectVersion.y,
						Graphics.LEFT | Graphics.TOP);
				g.drawString(aboutTitle, rectTitle.x, rectTitle.y,
						Graphics.LEFT | Graphics.TOP);
				g.drawString(aboutContent, rectContent.x, rectContent.y,
						Graphics.LEFT | Graphics.TOP);
		} else if (fontBigText != null) {
				fontBigText.drawString(g, gameName, rectName);
				fontBigText.drawString(g, gameVersion, rectVersion);
				fontBigText.drawString(g, aboutTitle, rectTitle);
				fontBigText.drawString(g, aboutContent, rectContent);
		}
          	
		if (sprBackTable != null) {
			sprBackTable.paint(g, 0, rectItems[COMP_ID_BACK]);
		}

				if (sprBackIcon != null) {
					sprBackIcon.paint(g, 2, rectSymbolBack);
			}
		ScreenMenu.paintBBKeys(g, rectItems[COMP_ID_BACK], true, null, false);
	}
	
	/**
	 * Hit-tests every item; on a hit, it records the index and forwards a left soft-key press to
	 * the canvas, which is the same for every index.
	 */
	public void pointerPressed(int x, int y) {

		for (int i=0; i < rectItems.length; i++) {
			if (rectItems[i].contains(x, y)) {
				selectedCompId = i;

				switch (selectedCompId) {
				case COMP_ID_BACK: {
					mainCanvas.keyPressed(Keys.FK_LEFT_CODE);
					break;
				}
				default:
					mainCanvas.keyPressed(Keys.FK_LEFT_CODE);
					break;
				}
			}
		}
	}

	/**
	 * Moving off the pressed item clears the left soft-key state in Keys directly, without going
	 * through the canvas.
	 */
	public void pointerDragged(int x, int y) {
		if (!rectItems[selectedCompId].contains(x, y)) {
			switch (selectedCompId) {
			case COMP_ID_BACK: {
				Keys.keyReleased(Keys.FK_LEFT_CODE);
				break;
			}
			default:
				Keys.keyReleased(Keys.FK_LEFT_CODE);
				break;
			}

		}
	}

	/**
	 * The key release is forwarded only if Keys still reports key -6 as pressed.
	 */
	public void pointerReleased(int x, int y) {
		switch (selectedCompId) {
		case COMP_ID_BACK: {
			if (Keys.isKeyPressed(-6)) {
				mainCanvas.keyReleased(Keys.FK_LEFT_CODE);
			}
			break;
		}
		default:
			if (Keys.isKeyPressed(-6)) {
				mainCanvas.keyReleased(Keys.FK_LEFT_CODE);
			}
			break;
		}
	}

	
}
