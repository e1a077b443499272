/*
 * Runs a two-step billing flow on a background thread. First, a credentials lookup resolves MX,
 * MNC and MCC; then a bill request combines those with the task's order details and the device
 * IMEI. BillingTask drives both steps in doInBackground and turns every failure into a generic
 * ContentException inside a TaskResult. onPostExecute then hands the outcome to the registered
 * BillingListener as a BillingResult or a BillingException. invokeBillingRequest and
 * BillingRequest.Settings carry the combined values to SendBillWithIMEIProvider, whose argument
 * order they must match.
 */
package uk.co.obbetix.wbg.iab.infomedia.task;

import android.content.Context;
import android.os.AsyncTask;

import uk.co.obbetix.wbg.iab.BillingTasks.BaseSettings;
import uk.co.obbetix.wbg.iab.BillingTasks.IMSBillingRequest;
import uk.co.obbetix.wbg.iab.BillingTasks.TaskResult;
import uk.co.obbetix.wbg.iab.core.common.HardwareUtilities;
import uk.co.obbetix.wbg.iab.core.component.MetaContentWrapper;
import uk.co.obbetix.wbg.iab.core.component.Tracker;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.infomedia.api.lookup.LookupContent;
import uk.co.obbetix.wbg.iab.infomedia.api.send_bill_with_imei.SendBillWithIMEIContent;
import uk.co.obbetix.wbg.iab.infomedia.api.send_bill_with_imei.SendBillWithIMEIProvider;
import uk.co.obbetix.wbg.iab.infomedia.task.Credentials.ClientCredentialsRequest;

public final class Billing {

    private static final String TAG = Billing.class.getSimpleName();

    /**
     * Builds a fresh provider on each call and forwards the settings in the provider's parameter
     * order. A ContentException from the request propagates unchanged to the caller.
     */
    protected static MetaContentWrapper invokeBillingRequest(Context mContext, BillingRequest.Settings mSettings) throws ContentException {
        // This anonymous subclass overrides diagnostics with an empty body, so diagnostics from
        // this request are dropped.
        SendBillWithIMEIProvider mBillingRequestQuery = new SendBillWithIMEIProvider(mContext, Billing.class) {
                @Override
                public void diagnostics(Tracker.Diagnostics mDiagnostics) {
                }
            };
        try {
            return(mBillingRequestQuery.getContent(
                    mSettings.getBPID(),
                    mSettings.getPT(),
                    mSettings.getMX(),
                    mSettings.getMNC(),
                    mSettings.getMCC(),
                    mSettings.getIMEI(),
                    mSettings.getAmount(),
                    mSettings.getItemDescription(),
                    mSettings.getClientCredentialsSettings()
                    ));
        } catch(ContentException mException) {
            throw(mException);
        }
    }

    /**
     *  <p>The {@link BillingListener} Interface will inform the listening class if an error occurred of success.</p>
     */
    public interface BillingListener {

        /**
         * Called on the main thread from onPostExecute when both requests produce content.
         */
        public void onResult(BillingResult mResult);

        /**
         * Called from onPostExecute when any step fails. The wrapped ContentException is the
         * generic one built in doInBackground, with the original message carried as its detailed
         * message.
         */
        public void onException(BillingException mException);

    }

    /**
     * Pairs the settings the task ran with and the parsed bill response. The content's status can
     * still be ERROR, because doInBackground only checks that the content exists.
     */
    public static class BillingResult {
        private IMSBillingRequest.Settings.InfoMedia mSettings;
        private SendBillWithIMEIContent mContent;

        public BillingResult(IMSBillingRequest.Settings.InfoMedia mSettings, SendBillWithIMEIContent mContent) {
            this.mSettings = mSettings;
            this.mContent = mContent;
        }

        public IMSBillingRequest.Settings.InfoMedia getSettings(){
            return(this.mSettings);
        }

        public SendBillWithIMEIContent getContent(){
            return(this.mContent);
        }
    }

    /**
     *  <p>The {@link BillingException} will package up the task settings and the exception that occurred.</p>
     */
    public static class BillingException {
        /**
         * This is not a Throwable: it is a plain holder handed to onException and never thrown.
         */
        private IMSBillingRequest.Settings.InfoMedia mSettings;
        private ContentException mException;

