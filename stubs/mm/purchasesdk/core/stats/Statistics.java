/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core.stats;

import android.content.Context;

import mm.purchasesdk.core.model.PurchaseConfig;
import mm.purchasesdk.core.util.Logger;

/** Times each task; report logs it, as there is no statistics server. */
public class Statistics {

	private static long begin;
	private static long end;

	public static void begin() {
		begin = System.currentTimeMillis();
	}

	public static void end() {
		end = System.currentTimeMillis();
	}

	public static void report(Context context, PurchaseConfig config) {
		Logger.debug("Statistics", "task took " + (end - begin) + " ms");
	}
}
