/*
 * Runs a log-external-transaction request off the UI thread and reports the outcome to a listener.
 * A caller builds a LogExternalTransactionRequest.Settings, sets a LogExternalTransationListener
 * on a LogExternalTransactionTask and executes it. doInBackground widens those settings into
 * LocalSettings with fixed MX, MNC and MCC values and calls invokeExternalLogTransactionRequest,
 * which queries LogExternalTransactionWithIMEIProvider with the value from
 * HardwareUtilities.getIMEI. The outcome travels in a BillingTasks.TaskResult holding either a
 * ContentException or a MetaContentWrapper, and onPostExecute turns that into onException or
 * onResult.
 */
package uk.co.obbetix.wbg.iab.infomedia.task;

import android.content.Context;
import android.os.AsyncTask;

import uk.co.obbetix.wbg.iab.BillingTasks;
import uk.co.obbetix.wbg.iab.core.common.HardwareUtilities;
import uk.co.obbetix.wbg.iab.core.component.MetaContentWrapper;
import uk.co.obbetix.wbg.iab.core.component.Tracker;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.infomedia.api.log_external_transaction_with_emei.LogExternalTransactionWithIMEIContent;
import uk.co.obbetix.wbg.iab.infomedia.api.log_external_transaction_with_emei.LogExternalTransactionWithIMEIProvider;

public final class LogExternalTransaction
{
	private static final String TAG = LogExternalTransaction.class.getSimpleName();

    /**
     * Blocks until the provider's getContent returns, which is why the task calls it from
     * doInBackground. Arguments go in the fixed order BPID, PT, MX, MNC, MCC, device value,
     * amount, credentials settings, and a ContentException from the provider reaches the caller
     * unchanged.
     */
    protected static MetaContentWrapper invokeExternalLogTransactionRequest( Context mContext, LogExternalTransactionRequest.LocalSettings mSettings ) throws ContentException
    {
        LogExternalTransactionWithIMEIProvider mLogExternalTransactionRequestQuery = new LogExternalTransactionWithIMEIProvider( mContext, LogExternalTransaction.class )
        {
			// The empty body drops any diagnostics the provider reports to this callback.
			@Override public void diagnostics( Tracker.Diagnostics mDiagnostics ) {}
        };

		try
		{
			return mLogExternalTransactionRequestQuery.getContent( mSettings.getBPID(), mSettings.getPT(), mSettings.getMX(), mSettings.getMNC(), mSettings.getMCC(), HardwareUtilities.getIMEI( mContext ), mSettings.getAmount(), mSettings.getClientCredentialsSettings() );
		}
		catch ( ContentException mException )
		{
			throw mException;
		}
    }

    /**
     * Carries a failure to LogExternalTransationListener.onException; it holds the
     * ContentException rather than being thrown itself.
     */
    public static class LogExternalTransactionException
    {
        private ContentException mException;

        public LogExternalTransactionException( ContentException mException )
        {
            this.mException = mException;
        }

        public ContentException getException()
        {
            return mException;
        }
    }

    public static class LogExternalTransactionRequest
    {
        /**
         * Values the caller supplies; the amount is kept as a String and handed to the provider as
         * given.
         */
        public static class Settings extends BillingTasks.BaseSettings
        {
			private String	strBPID, strPT, strAmount;
			private Credentials.ClientCredentialsRequest.Settings mClientCredentialsSettings;

            public Settings( String strBPID, String strPT, String strAmount, Credentials.ClientCredentialsRequest.Settings mClientCredentialsSettings )
            {
				this.strBPID				   = strBPID;
				this.strPT					   = strPT;
				this.strAmount				   = strAmount;
				this.mClientCredentialsSettings = mClientCredentialsSettings;
            }

			public String										   getBPID()					   { return strBPID; }
			public String										   getPT()						   { return strPT; }
			public String										   getAmount()					   { return strAmount; }
			public Credentials.ClientCredentialsRequest.Settings   getClientCredentialsSettings() { return mClientCredentialsSettings; }
        }

        /**
         * Adds MX, MNC and MCC to the caller's settings; the task in this file fills these three
         * from literals, so they never come from the caller.
         */
        public static class LocalSettings extends Settings
        {
			private String				          strMX;
			private final String			      strMNC, strMCC;
        
            public LocalSettings( String strBPID, String strPT, String strMX, String strMNC, String strMCC, String strAmount, Credentials.ClientCredentialsRequest.Settings mClientCredentialsSettings )
            {
                super( strBPID, strPT, strAmount, mClientCredentialsSettings );
                
				this.strMX  = strMX;
				this.strMNC = strMNC;
				this.strMCC = strMCC;
            }
            
			public String getMX()  { return strMX; }
			public String getMNC() { return strMNC; }
			public String getMCC() { return strMCC; }
        }
    }

    public static class LogExternalTransactionResult
    {
        private LogExternalTransactionWithIMEIContent mContent;

