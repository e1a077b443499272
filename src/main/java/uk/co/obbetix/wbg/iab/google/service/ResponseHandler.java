/*
 * Relays billing-service results to one purchase observer held in a static field, and drops each
 * notification when no observer is set. register and unregister swap that field under the class
 * lock. Purchase lists are delivered on a new thread that takes the same lock, while the other
 * callbacks run on the caller's thread.
 */
package uk.co.obbetix.wbg.iab.google.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import uk.co.obbetix.wbg.iab.core.common.LogUtilities;
import uk.co.obbetix.wbg.iab.core.component.Logger;

public class ResponseHandler
{
	private static final String TAG = "ResponseHandler";

	private static PurchaseObserver mPurchaseObserver;

	/**
	 * Registers an observer that tracks the state of purchases.
	 */
	public static synchronized void register(PurchaseObserver mObserver) {
		// A later call replaces any earlier observer, so only one observer receives callbacks.
		mPurchaseObserver = mObserver;
	}

	/**
	 * Unregisters the current observer.
	 */
	public static synchronized void unregister(PurchaseObserver observer) {
		// Clears the observer whatever argument is passed, even one that was never registered.
		mPurchaseObserver = null;
	}

	public static void checkBillingSupportedResponse(boolean boolSupported)
	{
		if (mPurchaseObserver != null) {
			mPurchaseObserver.onBillingSupported(boolSupported);
		}
	}

	public static void buyPageIntentResponse(PendingIntent mPendingIntent, Intent mIntent)
	{
		if (mPurchaseObserver == null) {
			// Without an observer the pending intent is never launched and only a log line is
			// written.
			if (Logger.LOG_LEVEL_INFO)
				Log.e(LogUtilities.formatMessage(TAG), "UI is not running");
		}
		else {
			mPurchaseObserver.startBuyPageActivity(mPendingIntent, mIntent);
		}
	}

	public static void purchasesResponse(final Context mContext, final ArrayList<Security.VerifiedPurchase> mPurchases)
	{
		// Notify the observer on a background thread, serialized on the class lock.
		new Thread(new Runnable() {
			public void run() {
				// Static synchronized methods lock ResponseHandler.class, so register and
				// unregister cannot swap the observer between the null check and the call.
				synchronized (ResponseHandler.class) {
					if (mPurchaseObserver != null) {
						mPurchaseObserver.postPurchasesStateChange(mPurchases);
					}
				}
			}
		}).start();
	}

	public static void responseCodeReceived(Context mContext, BillingService.RequestPurchase mRequest, Consts.ResponseCode mResponseCode)
	{
		if (mPurchaseObserver != null) {
			mPurchaseObserver.onRequestPurchaseResponse(mRequest, mResponseCode);
		}

	}

	/**
	 * The overload is chosen by the request's static type, and restore results go to their own
	 * observer callback.
	 */
	public static void responseCodeReceived(Context mCntext, BillingService.RestoreTransactions mRequest, Consts.ResponseCode mResponseCode)
	{
		if (mPurchaseObserver != null) {
			mPurchaseObserver.onRestoreTransactionsResponse(mRequest, mResponseCode);
		}
	}
}
