/*
 * Loads fonts and sprites through Resources from the 240x320 asset set and draws them onto an
 * empty bitmap, checking their measures and the pixels they leave. Graphics is built through its
 * declared constructor by reflection, which is made accessible because this package can't call it
 * directly.
 */
package sk.minotra.gigajump.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.lang.reflect.Constructor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.util.Rectangle;

/** Fonts and sprites as Resources builds them from the placeholder art. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {

	private Bitmap bitmap;
	private Graphics g;

	@Before
	public void setUp() throws Exception {
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
		// Selects the 240x320 art for every later image load.
		Resources.initGraphicsDirs(240, 320);
		bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
		Constructor<Graphics> constructor = Graphics.class.getDeclaredConstructor(android.graphics.Canvas.class, int.class, int.class);
		constructor.setAccessible(true);
		g = constructor.newInstance(new android.graphics.Canvas(bitmap), 240, 320);
	}

	/**
	 * Scans every pixel and returns one past the rightmost painted column, or 0 when nothing is
	 * painted; a rightmost pixel at x=20 gives 21.
	 */
	private int drawnWidth() {
		int right = -1;
		for (int x = 0; x < 240; x++)
			for (int y = 0; y < 320; y++)
				if (bitmap.getPixel(x, y) != 0)
					right = x;
		return right + 1;
	}

	@Test
	public void aFontFromItsImageMeasuresAndDrawsAString() {
		Resources.loadGFont(Resources.GFONT_NUMS_SHOP);
		GFont font = Resources.resGFonts[Resources.GFONT_NUMS_SHOP];
		assertEquals(15, font.getHeight());
		int eight = font.stringWidth("8");
		// Three eights measure three times one eight, and an unknown character such as "?" is
		// measured as "0".
		assertEquals(3 * eight, font.stringWidth("888"));
		assertEquals(font.stringWidth("0"), font.stringWidth("?"));

		font.drawString(g, "888", 0, 0, Graphics.TOP | Graphics.LEFT);
		int drawn = drawnWidth();
		// Row 16 lies below the 15-pixel glyphs and stays empty.
		assertEquals(0, bitmap.getPixel(0, 16));
		assertEquals(true, drawn > 2 * eight && drawn <= 3 * eight);

		bitmap.eraseColor(0);
		font.drawString(g, "888", 240, 0, Graphics.TOP | Graphics.RIGHT);
		int right = drawnWidth();
		assertEquals("the right anchor ends the string at x", true, right > 240 - eight && right <= 240);
		// If one eight is 10 wide, the string starts at x=210, so column 209 must be empty.
		assertEquals(0, bitmap.getPixel(240 - 3 * eight - 1, 5));
	}

	@Test
	public void aSpriteIsCutIntoItsGridAndPaintsTheFrameAsked() {
		Resources.loadSprite(Resources.SPR_MENU_SMALL);
		Sprite sprite = Resources.resSprs[Resources.SPR_MENU_SMALL];
		// The menu button sheet cuts into 10 frames; frame 5, the pressed button, is drawn 40
		// pixels lower.
		assertEquals(10, sprite.getRawFrameCount());
		SpriteExt buttons = new SpriteExt(sprite);
		buttons.paint(g, 0, new Rectangle(0, 0, 0, 0));
		buttons.paint(g, 5, new Rectangle(0, 40, 0, 0));
		int normal = bitmap.getPixel(buttons.getWidth() / 2, buttons.getHeight() / 2);
		int pressed = bitmap.getPixel(buttons.getWidth() / 2, 40 + buttons.getHeight() / 2);
		assertNotEquals(0, normal);
		assertNotEquals("the pressed row looks the same", normal, pressed);
		// Only one frame is drawn, so the pixel just past its width stays empty.
		assertEquals(0, bitmap.getPixel(buttons.getWidth() + 1, buttons.getHeight() / 2));

		Resources.loadSprite(Resources.SPR_MENU_LIST);
		SpriteExt paper = new SpriteExt(Resources.resSprs[Resources.SPR_MENU_LIST]);
		bitmap.eraseColor(0);
		// Layer fills the 45x25 rectangle from (100,100), so (144,124) is its last pixel, while
		// (145,110) and (120,125) lie just outside it.
		paper.Layer(g, new Rectangle(100, 100, 45, 25));
		assertNotEquals(0, bitmap.getPixel(144, 124));
		assertEquals(0, bitmap.getPixel(145, 110));
		assertEquals(0, bitmap.getPixel(120, 125));
		// The clip is back to the full width after Layer.
		assertEquals(240, g.getClipWidth());
	}

	@Test
	public void anImageThatIsNotAWholeNumberOfFramesGivesNoSprite() {
		// The slot is cleared first so the null can only come from createSprite; the buy image
		// does not split into 3 whole frames.
		Resources.resSprs[Resources.SPR_ITEM_BUY] = null;
		assertNull(Resources.createSprite(Resources.createImage("/240x320/shp-buy.png"), 3, 1));
	}
}
