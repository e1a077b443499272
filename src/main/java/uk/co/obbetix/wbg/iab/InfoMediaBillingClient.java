/*
 * Runs three remote billing operations (fetch transactions, log an external transaction, submit a
 * bill) and fans each outcome out to registered callbacks. Each request method builds a fresh
 * task, attaches an anonymous task listener and executes it with the caller's settings. A task
 * result is first checked for an ERROR status: an ERROR becomes an exception, and anything else is
 * passed on as a success. One shared listener list holds all three callback kinds, and each
 * dispatch sends only to the listeners of the matching interface.
 */
package uk.co.obbetix.wbg.iab;

import android.content.Context;
import android.util.Log;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;
import uk.co.obbetix.wbg.iab.core.common.LogUtilities;
import uk.co.obbetix.wbg.iab.core.component.Logger;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.infomedia.api.get_transactions_by_imei.GetTransactionsByIMEIContent;
import uk.co.obbetix.wbg.iab.infomedia.api.log_external_transaction_with_emei.LogExternalTransactionWithIMEIContent;
import uk.co.obbetix.wbg.iab.infomedia.api.send_bill_with_imei.SendBillWithIMEIContent;
import uk.co.obbetix.wbg.iab.infomedia.task.Billing;
import uk.co.obbetix.wbg.iab.infomedia.task.LogExternalTransaction;
import uk.co.obbetix.wbg.iab.infomedia.task.Transactions;

/**
 * Package-private, so callers outside this package reach it only through getInstance and the
 * interface type.
 */
class InfoMediaBillingClient implements InfoMediaBillingInterface {
    /**
     * Marker supertype that lets the three unrelated callback interfaces share one list; dispatch
     * tells them apart with instanceof.
     */
    public interface OnResultListener {}
    /**
     * Backing Vector for the listener list; it is only touched through the synchronized wrapper
     * below.
     */
    private List<OnResultListener> mListeners;
    /**
     * Wrapper over mListeners that every add and every snapshot copy goes through.
     */
    private Collection<OnResultListener> mSynchronisedListenerList;

    public interface OnTransactionsResultListener extends OnResultListener {
        void onSuccess(Transactions.TransactionsResult result);
        void onError(Transactions.TransactionsException exception);
    }
    public interface OnLogExternalTransactionResultListener extends OnResultListener {
        void onSuccess(LogExternalTransaction.LogExternalTransactionResult result);
        void onError(LogExternalTransaction.LogExternalTransactionException exception);
    }
    public interface OnBillingResultListener extends OnResultListener {
        void onSuccess(Billing.BillingResult result);
        /**
         * The flag passed here is whatever was given to submitBillingRequest, not something
         * derived from the exception.
         */
        void onError(Billing.BillingException exception, boolean BillViaGoogleOnError);
    }

    private static final String TAG = BaseUtilities.extractLocalClassName(InfoMediaBillingClient.class);

    /**
     * Holds the flag from the latest submitBillingRequest call; the status-ERROR path in
     * updateBillingRequest reads it from here.
     */
    private boolean boolBillViaGoogleOnError;
    /**
     * Private so that instances come only from getInstance; the listener list exists from
     * construction onward.
     */
    private InfoMediaBillingClient() {
        initialise();
    }

    private void initialise() {
        mListeners = new Vector<>();
        mSynchronisedListenerList = Collections.synchronizedCollection(mListeners);
    }

    /**
     * Every call builds a new client with its own empty listener list, so listeners added to one
     * instance never hear results from requests made on another.
     */
    public static InfoMediaBillingInterface getInstance() {
        return new InfoMediaBillingClient();
    }

    @Override
    public synchronized void addOnTransactionsResultListener(OnTransactionsResultListener mListener) {
        // A null listener is silently ignored, and duplicates are not filtered: adding the same
        // listener twice means it is called twice per result.
        if (mSynchronisedListenerList != null && mListener != null) {
            mSynchronisedListenerList.add(mListener);
        }
    }

    @Override
    public synchronized void addOnLogTransactionResultListener(OnLogExternalTransactionResultListener mListener) {
        if (mSynchronisedListenerList != null && mListener != null) {
            mSynchronisedListenerList.add(mListener);
        }
    }

