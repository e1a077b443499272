/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core.setup;

import android.content.Context;

import mm.purchasesdk.core.PurchaseStatus;
import mm.purchasesdk.core.TaskRequest;
import mm.purchasesdk.core.model.PurchaseConfig;
import mm.purchasesdk.core.util.SdkState;

public class InitManager {

	/** Init needs no server: it is done (100) and need not run again. */
	public static int initialize(Context context, TaskRequest request, PurchaseConfig config) {
		SdkState.setInitRequired(Boolean.FALSE);
		PurchaseStatus.setStatusCode(PurchaseStatus.INIT_OK);
		return PurchaseStatus.INIT_OK;
	}
}
