package uk.co.obbetix.wbg.iab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.obbetix.wbg.iab.core.common.StringResources;
import uk.co.obbetix.wbg.iab.google.service.BillingService;
import uk.co.obbetix.wbg.iab.google.service.TestSecurity;

/**
 * The host's part of the Google Play path under Robolectric: the caller's Security class named in
 * the application's meta-data, Play's billing service bound to the given binder, and the library's
 * BillingService run for each intent started for it.
 */
public class GoogleHost {

	private final Application application = RuntimeEnvironment.getApplication();

	public GoogleHost(IBinder play) {
		Bundle metaData = new Bundle();
		metaData.putString(StringResources.GOOGLE_SECURITY_CLASSPATH, TestSecurity.class.getName());
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData = metaData;
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"), play);
	}

	/** Runs BillingService for the intents BillingReceiver started it with. */
	public void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(application).getNextStartedService()) != null)
			Robolectric.buildService(BillingService.class, intent).create().startCommand(0, 1);
	}

	/** Properties for default billing that turns to Google Play when InfoMedia fails. */
	public static Bundle properties() {
		BillingProperties properties = BillingHost.properties(Task.DEFAULT_BILLING);
		properties.setBillViaGoogleOnError(true);
		properties.setItemSKU("coins100");
		properties.setDeveloperPayload("player1");
		return properties.toBundle();
	}
}
