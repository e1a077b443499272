package inlogic.android.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** Takes the purchase listener's messages on the main thread. */
public class IAPHandler extends Handler {

	/** The purchase SDK's init is done; obj holds its result text. */
	public static final int INIT_FINISH = 10000;

	public IAPHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INIT_FINISH) {
			InlogicMidletActivity activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
			activity.dismissProgressDialog();
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
