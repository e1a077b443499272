/*
 * Holds a MIDlet's current Canvas and puts that canvas's view in the MIDlet's activity. It marks
 * the canvas shown, swaps the content view on the UI thread and asks for a first frame.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import javax.microedition.midlet.MIDlet;

/** Shows a MIDlet's current Canvas as the activity's content. */
public class Display {

	private static Display display;

	private final MIDlet midlet;
	private Canvas current;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static synchronized Display getDisplay(MIDlet midlet) {
		// There is one cached Display; a different MIDlet replaces it.
		if (display == null || display.midlet != midlet)
			display = new Display(midlet);
		return display;
	}

	public Canvas getCurrent() {
		return current;
	}

	/** Shows the canvas in the MIDlet's activity, from any thread. */
	public void setCurrent(Canvas canvas) {
		current = canvas;
		final Activity activity = midlet.getActivity();
		final View view = canvas.show(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A view still inside an old activity's layout must leave it, or setContentView
				// throws.
				if (view.getParent() != null)
					((ViewGroup) view.getParent()).removeView(view);
				activity.setContentView(view);
				view.requestFocus();
			}
		});
		canvas.repaint();
	}
}
