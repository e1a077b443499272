package com.zenrenor.sdk.android;

import android.util.Log;

/** Logging for the ad library. */
public class AdvertiseUtil {

	/** Logs the message under the tag at the android.util.Log level (Log.DEBUG, ...). */
	public static void logMessage(String tag, int level, String message) {
		Log.println(level, String.valueOf(tag), String.valueOf(message));
	}
}
