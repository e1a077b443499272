package inlogic.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import sk.minotra.gigajump.GigaJumpMidlet;
import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.screen.IScreen;
import sk.minotra.gigajump.screen.ScreenSplash;

/**
 * The host's part of running the game under Robolectric: starts InlogicMidletActivity as the
 * launcher does, lets time pass on the main looper, and hands in keys, touches and tilt the way
 * Android does. Touch points are canvas pixels.
 */
public class GameHost {

	public ActivityController<InlogicMidletActivity> controller;

	public GameHost() {
		controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
	}

	public InlogicMidletActivity activity() {
		return controller.get();
	}

	/** Android creates the activity again, as after the player leaves the game and starts it anew. */
	public void restart() {
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
		waitMs(300);
	}

	/** The screen the game shows now. */
	public IScreen activeScreen() {
		try {
			Field field = MainCanvas.class.getDeclaredField("activeScreen");
			field.setAccessible(true);
			return (IScreen) field.get(GigaJumpMidlet.mainCanvas);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the given screen, pressing FIRE now and then to pass the splash's waits. */
	public boolean reach(Class<? extends IScreen> screen, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			if (GigaJumpMidlet.mainCanvas != null && screen.isInstance(activeScreen()))
				return true;
			waitMs(500);
			if (GigaJumpMidlet.mainCanvas != null && activeScreen() instanceof ScreenSplash)
				key(KeyEvent.KEYCODE_5);
		}
		return false;
	}

	/** Runs the main looper for the given time, as the UI thread would. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(0);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Waits until the condition holds, at most timeoutMs; returns whether it does. */
	public boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			waitMs(20);
		return condition.getAsBoolean();
	}

	public View canvasView() {
		return ((ViewGroup) activity().findViewById(android.R.id.content)).getChildAt(0);
	}

	public void keyDown(int keyCode) {
		canvasView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		waitMs(30);
	}

	public void keyUp(int keyCode) {
		canvasView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		waitMs(30);
	}

	public void key(int keyCode) {
		keyDown(keyCode);
		keyUp(keyCode);
	}

	private void touch(int action, int x, int y) {
		View view = canvasView();
		int[] size = InlogicMidletActivity.getCanvasSize();
		float scale = Math.min((float) view.getWidth() / size[0], (float) view.getHeight() / size[1]);
		float left = (view.getWidth() - size[0] * scale) / 2;
		float top = (view.getHeight() - size[1] * scale) / 2;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, left + (x + 0.5f) * scale, top + (y + 0.5f) * scale, 0));
		waitMs(30);
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** The accelerometer reports x (m/s²), as the phone tilted sideways would. */
	public void tilt(float x) {
		MainCanvas.pAccelerometer.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, 0, 9.8f }).build());
	}

	/** The canvas as last painted. */
	public Bitmap screen() {
		return GigaJumpMidlet.mainCanvas.getFrame();
	}

	public void saveScreen(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
