/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core.query;

import android.content.Context;

import mm.purchasesdk.core.PurchaseStatus;
import mm.purchasesdk.core.model.PurchaseConfig;

public class QueryManager {

	/** Nothing was ever bought: the query fails. */
	public static int query(Context context, PurchaseConfig config) {
		PurchaseStatus.setStatusCode(PurchaseStatus.REFUSED);
		return PurchaseStatus.REFUSED;
	}
}
