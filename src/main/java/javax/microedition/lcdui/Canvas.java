package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

/**
 * A MIDP Canvas of the virtual size the activity chose. A paint thread of its own paints into a
 * back buffer whenever repaint() asks (never blocking the caller); the Android view shows the last
 * finished frame scaled to the screen and passes keys and touches back in canvas pixels. Android
 * key codes pass unchanged, but Back is the right soft key (-7) and Menu the left one (-6).
 */
public abstract class Canvas {

	private final int width;
	private final int height;
	private final Bitmap back;
	private final Bitmap front;
	private CanvasView view;
	private final Object lock = new Object();
	private boolean shown;
	private boolean pending;
	private boolean painting;
	private Thread painter;

	protected Canvas() {
		int[] size = InlogicMidletActivity.getCanvasSize();
		width = size[0];
		height = size[1];
		back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		front = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	public void setFullScreenMode(boolean mode) {
	}

	/** The game action of a key: the D-pad keys give their own codes 19..23, every other key 0. */
	public int getGameAction(int keyCode) {
		return keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER ? keyCode : 0;
	}

	public final void repaint() {
		synchronized (lock) {
			if (!shown)
				return;
			pending = true;
			if (painter == null) {
				painter = new Thread(this::paintLoop, "canvas-paint");
				painter.setDaemon(true);
				painter.start();
			}
			lock.notifyAll();
		}
	}

	/** Waits until the pending paint is done; on the paint thread itself it returns at once. */
	public final void serviceRepaints() {
		if (Thread.currentThread() == painter)
			return;
		synchronized (lock) {
			while (pending || painting) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** Called by Display when this canvas becomes the current one; each activity gets a view of its own. */
	final View show(Context context) {
		synchronized (lock) {
			shown = true;
			if (view == null || view.getContext() != context)
				view = new CanvasView(context);
		}
		return view;
	}

	/** The last painted frame, at canvas size. */
	public Bitmap getFrame() {
		synchronized (front) {
			return front.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	private void paintLoop() {
		android.graphics.Canvas target = new android.graphics.Canvas(back);
		while (true) {
			synchronized (lock) {
				while (!pending) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				pending = false;
				painting = true;
			}
			try {
				paint(new Graphics(target, width, height));
				target.restoreToCount(1);
				synchronized (front) {
					new android.graphics.Canvas(front).drawBitmap(back, 0, 0, null);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				synchronized (lock) {
					painting = false;
					lock.notifyAll();
				}
			}
			synchronized (lock) {
				if (view != null)
					view.postInvalidate();
			}
		}
	}

	private class CanvasView extends View {

		CanvasView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		private float scale() {
			return Math.min((float) getWidth() / width, (float) getHeight() / height);
		}

		private float left() {
			return (getWidth() - width * scale()) / 2;
		}

		private float top() {
			return (getHeight() - height * scale()) / 2;
		}

		@Override
		protected void onDraw(android.graphics.Canvas c) {
			Rect dst = new Rect((int) left(), (int) top(), Math.round(left() + width * scale()),
					Math.round(top() + height * scale()));
			synchronized (front) {
				c.drawBitmap(front, null, dst, null);
			}
		}

		private int mapKey(int keyCode) {
			if (keyCode == KeyEvent.KEYCODE_BACK)
				return -7;
			if (keyCode == KeyEvent.KEYCODE_MENU)
				return -6;
			return keyCode;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (event.getRepeatCount() == 0)
				keyPressed(mapKey(keyCode));
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			keyReleased(mapKey(keyCode));
			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int x = (int) ((event.getX() - left()) / scale());
			int y = (int) ((event.getY() - top()) / scale());
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pointerReleased(x, y);
				break;
			default:
				break;
			}
			return true;
		}
	}
}
