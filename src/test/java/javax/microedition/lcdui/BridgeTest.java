/*
 * Tests the J2ME drawing and input bridge directly: a Graphics paints into a plain 240x320 ARGB
 * bitmap, and images, anchors, the clip, null arguments, sprite frames, key and touch mapping and
 * repaint timing are checked by reading pixels or recorded events back. Each test gets a new
 * bitmap whose pixels all start at 0, so reading 0 means nothing was drawn there.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import inlogic.android.app.InlogicMidletActivity;
import org.robolectric.RobolectricTestRunner;

/** The bridge's rules that the game's own code rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BridgeTest {

	private Bitmap bitmap;
	private Graphics g;

	@Before
	public void setUp() {
		bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
		g = new Graphics(new android.graphics.Canvas(bitmap), 240, 320);
	}

	@Test
	public void imageIsReadFromTheAssetsAtItsPixelSizeAndAnchor96CentresIt() throws Exception {
		Image top = Image.createImage("/240x320/table-top.png");
		assertEquals(200, top.getWidth());
		assertEquals(30, top.getHeight());

		// The wood colour is sampled from the image's own centre before drawing, so the check does
		// not depend on the art's exact colour.
		int wood = top.bitmap.getPixel(100, 15);
		// Centred on (120,160), the 200x30 image covers x 20..219 and y 145..174, so (30,150)
		// falls inside, while (15,160), (225,160) and (120,140) fall outside and must stay 0.
		g.drawImage(top, 120, 160, 96);
		assertEquals(wood, bitmap.getPixel(120, 160));
		assertEquals(wood, bitmap.getPixel(30, 150));
		assertEquals(0, bitmap.getPixel(15, 160));
		assertEquals(0, bitmap.getPixel(225, 160));
		assertEquals(0, bitmap.getPixel(120, 140));
	}

	@Test
	public void bottomAndRightAnchorsEndAtThePoint() throws Exception {
		Image top = Image.createImage("/240x320/table-top.png");
		// With its right and bottom edges at (240,320), the image covers x 40..239 and y 290..319:
		// (35,305) lies left of it and (200,285) above it.
		g.drawImage(top, 240, 320, Graphics.RIGHT | 2);
		assertEquals(top.bitmap.getPixel(100, 15), bitmap.getPixel(200, 305));
		assertEquals(0, bitmap.getPixel(35, 305));
		assertEquals(0, bitmap.getPixel(200, 285));
	}

	@Test
	public void setClipReplacesTheClipSoItCanGrowAgain() {
		// A 10x10 clip means the full-screen fill can only touch that corner, so (100,100) stays
		// 0.
		g.setClip(0, 0, 10, 10);
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 240, 320);
		assertEquals(0, bitmap.getPixel(100, 100));

		// The wider clip must take effect even though it is larger than the previous one; the red
		// then arrives with full alpha, 0xFFFF0000.
		g.setClip(0, 0, 240, 320);
		assertEquals(240, g.getClipWidth());
		g.fillRect(0, 0, 240, 320);
		assertEquals(0xFFFF0000, bitmap.getPixel(100, 100));
	}

	@Test
	public void drawingANullStringOrImageDoesNothing() {
		// Neither call may throw, and the corner pixel stays unpainted.
		g.drawString(null, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(null, 0, 0, Graphics.TOP | Graphics.LEFT);
		assertEquals(0, bitmap.getPixel(0, 0));
	}

	@Test
	public void spriteIsCutIntoWholeFramesOnly() throws Exception {
		Image coins = Image.createImage("/240x320/minca.png");
		// A quarter of the width gives 14-pixel frames, so the image is 56 pixels wide; 15 does
		// not divide 56, so that frame size must be rejected.
		Sprite sprite = new Sprite(coins, coins.getWidth() / 4, coins.getHeight());
		assertEquals(14, sprite.getWidth());
		assertEquals(14, sprite.getHeight());
		try {
			new Sprite(coins, 15, 14);
			fail("a part frame was accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void keysPassUnchangedBackAndMenuAreTheSoftKeysAndTouchesArriveInCanvasPixels() {
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
		RecordingCanvas canvas = new RecordingCanvas();
		View view = ((Canvas) canvas).show(InlogicMidletActivity.DEFAULT_ACTIVITY);
		// The view is laid out at twice the canvas size, so each touch coordinate is halved:
		// (240,320) arrives as pointer 120,160 and (250,330) as 125,165.
		view.layout(0, 0, 480, 640);

		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 320, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 330, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 330, 0));

		// KEYCODE_5 (12) reaches keyPressed unchanged, BACK arrives as -7 and MENU as -6;
		// getGameAction passes the D-pad codes through and answers 0 for the digit 2 and ENTER.
		assertEquals("[pressed 12, released 12, pressed -7, pressed -6, pointer 120,160, dragged 125,165, released 125,165]",
				canvas.events.toString());
		assertEquals(KeyEvent.KEYCODE_DPAD_UP, canvas.getGameAction(KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, canvas.getGameAction(KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(0, canvas.getGameAction(KeyEvent.KEYCODE_2));
		assertEquals(0, canvas.getGameAction(KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void repaintDoesNotBlockAndServiceRepaintsWaitsForThePaint() {
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
		RecordingCanvas canvas = new RecordingCanvas();
		// Before the canvas is shown, repaint paints nothing.
		canvas.repaint();
		assertEquals(0, canvas.paints);

		((Canvas) canvas).show(InlogicMidletActivity.DEFAULT_ACTIVITY);
		long start = System.currentTimeMillis();
		canvas.repaint();
		// paint sleeps 300 ms, so returning within 150 ms shows that repaint does not wait for the
		// paint.
		assertTrue(System.currentTimeMillis() - start < 150);
		// serviceRepaints must block until that paint has finished, which is why paints is already
		// 1 on the next line.
		canvas.serviceRepaints();
		assertEquals(1, canvas.paints);
		assertEquals(0xFF00FF00, canvas.getFrame().getPixel(10, 10));
		// The frame is green only inside the 100x100 square, so the far corner must differ.
		assertNotEquals(0xFF00FF00, canvas.getFrame().getPixel(239, 319));
	}

	/**
	 * Records every input callback as a string in arrival order and counts finished paints;
	 * super(false) keeps key events delivered to the callbacks.
	 */
	private static class RecordingCanvas extends GameCanvas {

		final List<String> events = new ArrayList<String>();
		/**
		 * volatile because the test thread reads the count while a paint may run on another
		 * thread.
		 */
		volatile int paints;

		RecordingCanvas() {
			super(false);
		}

		@Override
		protected void paint(Graphics g) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			g.setColor(0x00FF00);
			g.fillRect(0, 0, 100, 100);
			paints++;
		}

		@Override
		protected void keyPressed(int keyCode) {
			events.add("pressed " + keyCode);
		}

		@Override
		protected void keyReleased(int keyCode) {
			events.add("released " + keyCode);
		}

		@Override
		protected void pointerPressed(int x, int y) {
			events.add("pointer " + x + "," + y);
		}

		@Override
		protected void pointerDragged(int x, int y) {
			events.add("dragged " + x + "," + y);
		}

		@Override
		protected void pointerReleased(int x, int y) {
			events.add("released " + x + "," + y);
		}
	}
}
