/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core.model;

import android.os.Handler;

/** The handlers and parameter an authorisation runs with. */
public class AuthInfo {

	private Handler taskHandler;
	private Handler resultHandler;
	private String authParam;

	public void setTaskHandler(Handler handler) {
		taskHandler = handler;
	}

	public void setResultHandler(Handler handler) {
		resultHandler = handler;
	}

	public Handler getResultHandler() {
		return resultHandler;
	}

	public void setAuthParam(String param) {
		authParam = param;
	}
}