    @Override
    public synchronized void addOnBillingResultListener(OnBillingResultListener mListener) {
        if (mSynchronisedListenerList != null && mListener != null) {
            mSynchronisedListenerList.add(mListener);
        }
    }

    @Override
    public synchronized void getTransactionsRequest(Context mContext, Transactions.TransactionsRequest.Settings mSettings) {
        // A new task per call, so overlapping requests do not share task state, while all of them
        // report to the same listener list.
        Transactions.TransactionsTask mGetTransactionsTask = new Transactions.TransactionsTask(mContext);

        Transactions.TransationsListener mTransationsListener = new Transactions.TransationsListener() {
            @Override
            public void onResult(Transactions.TransactionsResult mResult) {
                updateTransactionsRequest(mResult);
            }

            @Override
            public void onException(Transactions.TransactionsException mException) {
                handleOnTransactionsErrorCondition(mException);
            }
        };

        // The listener must be attached before execute, or the task's outcome never reaches
        // updateTransactionsRequest or the error handler.
        mGetTransactionsTask.setOnTransResultListener(mTransationsListener);
        mGetTransactionsTask.execute(mSettings);
    }

    /**
     * Sends a successful transactions result to every registered OnTransactionsResultListener.
     */
    private void handleOnTransactionsSuccessCondition(Transactions.TransactionsResult mResult) {
        // copy the current list
        // this allows someone to fire another request from within an
        // interface callback without getting a ConcurrentModificationException
        List<OnResultListener> mCopyOfListenerList = new Vector<>(mSynchronisedListenerList);
        // A listener that implements several of the callback interfaces is picked up by each
        // matching dispatch.
        for (OnResultListener mListener : mCopyOfListenerList) {
            if (mListener instanceof OnTransactionsResultListener) {
                ((OnTransactionsResultListener) mListener).onSuccess(mResult);
            }
        }
    }

    /**
     * Sends a transactions exception to every OnTransactionsResultListener; it is reached both
     * from task exceptions and from an ERROR status in a returned result.
     */
    private void handleOnTransactionsErrorCondition(Transactions.TransactionsException mException) {
        // copy the current list
        // this allows someone to fire another request from within an
        // interface callback without getting a ConcurrentModificationException
        List<OnResultListener> mCopyOfListenerList = new Vector<>(mSynchronisedListenerList);
        for (OnResultListener mListener : mCopyOfListenerList) {
            if (mListener instanceof OnTransactionsResultListener) {
                ((OnTransactionsResultListener) mListener).onError(mException);
            }
        }
    }

    @Override
    public synchronized void logTransactionRequest(Context mContext, LogExternalTransaction.LogExternalTransactionRequest.Settings mSettings) {
        // Same pattern as getTransactionsRequest: a fresh task, a listener bound to this client,
        // then execute.
        LogExternalTransaction.LogExternalTransactionTask mLogExternalTransactionTask = new LogExternalTransaction.LogExternalTransactionTask(mContext);

        LogExternalTransaction.LogExternalTransationListener mLogExternalTransationListener = new LogExternalTransaction.LogExternalTransationListener() {
            @Override
            public void onResult(LogExternalTransaction.LogExternalTransactionResult mResult) {
                updateLogTransactionRequest(mResult);
            }

            @Override
            public void onException(LogExternalTransaction.LogExternalTransactionException mException) {
                handleOnLogTransactionErrorCondition(mException);
            }
        };

        mLogExternalTransactionTask.setOnLogExternalTranResultListener(mLogExternalTransationListener);
        mLogExternalTransactionTask.execute(mSettings);
    }

    /**
     * Notifies only OnLogExternalTransactionResultListener instances of a successful log call.
     */
    private void handleOnLogTransactionSuccessCondition(LogExternalTransaction.LogExternalTransactionResult mResult) {
        // copy the current list
        // this allows someone to fire another request from within an
        // interface callback without getting a ConcurrentModificationException
        List<OnResultListener> mCopyOfListenerList = new Vector<>(mSynchronisedListenerList);
        for (OnResultListener mListener : mCopyOfListenerList) {
            if (mListener instanceof OnLogExternalTransactionResultListener) {
                ((OnLogExternalTransactionResultListener) mListener).onSuccess(mResult);
            }
        }
    }

