package uk.co.obbetix.wbg.iab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import infomedia.InfoMediaServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part of running the billing library under Robolectric: the device's IMEI and the
 * permission to read it, the stand-in InfoMedia server, and starting BillingActivity as a caller
 * does, waiting for its result.
 */
public class BillingHost {

	public static final String IMEI = "356938035643809";

	public BillingHost() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		InfoMediaServer.start();
	}

	/** Starts BillingActivity with the extras and waits until it has finished. */
	public ShadowActivity run(Bundle extras) {
		return run(extras, null);
	}

	/** The same, doing the host's part in each turn of the main looper. */
	public ShadowActivity run(Bundle extras, Runnable host) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class);
		if (extras != null)
			intent.putExtras(extras);
		ActivityController<BillingActivity> controller = Robolectric.buildActivity(BillingActivity.class, intent).setup();
		Activity activity = controller.get();
		long end = System.currentTimeMillis() + 20000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (host != null)
				host.run();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		return shadowOf(activity);
	}

	/** The properties a caller gives for InfoMedia. */
	public static BillingProperties properties(Task task) {
		BillingProperties properties = new BillingProperties();
		properties.setTask(task);
		properties.setUsername("player1");
		properties.setPassword("secret");
		properties.setBPID("42");
		properties.setPT("coins100");
		properties.setAmount("1.99");
		properties.setItemDescription("100 coins");
		return properties;
	}
}
