/*
 * Shows a scrollable text on the menu's background, with up and down arrows under it and a back
 * table in the bottom-left corner. beforeShow builds every rectangle and sprite, so it must run
 * before paint or input. Key releases scroll by one font line or return to a new ScreenMenu. A
 * touch on a component is turned into that component's key through mainCanvas, and a touch
 * anywhere else drags the text. All scrolling goes through scroll, which keeps scrollY inside the
 * text, and all text reads go through text(), so a subclass such as ScreenScore can show its own
 * text.
 */
package sk.minotra.gigajump.screen;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.Sounds;
import sk.minotra.gigajump.graphics.SpriteExt;
import sk.minotra.gigajump.text.PreparedText;
import sk.minotra.gigajump.util.Keys;
import sk.minotra.gigajump.util.Rectangle;

/**
 * The instructions (TEXT_MAIN_INSTRUCTIONS, prepared by ScreenMenu) on the menu's background. Up and down, the
 * arrows or a drag scroll it; the left soft key or the back table returns to the menu.
 */
public class ScreenInstructions implements IScreen {

	/**
	 * Indexes into rectItems and COMP_KEYS; TOTAL_COMP_IDS sizes both arrays.
	 */
	private static final int COMP_ID_BACK = 0;
	private static final int COMP_ID_UP = 1;
	private static final int COMP_ID_DOWN = 2;
	private static final int TOTAL_COMP_IDS = 3;
	/** The key each component sends: back, NUM2 (up), NUM8 (down). */
	private static final int[] COMP_KEYS = { Keys.FK_LEFT_CODE, Keys.KEY_NUM2_CODE, Keys.KEY_NUM8_CODE };

	/**
	 * Read only through text(), so a subclass that overrides text() shows its own text instead of
	 * this one.
	 */
	public static PreparedText preparedText;

	Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
	/**
	 * Holds -1 while the current touch began outside every component, and pointerDragged then
	 * scrolls instead.
	 */
	private int selectedCompId = -1;
	Rectangle rectDialog;
	Rectangle rectSymbolBack;
	SpriteExt sprBackTable;
	SpriteExt sprBackIcon;
	SpriteExt sprArrows;
	int scrollY;
	/**
	 * The last y seen in a drag; its difference to the next y is the scroll step.
	 */
	int dragY;
	MainCanvas mainCanvas;

	public ScreenInstructions(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	public void beforeShow() {
		// Runs ScreenMenu's layout before ScreenMenu.rectList and the list counts are read below.
		ScreenMenu.calculateBack(0);
		Rectangle list = ScreenMenu.rectList;
		// The arrows are loaded before the text area because the area's height leaves room for
		// them. The area is inset by half a list cell on each side: with list.width 200 and
		// listCountW 4, a cell is 50, so x moves in by 25 and the width is 150.
		sprArrows = new SpriteExt(Resources.resSprs[Resources.SPR_SCROLL_ARROWS]);
		// The same text area ScreenMenu prepared the text for.
		rectDialog = new Rectangle(list.x + (list.width / ScreenMenu.listCountW >> 1), list.y + (list.height / ScreenMenu.listCountH >> 1),
				list.width - list.width / ScreenMenu.listCountW, list.height - (sprArrows.getHeight() + (list.height / ScreenMenu.listCountH >> 1)));
		// Both arrows sit right under the text area, one OFFSET left and one OFFSET right of the
		// list's centre.
		rectItems[COMP_ID_UP] = new Rectangle(list.getCenterX() - sprArrows.getWidth() - ScreenMenu.OFFSET, rectDialog.getBottom(),
				sprArrows.getWidth(), sprArrows.getHeight());
		rectItems[COMP_ID_DOWN] = new Rectangle(list.getCenterX() + ScreenMenu.OFFSET, rectDialog.getBottom(), sprArrows.getWidth(),
				sprArrows.getHeight());
		sprBackTable = new SpriteExt(Resources.resSprs[Resources.SPR_ICONS_TABLE]);
		sprBackIcon = new SpriteExt(Resources.resSprs[Resources.SPR_ICONS_SYMBOLS]);
		// y = HEIGHT - h + 5 places the table 5 px below flush, so its last 5 rows fall past the
		// bottom edge.
		rectItems[COMP_ID_BACK] = new Rectangle(5, MainCanvas.HEIGHT - sprBackTable.getHeight() + 5, sprBackTable.getWidth(),
				sprBackTable.getHeight());
		rectSymbolBack = new Rectangle(rectItems[COMP_ID_BACK].x + ScreenMenu.icons_symbol_WoffL, rectItems[COMP_ID_BACK].y
				+ ScreenMenu.icons_symbol_Hoff, sprBackIcon.getWidth(), sprBackIcon.getHeight());
		// Each show starts at the top of the text.
		scrollY = 0;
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

	/** The text this screen shows. */
	protected PreparedText text() {
		return preparedText;
	}

	private void scroll(int dy) {
		// The upper bound is how far the text overflows the area, and the max with 0 pins short
		// texts at 0. With a text height of 300, an area height of 200 and scrollY 90, a step of
		// 15 gives min(105, 100) = 100.
		scrollY = Math.max(0, Math.min(scrollY + dy, text().getTextHeight() - rectDialog.height));
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
		if (Keys.isFKLeftCode(keyCode)) {
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas));
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
			scroll(-text().getFontHeight());
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
			scroll(text().getFontHeight());
		}
		// Repaints after every release, whether or not anything changed.
		mainCanvas.repaint();
	}

	public void paint(Graphics g) {
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		ScreenMenu.paint_backGround(g, true, true);
		ScreenMenu.paint_skic(g, true, true, false, false);
		// scrollY is the number of text pixels scrolled past the top of rectDialog.
		text().drawText(g, rectDialog, scrollY, Graphics.TOP | Graphics.LEFT);
		sprArrows.paint(g, 0, rectItems[COMP_ID_UP]);
		sprArrows.paint(g, 1, rectItems[COMP_ID_DOWN]);
		sprBackTable.paint(g, 0, rectItems[COMP_ID_BACK]);
		sprBackIcon.paint(g, 2, rectSymbolBack);
	}

	/** A touch on a table or arrow presses its key; elsewhere it starts a drag of the text. */
	public void pointerPressed(int x, int y) {
		// Each press resets the selection and the drag start, so a touch outside all components
		// keeps -1 and becomes a drag.
		selectedCompId = -1;
		dragY = y;
		for (int i = 0; i < rectItems.length; i++) {
			if (rectItems[i].contains(x, y)) {
				selectedCompId = i;
				mainCanvas.keyPressed(COMP_KEYS[i]);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		if (selectedCompId < 0) {
			// Moving the finger up scrolls down: going from dragY 200 to y 180 scrolls by 20.
			scroll(dragY - y);
			dragY = y;
			mainCanvas.repaint();
		} else if (!rectItems[selectedCompId].contains(x, y)) {
			// Leaving the component clears its key in Keys without calling this screen's
			// keyReleased.
			Keys.keyReleased(COMP_KEYS[selectedCompId]);
		}
	}

	public void pointerReleased(int x, int y) {
		// Sends the release only while Keys still reports the component's key as pressed. A touch
		// dragged off its component, or one that began elsewhere, does nothing here.
		if (selectedCompId >= 0 && Keys.isKeyPressed(COMP_KEYS[selectedCompId]))
			mainCanvas.keyReleased(COMP_KEYS[selectedCompId]);
	}
}
