/*
 * Turns one ad response from JSON into a banner model that the ad view reads, and opens the ad's
 * click link when the view reports a tap. The constructor logs every key/value pair, then reads
 * the click URL, banner URL, banner flag, brand image, size and text. A key that is absent or JSON
 * null gets a default value. A JSONException raised while reading is passed to the optional
 * callback listener, as is any failure to start the browser in handleClick.
 */
package com.zenrenor.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Advertise {
	private final String TAG = "Advertise";

	private final String HAS_BANNER_CODE = "has_banner";
	private final String CLICK_URL_CODE = "click_url";
	private final String BANNER_URL_CODE = "banner_url";
	private final String TEXT_CODE = "text";
	private final String BRAND_IMAGE_CODE = "brand_image";
	private final String WIDTH_CODE = "width";
	private final String HEIGHT_CODE = "height";
	private boolean mHasBanner;
	private String mClickUrl;
	private String mBannerUrl;
	private String mText;
	private String mBrandImage;
	private JSONArray mJsonNames;
	private JSONArray mJsonValues;
	private Context mContext;
	private byte[] mImageByteArray;
	private int mWidth;
	private int mHeight;
	private AdvertiseView.AdvertiseViewCallbackListener mCallbackListener;

	/**
	 * The width and height arguments are stored first but are then overwritten by the JSON
	 * "width"/"height" values, which become 0 when missing. If a JSONException is thrown, fields
	 * read before the failing key keep their values and later ones stay unset.
	 */
	protected Advertise(Context context, JSONObject jsonObject, String add_url,
			AdvertiseView.AdvertiseViewCallbackListener callbackListener, int width,
			int height) {
		mContext = context;
		mCallbackListener = callbackListener;
		mWidth = width;
		mHeight = height;
		AdvertiseUtil.logMessage("ADD URL", Log.DEBUG, add_url);
		mJsonNames = jsonObject.names();
		try {
			mJsonValues = jsonObject.toJSONArray(mJsonNames);
			// An empty object has no names, and each field below takes its default.
			for (int key = 0; mJsonNames != null && key < mJsonNames.length(); key++) {
				AdvertiseUtil.logMessage(TAG,
						Log.DEBUG, "Key => " + mJsonNames.getString(key)
								+ " Value => " + mJsonValues.getString(key));
			}

			mClickUrl = jsonObject.isNull(CLICK_URL_CODE) ? ""
					: jsonObject.getString(CLICK_URL_CODE);
			// The extra query is always appended, so an absent click_url yields just "&" plus
			// add_url. For example, "x?id=1" with "src=a" gives "x?id=1&src=a".
			mClickUrl = mClickUrl + "&" + add_url;
			setBannerUrl(jsonObject.isNull(BANNER_URL_CODE) ? ""
					: jsonObject.getString(BANNER_URL_CODE));
			// Boolean.parseBoolean is true only for the text "true" in any letter case, so "1" or
			// "yes" gives false.
			setHasBanner(jsonObject.isNull(HAS_BANNER_CODE) ? false : Boolean
					.parseBoolean(jsonObject.getString(HAS_BANNER_CODE)));
			mBrandImage = jsonObject.isNull(BRAND_IMAGE_CODE) ? ""
					: jsonObject.getString(BRAND_IMAGE_CODE);
			mHeight = jsonObject.isNull(HEIGHT_CODE) ? 0 : Integer
					.parseInt(jsonObject.getString(HEIGHT_CODE));
			mWidth = jsonObject.isNull(WIDTH_CODE) ? 0 : Integer
					.parseInt(jsonObject.getString(WIDTH_CODE));
			mText = jsonObject.isNull(TEXT_CODE) ? "Text default"
					: jsonObject.getString(TEXT_CODE);

		} catch (JSONException e) {
			if (mCallbackListener != null) {
				mCallbackListener.onError(e);
			}
			e.printStackTrace();
		}
	}

	protected void handleClick() {
		AdvertiseUtil.logMessage("Click URL", Log.DEBUG, mClickUrl);
		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(mClickUrl));
		// NEW_TASK is needed because mContext may not be an Activity, and Android requires that
		// flag to start an activity from a non-Activity context.
		browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(browse);
		} catch (Exception e) {
			AdvertiseUtil.logMessage(null, Log.DEBUG,
					"Failed to open URL : " + mClickUrl);
			if (mCallbackListener != null) {
				mCallbackListener.onError(e);
			}
			e.printStackTrace();
		}
	}

	public boolean isHasBanner() {
		return mHasBanner;
	}

	public void setHasBanner(boolean mHasBanner) {
		this.mHasBanner = mHasBanner;
	}

	public String getBannerUrl() {
		return mBannerUrl;
	}

	public void setBannerUrl(String mBannerUrl) {
		this.mBannerUrl = mBannerUrl;
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		this.mText = text;
	}
}
