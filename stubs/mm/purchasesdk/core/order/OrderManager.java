/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core.order;

import android.content.Context;
import android.os.Bundle;

import mm.purchasesdk.core.PurchaseStatus;
import mm.purchasesdk.core.model.AuthInfo;
import mm.purchasesdk.core.model.PurchaseConfig;

public class OrderManager {

	/** There is no billing service: every order is refused. */
	public static int order(Context context, AuthInfo authInfo, Bundle extras, PurchaseConfig config) {
		return PurchaseStatus.REFUSED;
	}
}
