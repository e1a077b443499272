/*
 * Runs the billing library's BillingActivity once for each job named in the jobs system property,
 * which defaults to billing, log and transactions. Each job builds BillingProperties from -D
 * options with fixed defaults and starts the activity through BillingHost. Between looper turns,
 * GoogleHost runs any BillingService started for Google Play. Each job prints its result code and
 * every extra of the result intent, plus each deserialized TransactionItem when the extras carry a
 * Data byte array.
 */
package uk.co.obbetix.wbg.iab;

import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.MarketBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import uk.co.obbetix.wbg.iab.core.common.ClassUtilities;
import uk.co.obbetix.wbg.iab.infomedia.TransactionItem;

/**
 * The billing example (see README): starts BillingActivity for each job in -Djobs (billing, log,
 * transactions) with the properties given as -D options, against the stand-in InfoMedia server
 * and the stand-in Play service, and prints each result code and its extras. Not part of the test
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {

	@Test
	public void run() throws Exception {
		BillingHost host = new BillingHost();
		// Binding Play's billing intent to the binder of a MarketBillingService built here keeps
		// the Google path inside this process.
		GoogleHost google = new GoogleHost(Robolectric.buildService(MarketBillingService.class).create().get().onBind(new Intent()));
		for (String job : System.getProperty("jobs", "billing,log,transactions").split(",")) {
			BillingProperties properties = new BillingProperties();
			// Only the transactions job asks for BILLING_TRANSACTIONS; billing and log both start
			// from DEFAULT_BILLING, and log overrides its task extra further on.
			properties.setTask("transactions".equals(job) ? Task.BILLING_TRANSACTIONS : Task.DEFAULT_BILLING);
			properties.setUsername(System.getProperty("username", "player1"));
			properties.setPassword(System.getProperty("password", "secret"));
			properties.setBPID(System.getProperty("bpid", "42"));
			properties.setPT(System.getProperty("pt", "coins100"));
			properties.setAmount(System.getProperty("amount", "1.99"));
			properties.setItemDescription(System.getProperty("description", "100 coins"));
			// Boolean.getBoolean reads the google system property, so the fallback to Google Play
			// stays off unless -Dgoogle=true is given.
			properties.setBillViaGoogleOnError(Boolean.getBoolean("google"));
			properties.setItemSKU(System.getProperty("sku", "coins100"));
			Bundle extras = properties.toBundle();
			// For the log job, the TASK extra that toBundle wrote is replaced with the
			// LogTransaction task class.
			if ("log".equals(job))
				extras.putSerializable(Property.TASK, TaskType.InfoMedia.LogTransaction.class);
			// runStartedServices runs in each looper turn, so any service the activity starts is
			// run before the host checks again whether the activity has finished.
			ShadowActivity result = host.run(extras, google::runStartedServices);
			System.out.println("[" + job + "] result " + result.getResultCode());
			// The activity may finish without a result intent; then data is null and nothing
			// beyond the result code is printed.
			Bundle data = result.getResultIntent() == null ? null : result.getResultIntent().getExtras();
			if (data != null)
				for (String key : data.keySet())
					System.out.println("[" + job + "]   " + key + " = " + data.get(key));
			// Data holds a serialized List of TransactionItem, read back through
			// ClassUtilities.deserializeObject.
			if (data != null && data.getByteArray("Data") != null)
				for (Object item : (java.util.List<?>) ClassUtilities.deserializeObject(data.getByteArray("Data"))) {
					TransactionItem t = (TransactionItem) item;
					System.out.println("[" + job + "]   transaction " + t.getTXID() + " " + t.getPT() + " " + t.getStatus() + " " + t.getDateTime());
				}
		}
	}
}
