/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core.request;

import android.content.Context;

import mm.purchasesdk.core.PurchaseStatus;
import mm.purchasesdk.core.model.PurchaseConfig;

public class OrderInfoRequest {

	public int send(Context context, String appParam, String orderParam, PurchaseConfig config) {
		return PurchaseStatus.REFUSED;
	}
}
