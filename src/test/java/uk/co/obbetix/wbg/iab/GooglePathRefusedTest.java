/*
 * Checks how a Google billing run fails when Play refuses it. The binder comes from
 * MarketBillingService, which answers every request with RESPONSE_CODE 3. The run must end
 * RESULT_FAILED, with Vendor GOOGLE and the generic failure message.
 */
package uk.co.obbetix.wbg.iab;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.android.vending.billing.MarketBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GooglePathRefusedTest {

	@Test
	public void billingRefusedByInfoMediaTurnsToPlayWhoseStandInRefusesToo() throws Exception {
		BillingHost host = new BillingHost();
		// The GoogleHost is built around the binder that onBind returns but is not kept, so only
		// its constructor's effects reach the run below.
		new GoogleHost(Robolectric.buildService(MarketBillingService.class).create().get().onBind(new Intent()));

		ShadowActivity result = host.run(GoogleHost.properties());
		assertEquals(BillingActivity.RESULT_FAILED, result.getResultCode());
		Intent data = result.getResultIntent();
		assertEquals("GOOGLE", data.getStringExtra("Vendor"));
		assertEquals("The purchase failed!", data.getStringExtra("Message"));
	}
}
