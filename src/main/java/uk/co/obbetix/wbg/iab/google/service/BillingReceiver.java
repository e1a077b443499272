package uk.co.obbetix.wbg.iab.google.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import uk.co.obbetix.wbg.iab.core.common.LogUtilities;
import uk.co.obbetix.wbg.iab.core.component.Logger;

/**
 * Forwards Google Play billing broadcasts to BillingService as explicit service intents, carrying
 * the same extras under the same keys.
 */
public class BillingReceiver extends BroadcastReceiver
{
	private static final String TAG = "BillingReceiver";

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context mContext, Intent mIntent)
	{
		// Retrieve the application info, including its meta-data
		ApplicationInfo mApplicationInfo = null;
		// If the lookup fails, the error is logged and a null ApplicationInfo is still passed to
		// resolveSecurityClass.
		try
		{
			mApplicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch(final PackageManager.NameNotFoundException e) 
		{
			if(Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), String.format("Manifest property tag %1$s was not found or is invalid. Please refer to the official documentation for advice how to configure the project manifest", "meta-data"));
		}

		// Resolve the security class from the application info
		BillingService.resolveSecurityClass(mApplicationInfo);
		
		// Get the action of the intent received
		final String mAction = mIntent.getAction();
		
		// The constant goes on the left so a null action does not throw. A null or unknown action
		// falls through to the warning.
		if("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(mAction))
		{
			// Invoked when a Google Play in-app purchase has been made on the device
			String strSignedData = mIntent.getStringExtra("inapp_signed_data");
			String strSignature = mIntent.getStringExtra("inapp_signature");
			purchaseStateChanged(mContext, strSignedData, strSignature);
		}
		else if("com.android.vending.billing.IN_APP_NOTIFY".equals(mAction))
		{
			// Invoked when a Google Play notification has been received
			final String strNotifyId = mIntent.getStringExtra("notification_id");
			notify(mContext, strNotifyId);
		}
		else if("com.android.vending.billing.RESPONSE_CODE".equals(mAction))
		{
			// A missing request ID becomes -1. A missing response code becomes the ordinal of
			// RESULT_ERROR, so it is treated as an error.
			final long intRequestId = mIntent.getLongExtra("request_id", -1L);
			final int intResponseCodeIndex = mIntent.getIntExtra("response_code", Consts.ResponseCode.RESULT_ERROR.ordinal());
			checkResponseCode(mContext, intRequestId, intResponseCodeIndex);
		}
		else if(Logger.LOG_LEVEL_WARNING)
			Log.w(LogUtilities.formatMessage(TAG), "Unexpected action : " + mAction);
	}

	/**
	 * This is called when an in-app purchase has been made on the device.
	 * It starts the billing service with the {@code PURCHASE_STATE_CHANGED} action.
	 * 
	 * @param mContext				The context of the current application.
	 * @param 	strSignedData		The signed value of the purchase.
	 * @param 	strSignature		The signature used to verify that the object is the same as the object that was signed by Google Play.
	 */
	private void purchaseStateChanged(Context mContext, String strSignedData, String strSignature)
	{
		// The Play action string is reused, and setClass sends the intent only to BillingService,
		// not as a broadcast.
		Intent intent = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
		intent.setClass(mContext, BillingService.class);
		intent.putExtra("inapp_signed_data", strSignedData);
		intent.putExtra("inapp_signature", strSignature);
		mContext.startService(intent);
	}
	
	/**
	 * This is called when a notification from Google Play has been received.
	 * It starts the billing service with the {@code GET_PURCHASE_INFORMATION} action.
	 * 
	 * @param mContext				The context of the current application.
	 * @param 	strNotifyId 		Used to request information on the purchases that were 
	 * 								made from the notification.
	 */
	private void notify(Context mContext, String strNotifyId)
	{
		// Unlike the other two forwards, this one changes the action to the library's own
		// GET_PURCHASE_INFORMATION.
		Intent intent = new Intent("uk.co.obbetix.wbg.iab.GET_PURCHASE_INFORMATION");
		intent.setClass(mContext, BillingService.class);
		intent.putExtra("notification_id", strNotifyId);
		mContext.startService(intent);
	}
	
	/**
	 * This is called when the server has responded to an in-app purchase request.
	 * It starts the billing service with the {@code RESPONSE_CODE} action.
	 * 
	 * @param mContext				The context of the current application.
	 * @param 	intRequestId 		The unique request ID.
	 * @param 	intResponseCodeIndex	The ordinal value of the {@code ResponseCode} enumeration.
	 */
	private void checkResponseCode(Context mContext, long intRequestId, int intResponseCodeIndex)
	{
		Intent intent = new Intent("com.android.vending.billing.RESPONSE_CODE");
		intent.setClass(mContext, BillingService.class);
		// This stays a long extra, so the service must read it with getLongExtra.
		intent.putExtra("request_id", intRequestId);
		intent.putExtra("response_code", intResponseCodeIndex);
		mContext.startService(intent);
	}
}
