package sk.minotra.gigajump.screen;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.Sounds;
import sk.minotra.gigajump.graphics.SpriteExt;
import sk.minotra.gigajump.text.PreparedText;
import sk.minotra.gigajump.util.Keys;
import sk.minotra.gigajump.util.Rectangle;

/** The best heights under title text 55; the left soft key or the back table returns to the menu. */
public class ScreenScore implements IScreen {

	private static final int COMP_ID_BACK = 0;
	private static final int TOTAL_COMP_IDS = 1;

	/** Given its font by ScreenMenu; the list is prepared on each show. */
	public static PreparedText preparedText;

	Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
	Rectangle rectDialog;
	Rectangle rectSymbolBack;
	SpriteExt sprBackTable;
	SpriteExt sprBackIcon;
	MainCanvas mainCanvas;

	public ScreenScore(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	public void beforeShow() {
		ScreenMenu.calculateBack(0);
		Rectangle list = ScreenMenu.rectList;
		rectDialog = new Rectangle(list.x + (list.width / ScreenMenu.listCountW >> 1), list.y + (list.height / ScreenMenu.listCountH >> 1),
				list.width - list.width / ScreenMenu.listCountW, list.height - list.height / ScreenMenu.listCountH);
		StringBuffer text = new StringBuffer(Resources.resTexts[0].getHashedString(Resources.TEXT_TOP_SCORE));
		int[] scores = RMSObjects.game.getTopScores();
		for (int i = 0; i < scores.length; i++)
			text.append('\n').append(i + 1).append(". ").append(scores[i]);
		preparedText.prepareText(text.toString(), rectDialog.width);
		sprBackTable = new SpriteExt(Resources.resSprs[28]);
		sprBackIcon = new SpriteExt(Resources.resSprs[29]);
		rectItems[COMP_ID_BACK] = new Rectangle(5, MainCanvas.HEIGHT - sprBackTable.getHeight() + 5, sprBackTable.getWidth(),
				sprBackTable.getHeight());
		rectSymbolBack = new Rectangle(rectItems[COMP_ID_BACK].x + ScreenMenu.icons_symbol_WoffL, rectItems[COMP_ID_BACK].y
				+ ScreenMenu.icons_symbol_Hoff, sprBackIcon.getWidth(), sprBackIcon.getHeight());
	}

	public void afterHide() {
	}

	public void beforeInteruption() {
	}

	public void afterInteruption() {
		if (MainCanvas.soundManager.IsSoundOn())
			MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
	}

	public void update(long lastRunLenght) {
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
		if (Keys.isFKLeftCode(keyCode))
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas));
		mainCanvas.repaint();
	}

	public void paint(Graphics g) {
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		ScreenMenu.paint_backGround(g, true, true);
		ScreenMenu.paint_skic(g, true, true, false, false);
		preparedText.drawText(g, rectDialog, 0, Graphics.TOP | 0x40);
		sprBackTable.paint(g, 0, rectItems[COMP_ID_BACK]);
		sprBackIcon.paint(g, 2, rectSymbolBack);
	}

	public void pointerPressed(int x, int y) {
		if (rectItems[COMP_ID_BACK].contains(x, y))
			mainCanvas.keyPressed(Keys.FK_LEFT_CODE);
	}

	public void pointerDragged(int x, int y) {
		if (!rectItems[COMP_ID_BACK].contains(x, y))
			Keys.keyReleased(Keys.FK_LEFT_CODE);
	}

	public void pointerReleased(int x, int y) {
		if (Keys.isKeyPressed(Keys.FK_LEFT_CODE))
			mainCanvas.keyReleased(Keys.FK_LEFT_CODE);
	}
}
