package com.zenrenor.sdk.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Shows one ad: builds an Advertise from the ad server's JSON object handed in by the caller,
 * shows its text and opens its click URL when tapped. A failure to build it reaches the listener.
 */
public class AdvertiseView extends TextView {

	public interface AdvertiseViewCallbackListener {
		void onError(Exception e);
	}

	private Advertise advertise;

	public AdvertiseView(Context context, JSONObject jsonObject, String addUrl, AdvertiseViewCallbackListener callbackListener,
			int width, int height) {
		super(context);
		try {
			advertise = new Advertise(context, jsonObject, addUrl, callbackListener, width, height);
			setText(advertise.getText());
		} catch (RuntimeException e) {
			if (callbackListener != null)
				callbackListener.onError(e);
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (advertise != null)
					advertise.handleClick();
			}
		});
	}
}
