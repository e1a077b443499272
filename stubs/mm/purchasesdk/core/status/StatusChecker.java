/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core.status;

import android.content.Context;

import mm.purchasesdk.core.PurchaseStatus;
import mm.purchasesdk.core.model.AuthInfo;
import mm.purchasesdk.core.model.PurchaseConfig;

public class StatusChecker {

	public static int check(Context context, AuthInfo authInfo, PurchaseConfig config) {
		return PurchaseStatus.REFUSED;
	}
}
