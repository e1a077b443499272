/*
 * Base class for an activity's receiver of billing answers: subclasses implement the five
 * callbacks. The package-private helpers launch Play's checkout page from the activity and move
 * purchase state changes onto the activity's Handler.
 */
package uk.co.obbetix.wbg.iab.google.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import java.util.ArrayList;

import uk.co.obbetix.wbg.iab.core.common.StringResources;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.google.task.GoogleBillingTasks;

/**
 * Receives the billing service's answers for an activity. Purchase state changes arrive from a
 * worker thread and are handed to the activity's Handler.
 */
public abstract class PurchaseObserver {

	private final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchasesStateChange(ArrayList<Security.VerifiedPurchase> purchases);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode);

	public abstract void onBuyPageLaunchError(GoogleBillingTasks.BillingException exception);

	/** Opens Play's checkout page. */
	void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
		try {
			// A failed launch does not throw. The SendIntentException is wrapped in a
			// ContentException with a formatted message and reported through onBuyPageLaunchError.
			mActivity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			ContentException exception = new ContentException(ContentException.Reason.UNCATEGORISED_EXCEPTION,
					StringResources.PURCHASE_FAILED_TITLE, e);
			exception.setDetailedMessage(String.format(StringResources.PURCHASE_FAILED_MESSAGE, e.getMessage()));
			onBuyPageLaunchError(new GoogleBillingTasks.BillingException(null, exception));
		}
	}

	void postPurchasesStateChange(final ArrayList<Security.VerifiedPurchase> purchases) {
		// Posting runs onPurchasesStateChange on the Handler's looper thread rather than on the
		// caller's.
		mHandler.post(new Runnable() {
			public void run() {
				onPurchasesStateChange(purchases);
			}
		});
	}
}