    /**
     * Error dispatch for log calls, fed by task exceptions and by ERROR statuses found in
     * updateLogTransactionRequest.
     */
    private void handleOnLogTransactionErrorCondition(LogExternalTransaction.LogExternalTransactionException mException) {
        // copy the current list
        // this allows someone to fire another request from within an
        // interface callback without getting a ConcurrentModificationException
        List<OnResultListener> mCopyOfListenerList = new Vector<>(mSynchronisedListenerList);
        for (OnResultListener mListener : mCopyOfListenerList) {
            if (mListener instanceof OnLogExternalTransactionResultListener) {
                ((OnLogExternalTransactionResultListener) mListener).onError(mException);
            }
        }
    }

    @Override
    public synchronized void submitBillingRequest(Context mContext, BillingTasks.IMSBillingRequest.Settings.InfoMedia mSettings, final boolean boolBillViaGoogleOnError) {
        if (Logger.LOG_LEVEL_VERBOSE) { Log.v(LogUtilities.formatMessage(TAG), "submitBillingRequest"); }
        // The flag is stored so the status-check path can use it later; a second call before the
        // first result arrives overwrites it.
        this.boolBillViaGoogleOnError = boolBillViaGoogleOnError;
        Billing.BillingTask mSubmitBillingTask = new Billing.BillingTask(mContext);

        Billing.BillingListener mBillingListener = new Billing.BillingListener() {
            @Override
            public void onResult(Billing.BillingResult mResult) {
                if (Logger.LOG_LEVEL_INFO) { Log.i(LogUtilities.formatMessage(TAG), "submitBillingRequest:onResult"); }
                updateBillingRequest(mResult);
            }

            @Override
            public void onException(Billing.BillingException mException) {
                if (Logger.LOG_LEVEL_INFO) { Log.i(LogUtilities.formatMessage(TAG), "submitBillingRequest:onException"); }
                // This exception path uses the captured parameter of this call, not the shared
                // field.
                handleOnBillingErrorCondition(mException, boolBillViaGoogleOnError);
            }
        };

        mSubmitBillingTask.setOnBillResultListener(mBillingListener);
        mSubmitBillingTask.execute(mSettings);
    }

    /**
     * Notifies only OnBillingResultListener instances of a successful bill.
     */
    private void handleOnBillingSuccessCondition(Billing.BillingResult mResult) {
        if (Logger.LOG_LEVEL_VERBOSE) { Log.v(LogUtilities.formatMessage(TAG), "handleOnBillingSuccessCondition"); }
        // copy the current list
        // this allows someone to fire another request from within an
        // interface callback without getting a ConcurrentModificationException
        List<OnResultListener> mCopyOfListenerList = new Vector<>(mSynchronisedListenerList);
        for (OnResultListener mListener : mCopyOfListenerList) {
            if (mListener instanceof OnBillingResultListener) {
                ((OnBillingResultListener) mListener).onSuccess(mResult);
            }
        }
    }

    /**
     * Passes the flag through unchanged so each billing listener can decide what to do after the
     * failure.
     */
    private void handleOnBillingErrorCondition(Billing.BillingException mException, boolean boolBillViaGoogleOnError) {
        if (Logger.LOG_LEVEL_VERBOSE) { Log.v(LogUtilities.formatMessage(TAG), "handleOnBillingErrorCondition"); }
        // copy the current list
        // this allows someone to fire another request from within an
        // interface callback without getting a ConcurrentModificationException
        List<OnResultListener> mCopyOfListenerList = new Vector<>(mSynchronisedListenerList);
        for (OnResultListener mListener : mCopyOfListenerList) {
            if (mListener instanceof OnBillingResultListener) {
                ((OnBillingResultListener) mListener).onError(mException, boolBillViaGoogleOnError);
            }
        }
    }

