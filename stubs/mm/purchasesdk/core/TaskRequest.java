/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core;

import mm.purchasesdk.core.model.AuthInfo;

/** One task sent to the TaskThread. */
public class TaskRequest {

	/** The stand-in has no one to authorise: the request ends with the status code set (240). */
	public void requestAuth(AuthInfo authInfo) {
		authInfo.getResultHandler().obtainMessage(2, PurchaseStatus.getStatusCode(), 0, this).sendToTarget();
	}
}
