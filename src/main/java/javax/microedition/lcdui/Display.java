package javax.microedition.lcdui;

import android.app.Activity;
import android.view.View;

import javax.microedition.midlet.MIDlet;

/** Shows a MIDlet's current Canvas as the activity's content. */
public class Display {

	private static Display display;

	private final MIDlet midlet;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static synchronized Display getDisplay(MIDlet midlet) {
		if (display == null || display.midlet != midlet)
			display = new Display(midlet);
		return display;
	}

	public void setCurrent(Canvas canvas) {
		final View view = canvas.show();
		final Activity activity = midlet.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.setContentView(view);
				view.requestFocus();
			}
		});
		canvas.repaint();
	}
}
