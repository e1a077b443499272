/*
 * Sends in-app billing requests to Google Play's billing service and routes the answers back. If
 * the static mService is bound, runRequest sends a request at once. Otherwise it starts a bind and
 * parks the request in mPendingRequests until onServiceConnected drains the queue. A sent request
 * that has an id waits in mSentRequests until a RESPONSE_CODE intent reaches onStartCommand, which
 * removes it and passes on the code. Purchase data arrives as PURCHASE_STATE_CHANGED, is checked
 * by the Security instance from resolveSecurityClass, handed to ResponseHandler and then
 * confirmed. The connection, both queues and Security are static, so every instance shares them.
 */
package uk.co.obbetix.wbg.iab.google.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;
import uk.co.obbetix.wbg.iab.core.common.LogUtilities;
import uk.co.obbetix.wbg.iab.core.common.StringResources;
import uk.co.obbetix.wbg.iab.core.component.Logger;

/**
 * Talks to Google Play's in-app billing service (version 2): binds to it, sends the requests and
 * takes the broadcasts BillingReceiver forwards, verifying purchase data with the caller's
 * Security class. Answers go to ResponseHandler.
 */
public class BillingService extends Service implements ServiceConnection {

	private static final String TAG = BaseUtilities.extractLocalClassName(BillingService.class);
	private static final String MARKET_BILLING_SERVICE = "com.android.vending.billing.MarketBillingService.BIND";

	private static IMarketBillingService mService;
	/**
	 * Requests made while unbound, kept first in, first out and emptied in that order once the
	 * connection comes up.
	 */
	private static final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Keyed by the REQUEST_ID Play returned. Only ids of 0 or more are stored, so the -1 default
	 * of a RESPONSE_CODE intent without an id matches nothing.
	 */
	private static final HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();
	/** Made once and kept: the nonces of the purchases asked for live in it. */
	private static Security mSecurity;

