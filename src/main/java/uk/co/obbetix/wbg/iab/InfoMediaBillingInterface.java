package uk.co.obbetix.wbg.iab;

import android.content.Context;

import uk.co.obbetix.wbg.iab.infomedia.task.LogExternalTransaction;
import uk.co.obbetix.wbg.iab.infomedia.task.Transactions;

/**
 * Package-private; implementations come from InfoMediaBillingClient.getInstance(). Request methods
 * return nothing, so outcomes reach only listeners of the matching kind added to the same
 * instance. The BillViaGoogleOnError flag given to submitBillingRequest is only handed back
 * through OnBillingResultListener.onError.
 */
interface InfoMediaBillingInterface {
    /**
     * Adds an <code>OnTransactionsResultListener</code> to the instance
     * @param mListener
     */
    void addOnTransactionsResultListener(InfoMediaBillingClient.OnTransactionsResultListener mListener);

    /**
     * Adds an <code>OnLogExternalTransactionResultListener</code> to the instance
     * @param mListener
     */
    void addOnLogTransactionResultListener(InfoMediaBillingClient.OnLogExternalTransactionResultListener mListener);

    /**
     * Adds an <code>OnBillingResultListener</code> to the instance
     * @param mListener
     */
    void addOnBillingResultListener(InfoMediaBillingClient.OnBillingResultListener mListener);

    /**
     * A method used to retrieve all transactions for a particular IMEI
     * @param mContext
     * @param mSettings
     * @throws IllegalArgumentException
     */
    void getTransactionsRequest(Context mContext, Transactions.TransactionsRequest.Settings mSettings) throws IllegalArgumentException;

    /**
     * A method used to log an external transaction (i.e. one that was processed via Google)
     * @param mContext
     * @param mSettings
     * @throws IllegalArgumentException
     */
    void logTransactionRequest(Context mContext, LogExternalTransaction.LogExternalTransactionRequest.Settings mSettings) throws IllegalArgumentException;

    /**
     * A method used for submitting billing requests
     * @param mContext
     * @param mSettings
     * @param BillViaGoogleOnError
     * @throws IllegalArgumentException
     */
    void submitBillingRequest(Context mContext, BillingTasks.IMSBillingRequest.Settings.InfoMedia mSettings, boolean BillViaGoogleOnError) throws IllegalArgumentException;
}
