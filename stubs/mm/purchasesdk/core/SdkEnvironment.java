/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core;

import android.content.Context;

/** What the SDK was started with. */
public class SdkEnvironment {

	static Context context;
	static String appParam;
	static String initParam;

	public static void prepare(Context ctx, String app, String init) {
		context = ctx;
		appParam = app;
		initParam = init;
	}
}