	/** Makes the Security subclass named in the application's meta-data, once. */
	public static synchronized void resolveSecurityClass(ApplicationInfo mApplicationInfo) {
		// Later calls return at once and keep the instance made first.
		if (mSecurity != null)
			return;
		final String strClass = mApplicationInfo == null || mApplicationInfo.metaData == null ? null
				: mApplicationInfo.metaData.getString(StringResources.GOOGLE_SECURITY_CLASSPATH);
		if (strClass == null) {
			if (Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), String.format(StringResources.BAD_MANIFEST_META_DATA_PROPERTY_TAG,
						StringResources.GOOGLE_SECURITY_CLASSPATH));
			return;
		}
		try {
			// The named class needs a public no-argument constructor. On any failure, including a
			// missing class, the error is logged and mSecurity stays null, so purchaseStateChanged
			// ignores purchase data.
			final Object mObject = Class.forName(strClass).newInstance();
			if (mObject instanceof Security)
				mSecurity = (Security) mObject;
			else if (Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), StringResources.SECURITY_CLASS_IS_INVALID);
		} catch (Exception e) {
			if (Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), StringResources.FAILED_TO_INSTANTIATE_GOOGLE_SECURITY_CLASS, e);
		}
	}

	/** Lets a BillingService made with new bind and send through the given context. */
	public void setContext(Context mContext) {
		// attachBaseContext supplies the base that bindService, unbindService and getPackageName
		// use, so it must be called before any request on an instance made with new.
		attachBaseContext(mContext);
	}

	@Override
	public IBinder onBind(Intent mIntent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent mIntent, int flags, int startId) {
		if (mIntent != null)
			handleCommand(mIntent);
		// Not sticky, so the system does not restart a killed service only to deliver a null
		// intent.
		return START_NOT_STICKY;
	}

	private void handleCommand(Intent mIntent) {
		final String strAction = mIntent.getAction();
		// This action asks Play for the purchase behind the single notification id it carries.
		if ("uk.co.obbetix.wbg.iab.GET_PURCHASE_INFORMATION".equals(strAction)) {
			new Notifications(StringResources.GET_PURCHASE_INFORMATION, new String[] { mIntent.getStringExtra("notification_id") }).runRequest();
		} else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(strAction)) {
			purchaseStateChanged(mIntent.getStringExtra("inapp_signed_data"), mIntent.getStringExtra("inapp_signature"));
		} else if ("com.android.vending.billing.RESPONSE_CODE".equals(strAction)) {
			// A request leaves mSentRequests on its first response. A missing or out-of-range code
			// becomes RESULT_ERROR through ResponseCode.valueOf.
			final BillingRequest mRequest = mSentRequests.remove(mIntent.getLongExtra("request_id", -1L));
			if (mRequest != null)
				mRequest.responseCodeReceived(Consts.ResponseCode.valueOf(mIntent.getIntExtra("response_code",
						Consts.ResponseCode.RESULT_ERROR.ordinal())));
		}
	}

	/** Hands the verified purchases on and tells Play they arrived. */
	private void purchaseStateChanged(String strSignedData, String strSignature) {
		if (mSecurity == null)
			return;
		final ArrayList<Security.VerifiedPurchase> mPurchases = mSecurity.verifyPurchase(strSignedData, strSignature);
		// Data that fails verification is neither passed on nor confirmed.
		if (mPurchases == null)
			return;
		ResponseHandler.purchasesResponse(this, mPurchases);
		// All notification ids are confirmed in one request. A purchase without an id is skipped,
		// and no request is sent when none remain.
		final ArrayList<String> mNotifyIds = new ArrayList<String>();
		for (Security.VerifiedPurchase mPurchase : mPurchases)
			if (mPurchase.strNotificationId != null)
				mNotifyIds.add(mPurchase.strNotificationId);
		if (!mNotifyIds.isEmpty())
			new Notifications(StringResources.CONFIRM_NOTIFICATIONS, mNotifyIds.toArray(new String[0])).runRequest();
	}

	/** Asks Play to sell the item; false when Play can't be reached. */
	public boolean requestPurchase(String strItemId, String strDeveloperPayload) {
		// Also returns true when the request was only queued behind a bind that has started.
		return new RequestPurchase(strItemId, strDeveloperPayload).runRequest();
	}

	/** Safe when never bound. */
	public void unbind() {
		try {
			// unbindService throws IllegalArgumentException for a connection that was never
			// registered.
			unbindService(this);
		} catch (IllegalArgumentException e) {
			// not bound
		}
	}

	private boolean bindToMarketBillingService() {
		if (Logger.LOG_LEVEL_INFO)
			Log.i(LogUtilities.formatMessage(TAG), StringResources.BINDING_TO_MARKET_BILLING_sERVICE);
		try {
			// setPackage makes the service intent explicit, which bindService requires on newer
			// Android versions. A true result means the bind has started, not that the service is
			// connected.
			return bindService(new Intent(MARKET_BILLING_SERVICE).setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			if (Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), StringResources.COULD_NOT_BIND_TO_SERVICE, e);
			return false;
		}
	}

	public void onServiceConnected(ComponentName mName, IBinder mBinder) {
		if (Logger.LOG_LEVEL_INFO)
			Log.i(LogUtilities.formatMessage(TAG), StringResources.BILLING_SERVICE_IS_CONNECTED);
		// mService is set before the queue is drained, so each queued runIfConnected sees the
		// connection; requests run in the order they were queued.
		mService = IMarketBillingService.Stub.asInterface(mBinder);
		BillingRequest mRequest;
		while ((mRequest = mPendingRequests.poll()) != null)
			mRequest.runIfConnected();
	}

	public void onServiceDisconnected(ComponentName mName) {
		if (Logger.LOG_LEVEL_WARNING)
			Log.w(LogUtilities.formatMessage(TAG), StringResources.BILLING_SERVICE_IS_DISCONNECTED);
		// With mService null, the next runRequest binds again.
		mService = null;
	}

	/** A request to Play; it waits for the connection when Play is not bound yet. */
	abstract class BillingRequest {

		/**
		 * A request ends in one of three ways: sent now (true), queued behind a bind that started
		 * (true), or failed to bind (false).
		 */
		boolean runRequest() {
			if (runIfConnected())
				return true;
			if (bindToMarketBillingService()) {
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		boolean runIfConnected() {
			if (mService == null)
				return false;
			try {
				final long intRequestId = run();
				// A request that got no id from Play, or that already reported its own result,
				// counts as sent but is not tracked.
				if (intRequestId >= 0)
					mSentRequests.put(intRequestId, this);
				return true;
			} catch (RemoteException e) {
				if (Logger.LOG_LEVEL_WARNING)
					Log.w(LogUtilities.formatMessage(TAG), StringResources.REMOVE_BILLING_SERVICE_CRASHED, e);
				// Dropping the dead binder makes the next request bind again.
				mService = null;
				return false;
			}
		}

		Bundle makeRequestBundle(String strMethod) {
			final Bundle mRequest = new Bundle();
			mRequest.putString("BILLING_REQUEST", strMethod);
			// Every request names its billing method, API version 2 and this app's package.
			mRequest.putInt("API_VERSION", 2);
			mRequest.putString("PACKAGE_NAME", getPackageName());
			return mRequest;
		}

		/** Sends the request; the request id to wait for an answer to, or -1. */
		abstract long run() throws RemoteException;

		void responseCodeReceived(Consts.ResponseCode mResponseCode) {
		}
	}

	public class RequestPurchase extends BillingRequest {

		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String strItemId, String strDeveloperPayload) {
			mProductId = strItemId;
			mDeveloperPayload = strDeveloperPayload;
		}

		@Override
		long run() throws RemoteException {
			final Bundle mRequest = makeRequestBundle(StringResources.REQUEST_PURCHASE);
			mRequest.putString("ITEM_ID", mProductId);
			if (mDeveloperPayload != null)
				mRequest.putString("DEVELOPER_PAYLOAD", mDeveloperPayload);
			final Bundle mResponse = mService.sendBillingRequest(mRequest);
			// An answer without a RESPONSE_CODE counts as RESULT_ERROR.
			final Consts.ResponseCode mCode = Consts.ResponseCode.valueOf(mResponse.getInt("RESPONSE_CODE",
					Consts.ResponseCode.RESULT_ERROR.ordinal()));
			final PendingIntent mPendingIntent = mResponse.getParcelable("PURCHASE_INTENT");
			if (mCode != Consts.ResponseCode.RESULT_OK || mPendingIntent == null) {
				// A failure is reported at once and returns -1, so nothing waits in mSentRequests.
				// RESULT_OK without a PURCHASE_INTENT is reported as RESULT_ERROR.
				responseCodeReceived(mCode == Consts.ResponseCode.RESULT_OK ? Consts.ResponseCode.RESULT_ERROR : mCode);
				return -1;
			}
			// On success the checkout page is launched, and the request id is kept for the later
			// RESPONSE_CODE broadcast.
			ResponseHandler.buyPageIntentResponse(mPendingIntent, new Intent());
			return mResponse.getLong("REQUEST_ID", -1);
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode mResponseCode) {
			ResponseHandler.responseCodeReceived(BillingService.this, this, mResponseCode);
		}
	}

	public class RestoreTransactions extends BillingRequest {

		@Override
		long run() throws RemoteException {
			final Bundle mRequest = makeRequestBundle(StringResources.RESTORE_TRANSACTIONS);
			// The nonce comes from mSecurity, which must already be set; the restored purchases
			// come back as PURCHASE_STATE_CHANGED.
			mRequest.putLong("NONCE", mSecurity.generateNonce());
			return mService.sendBillingRequest(mRequest).getLong("REQUEST_ID", -1);
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode mResponseCode) {
			ResponseHandler.responseCodeReceived(BillingService.this, this, mResponseCode);
		}
	}

	/**
	 * Asks Play about notifications: for the purchases behind them (GET_PURCHASE_INFORMATION, with
	 * a nonce the answer must carry), or tells it they arrived (CONFIRM_NOTIFICATIONS).
	 */
	class Notifications extends BillingRequest {

		private final String strMethod;
		private final String[] mNotifyIds;

		Notifications(String strMethod, String[] mNotifyIds) {
			this.strMethod = strMethod;
			this.mNotifyIds = mNotifyIds;
		}

		@Override
		long run() throws RemoteException {
			final Bundle mRequest = makeRequestBundle(strMethod);
			// Only the information request carries a nonce, while a confirmation sends just the
			// ids. This class keeps the base responseCodeReceived, which does nothing, so its
			// response code has no effect.
			if (StringResources.GET_PURCHASE_INFORMATION.equals(strMethod))
				mRequest.putLong("NONCE", mSecurity.generateNonce());
			mRequest.putStringArray("NOTIFY_IDS", mNotifyIds);
			return mService.sendBillingRequest(mRequest).getLong("REQUEST_ID", -1);
		}
	}
}
