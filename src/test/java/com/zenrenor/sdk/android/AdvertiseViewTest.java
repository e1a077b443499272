/*
 * Robolectric tests of AdvertiseView. Each test builds a view from a JSON object with the add url
 * "uid=7", collects reported errors in a list, and checks the shown text, the activity a tap
 * starts, and the errors.
 */
package com.zenrenor.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseViewTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final List<Exception> errors = new ArrayList<Exception>();

	private AdvertiseView view(String json) throws Exception {
		return new AdvertiseView(context, new JSONObject(json), "uid=7", e -> errors.add(e), 320, 50);
	}

	@Test
	public void aTapOpensTheClickUrlJoinedWithTheAddUrl() throws Exception {
		AdvertiseView ad = view("{\"text\":\"Jump more\",\"click_url\":\"http://ads.example/c?id=3\",\"width\":\"320\",\"height\":\"50\"}");
		assertEquals("Jump more", ad.getText().toString());

		ad.performClick();
		Intent intent = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The expected data is the click url followed by "&uid=7".
		assertEquals("http://ads.example/c?id=3&uid=7", intent.getDataString());
		assertTrue(errors.isEmpty());
	}

	@Test
	public void anEmptyAdShowsTheDefaultText() throws Exception {
		assertEquals("Text default", view("{}").getText().toString());
		assertTrue(errors.isEmpty());
	}

	@Test
	public void aValueOfTheWrongKindReachesTheListener() throws Exception {
		// A width that is not a number must report exactly one NumberFormatException and leave the
		// ad with nothing to open on a tap.
		AdvertiseView ad = view("{\"text\":\"Jump more\",\"width\":\"wide\"}");
		assertEquals(1, errors.size());
		assertTrue(errors.get(0) instanceof NumberFormatException);
		ad.performClick();
		// A null result means the tap started no activity.
		assertEquals(null, shadowOf(context).getNextStartedActivity());
	}
}
