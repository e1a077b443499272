package com.zenrenor.sdk.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad example (see README): builds an AdvertiseView from the JSON text in -Djson and the add url
 * in -Dadd, taps it and prints the Intent that was started. Not part of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

	@Test
	public void showAndTap() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		AdvertiseView ad = new AdvertiseView(context, new JSONObject(System.getProperty("json", "{}")), System.getProperty("add", ""),
				e -> System.out.println("[error] " + e), 320, 50);
		System.out.println("[ad] " + ad.getText());
		ad.performClick();
		Intent intent = shadowOf(context).getNextStartedActivity();
		System.out.println("[intent] " + (intent == null ? "none" : intent.getAction() + " " + intent.getDataString()));
	}
}
