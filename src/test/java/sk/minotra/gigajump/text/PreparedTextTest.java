/*
 * Checks two text helpers. PreparedText wraps a string at spaces to a given width and draws it
 * clipped to a rectangle; this is seen by drawing onto a bitmap through a Graphics made by
 * reflection and scanning every pixel. ResourceBundle reads texts by id from an asset file and
 * returns null for an id or a file that is not there.
 */
package sk.minotra.gigajump.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.gigajump.util.Rectangle;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreparedTextTest {

	@Test
	public void wrapsAtSpacesToTheWidthAndDrawsOnlyInsideItsRectangle() throws Exception {
		Font font = Font.getDefaultFont();
		PreparedText text = new PreparedText(font);
		// The width fits exactly two words, so the five words wrap as two, two and one. Three
		// lines of the font's height make the text height.
		int twoWords = font.stringWidth("WWW WWW");
		text.prepareText("WWW WWW WWW WWW WWW", twoWords);
		assertEquals(3 * font.getHeight(), text.getTextHeight());

		Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
		android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
		Graphics g = graphicsOn(canvas);
		// The box is only two lines tall, so the third line must be clipped away; any drawn pixel
		// outside the box fails the scan.
		Rectangle box = new Rectangle(20, 20, twoWords, font.getHeight() * 2);
		text.setFontColor(0xFFFFFF);
		text.drawText(g, box, 0, Graphics.TOP | Graphics.LEFT);

		int inside = 0;
		for (int y = 0; y < 320; y++) {
			for (int x = 0; x < 240; x++) {
				if (bitmap.getPixel(x, y) != 0) {
					assertTrue("drawn outside at " + x + "," + y, box.contains(x, y));
					inside++;
				}
			}
		}
		assertTrue(inside > 0);
		// The clip set while drawing must be given back afterwards, leaving the full 240 width.
		assertEquals(240, g.getClipWidth());
	}

	@Test
	public void resourceBundleReadsTheGameTextsFromTheAssets() {
		MIDlet midlet = new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			public void destroyApp(boolean unconditional) {
			}
		};
		ResourceBundle texts = new ResourceBundle(midlet, "/lang/cn/m.csr");
		assertTrue(texts.getHashedString(56).contains("[X]"));
		String coins = texts.getHashedString(61);
		assertTrue(coins.indexOf("[X]") < coins.indexOf("[Y]"));
		// Id 43 is absent from the file, and the result is null rather than an exception.
		assertNull("an id that is not there", texts.getHashedString(43));
		assertNull("a file that is not there", new ResourceBundle(midlet, "/lang/xx/m.csr").getHashedString(56));
	}

	/** A Graphics as the bridge makes one for a paint, over the given canvas. */
	private static Graphics graphicsOn(android.graphics.Canvas canvas) throws Exception {
		// Graphics' constructor taking a canvas and its size is not public, so reflection opens it
		// to draw with the kind of Graphics a paint receives.
		java.lang.reflect.Constructor<Graphics> constructor = Graphics.class.getDeclaredConstructor(android.graphics.Canvas.class,
				int.class, int.class);
		constructor.setAccessible(true);
		return constructor.newInstance(canvas, 240, 320);
	}
}