    /* ********************************** */
    /* Transaction Request Helper Methods */
    /* ********************************** */
    private void updateTransactionsRequest(Transactions.TransactionsResult mResult) {
        if (Logger.LOG_LEVEL_VERBOSE) { Log.v(LogUtilities.formatMessage(TAG), "updateTransactionsRequest"); }
        // If the content is null, neither the success nor the error handler runs, so no listener
        // hears about this result.
        GetTransactionsByIMEIContent mTransactionsRequestContent = mResult.getContent();
        if (mTransactionsRequestContent != null) {
            /*
             * Check the API response
             */
            BillingTasks.Status mStatus = mTransactionsRequestContent.getStatusAsEnum();

            // Only ERROR counts as failure; any other status, including null, is reported as
            // success.
            if (mStatus == BillingTasks.Status.ERROR) {
                // For example, a description of "Invalid IMEI" yields "The call to Get
                // Transactions By IMEI failed: Invalid IMEI".
                String strMessage = String.format("The call to %s failed: %s", "Get Transactions By IMEI", mTransactionsRequestContent.getDescription());
                // The generic message stays fixed, and the API's own description travels in the
                // detailed message set next.
                ContentException mContentException = new ContentException(ContentException.Reason.UNCATEGORISED_EXCEPTION, "An error occurred!");
                mContentException.setDetailedMessage(strMessage);
                Transactions.TransactionsException mNewResult = new Transactions.TransactionsException(mContentException);
                handleOnTransactionsErrorCondition(mNewResult);

            }
            else {
                handleOnTransactionsSuccessCondition(mResult);
            }
        }
    }

    /* *********************************** */
    /* Log Transaction Request Helper Methods */
    /* *********************************** */
    private void updateLogTransactionRequest(LogExternalTransaction.LogExternalTransactionResult mResult) {
        if (Logger.LOG_LEVEL_VERBOSE) { Log.v(LogUtilities.formatMessage(TAG), "updateLogTransactionRequest"); }
        // Null content means no callback fires at all, just as in updateTransactionsRequest.
        LogExternalTransactionWithIMEIContent mLogTransactionRequestContent = mResult.getContent();
        if (mLogTransactionRequestContent != null) {
            /*
             * Check the API response
             */
            BillingTasks.Status mStatus = mLogTransactionRequestContent.getStatusAsEnum();

            if (mStatus == BillingTasks.Status.ERROR) {
                String strMessage = String.format("The call to %s failed: %s", "Log Transaction", mLogTransactionRequestContent.getDescription());
                ContentException mContentException = new ContentException(ContentException.Reason.UNCATEGORISED_EXCEPTION, "An error occurred!");
                mContentException.setDetailedMessage(strMessage);
                LogExternalTransaction.LogExternalTransactionException mNewResult = new LogExternalTransaction.LogExternalTransactionException(mContentException);
                // Of the three status checks, only this one logs the failure text before
                // dispatching it.
                if (Logger.LOG_LEVEL_INFO) { Log.i(LogUtilities.formatMessage(TAG), strMessage); }
                handleOnLogTransactionErrorCondition(mNewResult);

            }
            else {
                handleOnLogTransactionSuccessCondition(mResult);
            }
        }
    }

    /* ********************************** */
    /* Submit Billing Request Helper Methods */
    /* ********************************** */
    private void updateBillingRequest(Billing.BillingResult mResult) {
        if (Logger.LOG_LEVEL_VERBOSE) { Log.v(LogUtilities.formatMessage(TAG), "updateBillingRequest"); }
        // As in the other two helpers, null content ends processing without notifying anyone.
        SendBillWithIMEIContent mBillingRequestContent = mResult.getContent();
        if (mBillingRequestContent != null) {
            /*
             * Check the API response
             */
            BillingTasks.Status mStatus = mBillingRequestContent.getStatusAsEnum();

            if (mStatus == BillingTasks.Status.ERROR) {
                String strMessage = String.format("The call to %s failed: %s", "Send Bill With IMEI", mBillingRequestContent.getDescription());
                ContentException mContentException = new ContentException(ContentException.Reason.UNCATEGORISED_EXCEPTION, "An error occurred!");
                mContentException.setDetailedMessage(strMessage);
                // Unlike the other two exception types, the billing exception also carries the
                // original request settings taken from the result.
                Billing.BillingException mNewResult = new Billing.BillingException(mResult.getSettings(), mContentException);
                // Reads the stored field, so the flag seen by listeners is the one from the most
                // recent submitBillingRequest call.
                handleOnBillingErrorCondition(mNewResult, boolBillViaGoogleOnError);
            }
            else {
                handleOnBillingSuccessCondition(mResult);
            }
        }
    }
}
