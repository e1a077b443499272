/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core.auth;

import android.content.Context;

import mm.purchasesdk.core.model.AuthInfo;
import mm.purchasesdk.core.model.PurchaseConfig;

public class AuthManager {

	/** No licence is ever held: false, not authorised. */
	public static Boolean checkAuth(Context context, AuthInfo authInfo, PurchaseConfig config) {
		return Boolean.FALSE;
	}
}
