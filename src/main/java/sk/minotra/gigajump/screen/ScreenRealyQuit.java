/*
 * Shows a vertically centred question on the menu background, with the yes table in the
 * bottom-left corner and the no table in the bottom-right. beforeShow prepares the text, the
 * answer strings and the layout, so it must run before paint or input. Touching a table presses
 * that table's soft key through mainCanvas, and lifting over it sends the release. Touch and keys
 * therefore both end in keyReleased, which either ends the app or returns to a new ScreenMenu.
 */
package sk.minotra.gigajump.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.GigaJumpMidlet;
import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.Sounds;
import sk.minotra.gigajump.graphics.SpriteExt;
import sk.minotra.gigajump.text.PreparedText;
import sk.minotra.gigajump.util.Keys;
import sk.minotra.gigajump.util.Rectangle;

/** Asks whether to quit (text 4): yes (6) on the left table ends the game, no (7) on the right returns to the menu. */
public class ScreenRealyQuit implements IScreen {

	/**
	 * Each index is both the table's sprite frame in paint and its slot in rectItems and
	 * COMP_KEYS.
	 */
	private static final int COMP_ID_YES = 0;
	private static final int COMP_ID_NO = 1;
	private static final int TOTAL_COMP_IDS = 2;
	private static final int[] COMP_KEYS = { Keys.FK_LEFT_CODE, Keys.FK_RIGHT_CODE };

	Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
	private int selectedCompId = -1;
	Rectangle rectDialog;
	PreparedText question;
	String[] answers;
	SpriteExt sprTable;
	MainCanvas mainCanvas;

	public ScreenRealyQuit(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	public void beforeShow() {
		ScreenMenu.calculateBack(0);
		Rectangle list = ScreenMenu.rectList;
		// Inset by half a list cell on each side, as the instructions are, but it keeps the list's
		// full height because there are no arrows.
		rectDialog = new Rectangle(list.x + (list.width / ScreenMenu.listCountW >> 1), list.y, list.width - list.width / ScreenMenu.listCountW,
				list.height);
		question = new PreparedText(Font.getDefaultFont());
		question.setFontColor(0);
		// Wrapped to the dialog width, so paint can centre the text vertically from its height.
		question.prepareText(Resources.resTexts[0].getHashedString(Resources.TEXT_REALY_QUIT), rectDialog.width);
		answers = new String[] { Resources.resTexts[0].getHashedString(Resources.TEXT_MAIN_YES),
				Resources.resTexts[0].getHashedString(Resources.TEXT_MAIN_NO) };
		sprTable = new SpriteExt(Resources.resSprs[Resources.SPR_ICONS_TABLE]);
		int w = sprTable.getWidth();
		int h = sprTable.getHeight();
		// The two tables mirror each other: each sits 5 px in from its side edge and 5 px below
		// flush with the bottom.
		rectItems[COMP_ID_YES] = new Rectangle(5, MainCanvas.HEIGHT - h + 5, w, h);
		rectItems[COMP_ID_NO] = new Rectangle(MainCanvas.WIDTH - w - 5, MainCanvas.HEIGHT - h + 5, w, h);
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
		// The left soft key ends the app and the right one goes back to a new menu; any other key
		// only repaints.
		if (Keys.isFKLeftCode(keyCode))
			GigaJumpMidlet.quitApp();
		else if (Keys.isFKRightCode(keyCode))
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas));
		mainCanvas.repaint();
	}

	public void paint(Graphics g) {
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		ScreenMenu.paint_backGround(g, true, true);
		// A negative offset pushes the text down to centre it. With a dialog height of 200 and a
		// text height of 60 the offset is -70, so the text starts 70 px below the top.
		question.drawText(g, rectDialog, -(rectDialog.height - question.getTextHeight()) / 2, Graphics.TOP | 0x40);
		g.setFont(Font.getDefaultFont());
		for (int i = 0; i < TOTAL_COMP_IDS; i++) {
			sprTable.paint(g, i, rectItems[i]);
			g.setColor(0xffcc00);
			// Each answer is drawn at its table's centre, raised by 2 px.
			g.drawString(answers[i], rectItems[i].getCenterX(), rectItems[i].getCenterY() - 2, 0x40 | 0x20);
		}
	}

	public void pointerPressed(int x, int y) {
		selectedCompId = -1;
		for (int i = 0; i < rectItems.length; i++) {
			if (rectItems[i].contains(x, y)) {
				selectedCompId = i;
				mainCanvas.keyPressed(COMP_KEYS[i]);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		// There is no scrolling here, so a drag only matters when it leaves the pressed table,
		// which clears the key without running keyReleased.
		if (selectedCompId >= 0 && !rectItems[selectedCompId].contains(x, y))
			Keys.keyReleased(COMP_KEYS[selectedCompId]);
	}

	public void pointerReleased(int x, int y) {
		// Only a touch that began on a table and is still pressed there gets an answer.
		if (selectedCompId >= 0 && Keys.isKeyPressed(COMP_KEYS[selectedCompId]))
			mainCanvas.keyReleased(COMP_KEYS[selectedCompId]);
	}
}