        public LogExternalTransactionResult( LogExternalTransactionWithIMEIContent mContent )
        {
            this.mContent = mContent;
        }

        public LogExternalTransactionWithIMEIContent getContent()
        {
            return mContent;
        }
	}

	/**
	 * Each AsyncTask instance can be executed only once. Set the listener before the task
	 * finishes, because onPostExecute reads mListener at that moment and a null listener means the
	 * outcome is dropped.
	 */
	public static class LogExternalTransactionTask extends AsyncTask< LogExternalTransactionRequest.Settings, Integer, BillingTasks.TaskResult >
	{
		private		 LogExternalTransationListener mListener = null;
		private final Context					   mContext;
		
		public LogExternalTransactionTask( Context mContext ) { this.mContext = mContext; }

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected BillingTasks.TaskResult doInBackground( final LogExternalTransactionRequest.Settings... mSettingsArgs )
		{
			// Only the first Settings argument is read; any further ones are ignored, and an empty
			// argument array throws ArrayIndexOutOfBoundsException here.
			final LogExternalTransactionRequest.Settings   mTaskSettings                 = mSettingsArgs[ 0 ];
					  // Copies BPID, PT, amount and credentials from the caller and supplies the
					  // literals "447999999999" for MX, "-1" for MNC and "234" for MCC.
					  LogExternalTransactionRequest.LocalSettings mLogExternalTransactionSettings = new LogExternalTransactionRequest.LocalSettings( mTaskSettings.getBPID(), mTaskSettings.getPT(), "447999999999", "-1", "234", mTaskSettings.getAmount(), mTaskSettings.getClientCredentialsSettings() );
			
			MetaContentWrapper  mMetaContentWrapper;
			LogExternalTransactionWithIMEIContent mLogExternalTransactionResult;
			
			try
			{
				mMetaContentWrapper       = invokeExternalLogTransactionRequest( this.mContext, mLogExternalTransactionSettings );
				mLogExternalTransactionResult = ( LogExternalTransactionWithIMEIContent )mMetaContentWrapper.getContent();
			}
			catch ( ContentException mException )
			{
				// Any provider failure is rewrapped as UNCATEGORISED_EXCEPTION with the generic
				// message, keeping only the original message text as the detailed message, so the
				// listener cannot see the original Reason.
				ContentException mContentException = new ContentException( ContentException.Reason.UNCATEGORISED_EXCEPTION, "An error occurred!" );
				mContentException.setDetailedMessage( mException.getMessage() );
				return new BillingTasks.TaskResult( mTaskSettings, mContentException );
			}

			// A call that succeeds but yields null content is reported as a failure, so the
			// listener gets onException instead of no callback at all.
			if ( mLogExternalTransactionResult == null )
			{
				ContentException mContentException = new ContentException( ContentException.Reason.UNCATEGORISED_EXCEPTION, "An error occurred!" );
				mContentException.setDetailedMessage( "Couldn't resolve the request." );
				return new BillingTasks.TaskResult( mTaskSettings, mContentException );
			}

			// The wrapper, not the unwrapped content, goes into the result; onPostExecute unwraps
			// it again.
			return new BillingTasks.TaskResult( mTaskSettings, mMetaContentWrapper );
		}

		@Override protected void onProgressUpdate( Integer... mValues ) {}
		/**
		 * Runs on the UI thread with doInBackground's result and chooses the callback by the
		 * runtime type of the result's content. A ContentException goes to onException, a
		 * MetaContentWrapper with non-null content goes to onResult, and anything else produces no
		 * callback.
		 */
		@Override
		protected void onPostExecute( final BillingTasks.TaskResult mTaskResult )
		{
			final Object mObject = mTaskResult.getContent();
			if ( mObject instanceof ContentException )
			{
				final LogExternalTransactionException mException = new LogExternalTransactionException( ( ContentException )mTaskResult.getContent() );
				if ( this.mListener != null ) this.mListener.onException( mException );
			}
			else
			{
				if ( mObject instanceof MetaContentWrapper )
				{
					final MetaContentWrapper  				 mMetaContentWrapper       = ( MetaContentWrapper )mObject;
					final LogExternalTransactionWithIMEIContent mLogExternalTransactionResult = ( LogExternalTransactionWithIMEIContent )mMetaContentWrapper.getContent();
					final LogExternalTransactionResult mResult                   = new LogExternalTransactionResult( mLogExternalTransactionResult );
					
					if ( mLogExternalTransactionResult != null && this.mListener != null ) this.mListener.onResult( mResult );
				}
			}
		}
		public void setOnLogExternalTranResultListener( LogExternalTransationListener mListener ) { this.mListener = mListener; }
	};

	/**
	 * Both callbacks run on the UI thread from onPostExecute, and for one execution at most one of
	 * them is called.
	 */
	public interface LogExternalTransationListener
	{
		void onResult( LogExternalTransactionResult mResult );
		void onException( LogExternalTransactionException mException );
	}
}
