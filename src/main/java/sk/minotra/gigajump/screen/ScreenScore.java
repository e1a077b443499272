package sk.minotra.gigajump.screen;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.text.PreparedText;

/**
 * The best heights under title TEXT_TOP_SCORE, shown as the instructions are: the left soft key or the
 * back table returns to the menu.
 */
public class ScreenScore extends ScreenInstructions {

	/** Given its font by ScreenMenu; the list is prepared on each show. */
	public static PreparedText preparedText;

	public ScreenScore(MainCanvas mainCanvas) {
		super(mainCanvas);
	}

	@Override
	public void beforeShow() {
		super.beforeShow();
		StringBuffer text = new StringBuffer(Resources.resTexts[0].getHashedString(Resources.TEXT_TOP_SCORE));
		int[] scores = RMSObjects.game.getTopScores();
		for (int i = 0; i < scores.length; i++)
			text.append('\n').append(i + 1).append(". ").append(scores[i]);
		preparedText.prepareText(text.toString(), rectDialog.width);
	}

	@Override
	protected PreparedText text() {
		return preparedText;
	}
}
