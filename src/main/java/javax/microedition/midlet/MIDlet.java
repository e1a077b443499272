package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import inlogic.android.app.InlogicMidletActivity;

/** A MIDlet run by InlogicMidletActivity: the activity's resume starts it and its pause pauses it. */
public abstract class MIDlet {

	public static MIDlet DEFAULT_MIDLET;

	protected MIDlet() {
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

	/** The activity the MIDlet runs in now; a new one takes over when Android creates the activity again. */
	public Activity getActivity() {
		return InlogicMidletActivity.DEFAULT_ACTIVITY;
	}

	/** Opens the url with ACTION_VIEW; the MIDlet need not exit first. */
	public final boolean platformRequest(String url) {
		getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}

	/** The MIDlet has ended: the activity finishes. */
	public final void notifyDestroyed() {
		final Activity activity = getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
