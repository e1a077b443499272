/* Stand-in for Google Play's in-app billing service (version 2), which can't be had: it answers
 * unpaid. Every purchase is refused (RESULT_BILLING_UNAVAILABLE) and nothing was ever bought. */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class MarketBillingService extends Service {

	/** Play's RESULT_BILLING_UNAVAILABLE. */
	static final int RESULT_BILLING_UNAVAILABLE = 3;

	private long requests;

	private final IMarketBillingService.Stub binder = new IMarketBillingService.Stub() {
		@Override
		public Bundle sendBillingRequest(Bundle request) {
			Bundle response = new Bundle();
			response.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
			response.putLong("REQUEST_ID", ++requests);
			return response;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
