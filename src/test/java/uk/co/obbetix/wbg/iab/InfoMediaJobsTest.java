/*
 * Runs BillingActivity's InfoMedia jobs through BillingHost. A default billing run must fail with
 * the server's refusal text. A transaction logged by one run must be listed by a second run with
 * the same TXID. Missing extras and a missing user name must each give their own result code and
 * message.
 */
package uk.co.obbetix.wbg.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import uk.co.obbetix.wbg.iab.core.common.ClassUtilities;
import uk.co.obbetix.wbg.iab.infomedia.TransactionItem;

/** BillingActivity's InfoMedia jobs as a caller starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InfoMediaJobsTest {

	/**
	 * Rebuilt before each test by setUp.
	 */
	private BillingHost host;

	@Before
	public void setUp() throws Exception {
		host = new BillingHost();
	}

	@Test
	public void defaultBillingIsRefusedByTheStandInAndFailsWithVendorInfoMedia() {
		BillingProperties properties = BillingHost.properties(Task.DEFAULT_BILLING);
		// The '&' checks that the description survives XML escaping on the server and parsing
		// back: InfoMediaServer.element writes it as &amp;.
		properties.setItemDescription("100 coins & 1 save");
		ShadowActivity result = host.run(properties.toBundle());
		assertEquals(BillingActivity.RESULT_FAILED, result.getResultCode());
		Intent data = result.getResultIntent();
		assertEquals("INFOMEDIA", data.getStringExtra("Vendor"));
		// Only a prefix is compared because the server's Description goes on with "was not charged
		// to" and the MX number.
		assertTrue(data.getStringExtra("Detailed.Message"), data.getStringExtra("Detailed.Message")
				.startsWith("The call to Send Bill With IMEI failed: No operator billing here: 1.99 for '100 coins & 1 save'"));
	}

	@Test
	public void aLoggedTransactionIsListedByTheTransactionsJob() throws Exception {
		Bundle log = BillingHost.properties(Task.DEFAULT_BILLING).toBundle();
		// The task is replaced by a class object, so the same properties run the log job instead
		// of billing.
		log.putSerializable(Property.TASK, TaskType.InfoMedia.LogTransaction.class);
		ShadowActivity logged = host.run(log);
		assertEquals(Activity.RESULT_OK, logged.getResultCode());
		String txid = logged.getResultIntent().getStringExtra("InfoMedia.TransactionID");

		ShadowActivity listed = host.run(BillingHost.properties(Task.BILLING_TRANSACTIONS).toBundle());
		assertEquals(Activity.RESULT_OK, listed.getResultCode());
		assertEquals("INFOMEDIA", listed.getResultIntent().getStringExtra("Vendor"));
		@SuppressWarnings("unchecked")
		Vector<TransactionItem> items = (Vector<TransactionItem>) ClassUtilities.deserializeObject(listed.getResultIntent().getByteArrayExtra("Data"));
		assertEquals(1, items.size());
		// The TXID returned by the log run must be the one the list run reports.
		assertEquals(txid, items.get(0).getTXID());
		assertEquals("coins100", items.get(0).getPT());
	}

	@Test
	public void noExtrasGiveBadBundleAndAMissingUsernameBadProperty() {
		// With null extras the run stops at bundle validation.
		ShadowActivity none = host.run(null);
		assertEquals(BillingActivity.BAD_BUNDLE, none.getResultCode());
		assertEquals("No bundle properties were supplied!", none.getResultIntent().getStringExtra("Message"));

		Bundle extras = BillingHost.properties(Task.DEFAULT_BILLING).toBundle();
		// Only the user name is removed, so the failure is a bad property and not a bad bundle.
		extras.remove("InfoMedia.Username");
		ShadowActivity noUser = host.run(extras);
		assertEquals(BillingActivity.BAD_PROPERTY, noUser.getResultCode());
		assertEquals("Property username is invalid!", noUser.getResultIntent().getStringExtra("Message"));
	}
}
