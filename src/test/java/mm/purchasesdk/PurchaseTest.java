/*
 * Runs Purchase.init and Purchase.order as the game calls them, with a Recorder listener, and
 * polls the main looper until the listener's callbacks have run. The first test uses the real
 * order path and expects a refusal; the second shadows OrderManager.order, which the
 * instrumentedPackages setting lets Robolectric replace, so the order succeeds and the reported
 * code and data can be checked.
 */
package mm.purchasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import mm.purchasesdk.core.PurchaseStatus;
import mm.purchasesdk.core.model.AuthInfo;
import mm.purchasesdk.core.model.PurchaseConfig;
import mm.purchasesdk.core.order.OrderManager;

/** TaskThread's rules, run through Purchase as the game calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "mm.purchasesdk.core.order")
public class PurchaseTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Recorder recorder = new Recorder();

	@Test
	public void initEndsWith100AndARefusedOrderReachesTheListenerWithItsCodeAndNoData() {
		Purchase purchase = Purchase.getInstance();
		purchase.init(context, recorder);
		// init answers through the listener, so the test waits for the callback before ordering.
		await(() -> recorder.initCode != null);
		assertEquals(100, recorder.initCode.intValue());

		purchase.order(context, "30000804031102", recorder);
		await(() -> recorder.billingCode != null);
		assertEquals(PurchaseStatus.REFUSED, recorder.billingCode.intValue());
		// A refused order passes no data map to the listener.
		assertNull(recorder.billingData);
	}

	@Test
	@Config(shadows = PayingOrderManager.class)
	public void aPaidOrderAnswered104ReachesTheListenerAs102AndTheConfigKeepsTheOrder() {
		Purchase purchase = Purchase.getInstance();
		purchase.init(context, recorder);
		purchase.order(context, "30000804031101", recorder);
		await(() -> recorder.billingCode != null);

		// The shadow returns ALREADY_ORDERED, but the listener must be told 102.
		assertEquals(102, recorder.billingCode.intValue());
		assertEquals("ORDER-30000804031101", recorder.billingData.get("OrderId"));
		assertEquals("30000804031101", recorder.billingData.get("Paycode"));
		// The shadow kept the config passed to OrderManager; the test expects Purchase to have
		// written the returned extras into it.
		PurchaseConfig config = PayingOrderManager.config;
		assertEquals("ORDER-30000804031101", config.getOrderId());
		assertEquals("30", config.getLeftDay());
		assertEquals("1", config.getOrderType());
	}

	/**
	 * Polls for up to 5 s, idling the main looper each pass so callbacks posted there run, and
	 * yielding so the purchase thread can progress; fails with a message if nothing answers.
	 */
	private static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertTrue("no answer from the purchase task thread", done.getAsBoolean());
	}

	/** Makes the stand-in sell: code that lies among the tests alone. */
	@Implements(OrderManager.class)
	public static class PayingOrderManager {

		/**
		 * Static because the shadowed method is static; holds the config of the last order only.
		 */
		static PurchaseConfig config;

		@Implementation
		protected static int order(Context context, AuthInfo authInfo, Bundle extras, PurchaseConfig purchaseConfig) {
			// Fills the extras as a paid order would, keyed by the pay code the caller supplied.
			config = purchaseConfig;
			extras.putString("OrderId", "ORDER-" + extras.getString("Paycode"));
			extras.putString("LeftDay", "30");
			extras.putString("OrderType", "1");
			return PurchaseStatus.ALREADY_ORDERED;
		}
	}

	private static class Recorder implements OnPurchaseListener {

		volatile Integer initCode;
		volatile Integer billingCode;
		/**
		 * volatile so the await loop sees values set by callbacks on whichever thread runs them.
		 */
		volatile HashMap billingData;

		public void onBeforeApply() {
		}

		public void onAfterApply() {
		}

		public void onBeforeDownload() {
		}

		public void onAfterDownload() {
		}

		public void onInitFinish(int code) {
			initCode = code;
		}

		public void onBillingFinish(int code, HashMap data) {
			// The data is written before the code, so once await sees billingCode the map is
			// already visible.
			billingData = data;
			billingCode = code;
		}

		public void onQueryFinish(int code, HashMap data) {
		}

		public void onUnsubscribeFinish(int code) {
		}
	}
}