        public BillingException(IMSBillingRequest.Settings.InfoMedia mSettings, ContentException mException) {
            this.mSettings = mSettings;
            this.mException = mException;
        }

        public IMSBillingRequest.Settings.InfoMedia getSettings(){
            return(this.mSettings);
        }

        public ContentException getException(){
            return(this.mException);
        }
    }


    /**
     *  <p>The {@link BillingTask} resolves the network credentials and then sends the bill, reporting the outcome to the {@link BillingListener}.</p>
     */
    public static class BillingTask extends AsyncTask<IMSBillingRequest.Settings.InfoMedia, Integer, TaskResult> {
        /**
         * Stays null until setOnBillResultListener is called; while it is null, onPostExecute
         * drops the outcome without notice.
         */
        private BillingListener mListener = null;
        private final Context mContext;

        public BillingTask(Context mContext){
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected TaskResult doInBackground(IMSBillingRequest.Settings.InfoMedia... mSettingsArgs) {
            // Only the first argument is used. execute must be called with at least one settings
            // object, and any extra ones are ignored.
            IMSBillingRequest.Settings.InfoMedia mTaskSettings = mSettingsArgs[0];

            MetaContentWrapper wrapper;
            try {
                wrapper = Credentials.invokeLookupRequest(
                        mContext,
                        mTaskSettings.getClientCredentialsSettings()
                        );
            } catch (ContentException mException) {
                // The original exception is not chained; only its message survives, as the
                // detailed message of a new uncategorised exception.
                ContentException mContentException = new ContentException(ContentException.Reason.UNCATEGORISED_EXCEPTION, "An error occurred!");
                mContentException.setDetailedMessage(mException.getMessage());
                return(new TaskResult(mTaskSettings, mContentException));
            }

            LookupContent mLookupResult = (LookupContent) wrapper.getContent();

            // A null content means the lookup gave nothing to map. An empty LookupContent instead
            // falls through to the validity check below.
            if(mLookupResult == null){
                ContentException mContentException = new ContentException(ContentException.Reason.UNCATEGORISED_EXCEPTION, "An error occurred!");
                mContentException.setDetailedMessage("Couldn't resolve the request.");
                return(new TaskResult(mTaskSettings, mContentException));
            } else {
                // Fails unless MX, MNC and MCC are all non-empty. For example, an MCC of "" from a
                // missing element stops the flow before any bill is sent.
                final boolean boolSuccessful = Credentials.evaluateLookupRequest(mLookupResult);

                if(boolSuccessful == false){
                    ContentException mContentException = new ContentException(ContentException.Reason.UNCATEGORISED_EXCEPTION, "An error occurred!");
                    mContentException.setDetailedMessage("An error occurred attempting to resolve the required network credentials.");
                    return(new TaskResult(mTaskSettings, mContentException));
                } else {
                    // Order details and credentials come from the task settings and the three
                    // network values from the lookup. The IMEI is read from the device here, on
                    // the background thread.
                    final BillingRequest.Settings mBillingSettings = new BillingRequest.Settings(
                            mTaskSettings.getBPID(),
                            mTaskSettings.getPT(),
                            mLookupResult.getMX(),
                            mLookupResult.getMNC(),
                            mLookupResult.getMCC(),
                            HardwareUtilities.getIMEI(mContext),
                            mTaskSettings.getAmount(),
                            mTaskSettings.getItemDescription(),
                            mTaskSettings.getClientCredentialsSettings()
                            );
                    MetaContentWrapper mMetaContentWrapper;
                    try {
                        // A failed bill request is reported the same way as a failed lookup,
                        // keeping only the original message.
                        mMetaContentWrapper = Billing.invokeBillingRequest(mContext, mBillingSettings);
                    } catch(ContentException mException){
                        ContentException mContentException = new ContentException (ContentException.Reason.UNCATEGORISED_EXCEPTION, "An error occurred!");
                        mContentException.setDetailedMessage(mException.getMessage());
                        return(new TaskResult(mTaskSettings, mContentException));
                    }

                    SendBillWithIMEIContent mSendBillResult = (SendBillWithIMEIContent) mMetaContentWrapper.getContent();

                    if(mSendBillResult == null) {
                        ContentException mContentException = new ContentException(ContentException.Reason.UNCATEGORISED_EXCEPTION, "An error occurred!");
                        mContentException.setDetailedMessage("Couldn't resolve the request.");
                        return(new TaskResult(mTaskSettings, mContentException));
                    } else {
                        // Returns the whole wrapper rather than its content, so onPostExecute can
                        // tell success from failure by the content's type.
                        return(new TaskResult(mTaskSettings, mMetaContentWrapper));
                    }
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(TaskResult mTaskResult) {
            // Dispatch depends on the runtime type of the result's content; any other type reaches
            // neither listener method.
            Object mObject = mTaskResult.getContent();
            if(mObject instanceof ContentException) {
                final BillingException mException = new BillingException((IMSBillingRequest.Settings.InfoMedia) mTaskResult.getTaskSettings(), ((ContentException) mTaskResult.getContent()));
                if(mListener != null) mListener.onException(mException);
            } else if(mObject instanceof MetaContentWrapper){
                MetaContentWrapper mMetaContentWrapper = (MetaContentWrapper)mObject;
                // The bill content was already checked for null in doInBackground before this
                // wrapper was returned.
                final SendBillWithIMEIContent mContent = (SendBillWithIMEIContent) mMetaContentWrapper.getContent();
                final BillingResult mResult = new BillingResult((IMSBillingRequest.Settings.InfoMedia) mTaskResult.getTaskSettings(), mContent);
                if(mListener != null) mListener.onResult(mResult);
            }
        }

        /**
         * Must be set before the task finishes, because onPostExecute reads the field only once.
         * Setting it again replaces the earlier listener.
         */
        public void setOnBillResultListener(BillingListener mListener){
            this.mListener = mListener;
        }

    }

    /**
     * Groups the settings for one bill request; it has no members of its own.
     */
    public static class BillingRequest {

        /**
         * Immutable once built: every field is final and read only through getters. Values are
         * stored as given, with no null or format checks.
         */
        public static class Settings extends BaseSettings {
            private final String strBPID;
            private final String strPT;
            private final String strMX;
            private final String strMNC;
            private final String strMCC;
            private final String strIMEI;
            private final String strAmount;
            private final String strItemDescription;
            private final ClientCredentialsRequest.Settings mClientCredentialsSettings;

            /**
             * Arguments run BPID, PT, MX, MNC, MCC, IMEI, amount, description, credentials, the
             * same order SendBillWithIMEIProvider.getContent takes. Swapping two adjacent strings
             * still compiles but sends the wrong values.
             */
            public Settings(
                    String strBPID,
                    String strPT,
                    String strMx,
                    String strMNC,
                    String strMCC,
                    String strIMEI,
                    String strAmount,
                    String strItemDescription,
                    ClientCredentialsRequest.Settings mClientCredentialsSettings
                    ){
                this.strBPID = strBPID;
                this.strPT = strPT;
                this.strMX = strMx;
                this.strMNC = strMNC;
                this.strMCC = strMCC;
                this.strIMEI = strIMEI;
                this.strAmount = strAmount;
                this.strItemDescription = strItemDescription;
                this.mClientCredentialsSettings = mClientCredentialsSettings;

            }

            public String getBPID(){
                return(this.strBPID);
            }

            public String getPT(){
                return(this.strPT);
            }

            public String getMX(){
                return(this.strMX);
            }

            public String getMNC(){
                return(this.strMNC);
            }

            public String getMCC(){
                return(this.strMCC);
            }

            public String getIMEI(){
                return(this.strIMEI);
            }

            public String getAmount(){
                return(this.strAmount);
            }

            public String getItemDescription(){
                return(this.strItemDescription);
            }

            /**
             * This is the same credentials object the task used for the lookup; the bill request
             * sends it as the U and P parameters.
             */
            public ClientCredentialsRequest.Settings getClientCredentialsSettings(){
                return(this.mClientCredentialsSettings);
            }
        }
    }

}
