/*
 * Drives a Google purchase that succeeds, against a scripted Play binder. SellingPlay answers
 * REQUEST_PURCHASE with a PendingIntent and an IN_APP_NOTIFY broadcast. It answers
 * GET_PURCHASE_INFORMATION with purchase data signed by TestSecurity's private key, and it records
 * CONFIRM_NOTIFICATIONS. The test then checks the result extras and reruns the transactions job
 * until the purchase is listed.
 */
package uk.co.obbetix.wbg.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IMarketBillingService;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import uk.co.obbetix.wbg.iab.core.common.ClassUtilities;
import uk.co.obbetix.wbg.iab.google.service.TestSecurity;
import uk.co.obbetix.wbg.iab.infomedia.TransactionItem;

@RunWith(RobolectricTestRunner.class)
public class GooglePathSoldTest {

	/** Play made to sell, as the test alone can: it notifies, then sends the signed purchase. */
	static class SellingPlay extends IMarketBillingService.Stub {

		/**
		 * Broadcasts are sent through this application context, and purchase data is built in
		 * sendBillingRequest.
		 */
		final Context context = RuntimeEnvironment.getApplication();
		/**
		 * Counts requests so that each response carries a new REQUEST_ID; the first request gets
		 * 1.
		 */
		long requests;
		String sku;
		/**
		 * Kept from REQUEST_PURCHASE so the signed data sent later echoes the same item and
		 * payload.
		 */
		String payload;
		boolean confirmed;

		@Override
		public Bundle sendBillingRequest(Bundle request) {
			String method = request.getString("BILLING_REQUEST");
			Bundle response = new Bundle();
			response.putInt("RESPONSE_CODE", 0);
			response.putLong("REQUEST_ID", ++requests);
			if ("REQUEST_PURCHASE".equals(method)) {
				sku = request.getString("ITEM_ID");
				payload = request.getString("DEVELOPER_PAYLOAD");
				// Android 12 and later require PendingIntent flags to state mutability, so
				// FLAG_IMMUTABLE is given.
				response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, 0, new Intent("checkout"), PendingIntent.FLAG_IMMUTABLE));
				// The notification id "n1" matches the notificationId put into the signed purchase
				// data below.
				broadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n1"));
			} else if ("GET_PURCHASE_INFORMATION".equals(method)) {
				// The nonce is read back from the request, so the data carries one the caller's
				// Security generated. State 0 is read as PURCHASED, as SecurityTest shows.
				String data = TestSecurity.purchaseData(request.getLong("NONCE"), "n1", "GPA.1234", sku, 0, payload);
				try {
					broadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").putExtra("inapp_signed_data", data)
							.putExtra("inapp_signature", TestSecurity.sign(data, TestSecurity.privateKey())));
				} catch (Exception e) {
					// sendBillingRequest declares no checked exceptions here, so a signing failure
					// is rethrown unchecked.
					throw new IllegalStateException(e);
				}
			} else if ("CONFIRM_NOTIFICATIONS".equals(method)) {
				confirmed = true;
			}
			return response;
		}

		private void broadcast(Intent intent) {
			// setPackage limits the broadcast to receivers in this application's own package.
			context.sendBroadcast(intent.setPackage(context.getPackageName()));
		}
	}

	@Test
	public void madeToSellItEndsOkWithVendorGoogleAndTheOrderIdAndLogsTheTransaction() throws Exception {
		BillingHost host = new BillingHost();
		SellingPlay play = new SellingPlay();
		final GoogleHost google = new GoogleHost(play);

		ShadowActivity result = host.run(GoogleHost.properties(), google::runStartedServices);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		Intent data = result.getResultIntent();
		assertEquals("GOOGLE", data.getStringExtra("Vendor"));
		assertEquals("GPA.1234", data.getStringExtra("Google.OrderID"));
		assertEquals("coins100", data.getStringExtra("Google.ItemID"));
		assertEquals("player1", data.getStringExtra("Google.DeveloperPayload"));
		// Set only when a CONFIRM_NOTIFICATIONS request reached SellingPlay.
		assertTrue("Play was not told the purchase arrived", play.confirmed);

		Vector<TransactionItem> logged = new Vector<TransactionItem>();
		// The transaction may not be listed on the first call, so the job is rerun until an item
		// appears or 10000 ms pass. After the deadline, logged is still empty and the size check
		// fails with 0.
		long end = System.currentTimeMillis() + 10000;
		while (logged.isEmpty() && System.currentTimeMillis() < end) {
			ShadowActivity listed = host.run(BillingHost.properties(Task.BILLING_TRANSACTIONS).toBundle());
			@SuppressWarnings("unchecked")
			Vector<TransactionItem> items = (Vector<TransactionItem>) ClassUtilities.deserializeObject(listed.getResultIntent().getByteArrayExtra("Data"));
			logged = items;
		}
		assertEquals(1, logged.size());
		// The logged PT is the item id that was sold.
		assertEquals("coins100", logged.get(0).getPT());
	}
}
