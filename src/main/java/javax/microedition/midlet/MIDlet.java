package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import inlogic.android.app.InlogicMidletActivity;

/** A MIDlet run by InlogicMidletActivity: the activity's resume starts it and its pause pauses it. */
public abstract class MIDlet {

	public static MIDlet DEFAULT_MIDLET;

	private final Activity activity;

	protected MIDlet() {
		activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
		DEFAULT_MIDLET = this;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	/** Lets the activity, in another package, start the MIDlet. */
	public final void start() throws MIDletStateChangeException {
		startApp();
	}

	/** Lets the activity, in another package, pause the MIDlet. */
	public final void pause() {
		pauseApp();
	}

	public Activity getActivity() {
		return activity;
	}

	/** Opens the url with ACTION_VIEW; the MIDlet need not exit first. */
	public final boolean platformRequest(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}

	/** The MIDlet has ended: the activity finishes. */
	public final void notifyDestroyed() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
