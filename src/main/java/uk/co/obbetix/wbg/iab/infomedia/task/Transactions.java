/*
 * Runs a get-transactions request through GetTransactionsByIMEIProvider off the UI thread and
 * hands the outcome to a TransationsListener. The caller passes a TransactionsRequest.Settings
 * holding BPID and credentials settings to TransactionsTask.execute. doInBackground copies it into
 * LocalSettings and calls invokeTransactionsRequest, which adds the value from
 * HardwareUtilities.getIMEI. Failures and null content become a ContentException inside
 * BillingTasks.TaskResult, success keeps the MetaContentWrapper, and onPostExecute maps these onto
 * onException or onResult, mirroring LogExternalTransaction with fewer request fields.
 */
package uk.co.obbetix.wbg.iab.infomedia.task;

import android.content.Context;
import android.os.AsyncTask;

import uk.co.obbetix.wbg.iab.BillingTasks;
import uk.co.obbetix.wbg.iab.core.common.HardwareUtilities;
import uk.co.obbetix.wbg.iab.core.component.MetaContentWrapper;
import uk.co.obbetix.wbg.iab.core.component.Tracker;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.infomedia.api.get_transactions_by_imei.GetTransactionsByIMEIContent;
import uk.co.obbetix.wbg.iab.infomedia.api.get_transactions_by_imei.GetTransactionsByIMEIProvider;

public final class Transactions
{
	private static final String TAG = Transactions.class.getSimpleName();

    /**
     * Blocks until the provider's getContent returns. Arguments go in the order BPID, device
     * value, credentials settings, and a ContentException propagates unchanged to doInBackground.
     */
    protected static MetaContentWrapper invokeTransactionsRequest( Context mContext, TransactionsRequest.LocalSettings mSettings) throws ContentException
    {
        GetTransactionsByIMEIProvider mTransactionsRequestQuery = new GetTransactionsByIMEIProvider( mContext, Transactions.class )
        {
             // The empty body drops any diagnostics the provider reports to this callback.
             @Override public void diagnostics( Tracker.Diagnostics mDiagnostics ) {}
        };

		try
		{
			return mTransactionsRequestQuery.getContent( mSettings.getBPID(), HardwareUtilities.getIMEI( mContext ), mSettings.getClientCredentialsSettings() );
		}
		catch ( ContentException mException )
		{
			throw mException;
		}
    }

    /**
     * Carries a failure to TransationsListener.onException; it holds the ContentException rather
     * than being thrown itself.
     */
    public static class TransactionsException
    {
        private ContentException mException;

        public TransactionsException( ContentException mException )
        {
            this.mException = mException;
        }

        public ContentException getException()
        {
            return mException;
        }
    }

    public static class TransactionsRequest
    {
        public static class Settings extends BillingTasks.BaseSettings
        {
			private String	strBPID;
			private Credentials.ClientCredentialsRequest.Settings mClientCredentialsSettings;

            public Settings( String strBPID, Credentials.ClientCredentialsRequest.Settings mClientCredentialsSettings )
            {
				this.strBPID				   = strBPID;
				this.mClientCredentialsSettings = mClientCredentialsSettings;
            }

			public String										   getBPID()					   { return strBPID; }
			public Credentials.ClientCredentialsRequest.Settings   getClientCredentialsSettings() { return mClientCredentialsSettings; }
        }

        /**
         * Adds no fields or behaviour over Settings; doInBackground copies the caller's Settings
         * into one before making the request.
         */
        public static class LocalSettings extends Settings
        {        
            public LocalSettings( String strBPID, Credentials.ClientCredentialsRequest.Settings mClientCredentialsSettings )
            {
                super( strBPID, mClientCredentialsSettings );
            }
        }
    }

    public static class TransactionsResult
    {
        private GetTransactionsByIMEIContent mContent;

        public TransactionsResult( GetTransactionsByIMEIContent mContent )
        {
            this.mContent = mContent;
        }

        public GetTransactionsByIMEIContent getContent()
        {
            return mContent;
        }
	}

	/**
	 * Each AsyncTask instance can be executed only once. The listener must be set before
	 * onPostExecute runs, or the outcome is dropped.
	 */
	public static class TransactionsTask extends AsyncTask< TransactionsRequest.Settings, Integer, BillingTasks.TaskResult >
	{
		private		 TransationsListener  mListener = null;
		private final Context			  mContext;
		
		public TransactionsTask( Context mContext ) { this.mContext = mContext; }

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected BillingTasks.TaskResult doInBackground( final TransactionsRequest.Settings... mSettingsArgs )
		{
			// Only the first Settings argument is read; an empty argument array throws
			// ArrayIndexOutOfBoundsException here.
			final TransactionsRequest.Settings	 mTaskSettings          = mSettingsArgs[ 0 ];
					  TransactionsRequest.LocalSettings mTransactionsSettings = new TransactionsRequest.LocalSettings( mTaskSettings.getBPID(), mTaskSettings.getClientCredentialsSettings() );
			
			MetaContentWrapper  mMetaContentWrapper;
			GetTransactionsByIMEIContent mGetTransactionsResult;
			
			try
			{
				mMetaContentWrapper    = invokeTransactionsRequest( this.mContext, mTransactionsSettings );
				mGetTransactionsResult = ( GetTransactionsByIMEIContent )mMetaContentWrapper.getContent();
			}
			catch ( ContentException mException )
			{
				// The provider's Reason is replaced by UNCATEGORISED_EXCEPTION; only its message
				// text survives, as the detailed message.
				ContentException mContentException = new ContentException( ContentException.Reason.UNCATEGORISED_EXCEPTION, "An error occurred!" );
				mContentException.setDetailedMessage( mException.getMessage() );
				return new BillingTasks.TaskResult( mTaskSettings, mContentException );
			}

			// Null content after a successful call becomes a failure with a fixed detailed
			// message, so the listener hears onException rather than nothing.
			if ( mGetTransactionsResult == null )
			{
				ContentException mContentException = new ContentException( ContentException.Reason.UNCATEGORISED_EXCEPTION, "An error occurred!" );
				mContentException.setDetailedMessage( "Couldn't resolve the request." );
				return new BillingTasks.TaskResult( mTaskSettings, mContentException );
			}

			return new BillingTasks.TaskResult( mTaskSettings, mMetaContentWrapper );
		}

		@Override protected void onProgressUpdate( Integer... mValues ) {}
		/**
		 * Runs on the UI thread. A ContentException content leads to onException, a
		 * MetaContentWrapper whose content is non-null leads to onResult, and any other content
		 * leads to no callback.
		 */
		@Override
		protected void onPostExecute( final BillingTasks.TaskResult mTaskResult )
		{
			final Object mObject = mTaskResult.getContent();
			if ( mObject instanceof ContentException )
			{
				final TransactionsException mException = new TransactionsException( ( ContentException )mTaskResult.getContent() );
				if ( this.mListener != null ) this.mListener.onException( mException );
			}
			else
			{
				if ( mObject instanceof MetaContentWrapper )
				{
					final MetaContentWrapper  		   mMetaContentWrapper    = ( MetaContentWrapper )mObject;
					final GetTransactionsByIMEIContent mGetTransactionsResult = ( GetTransactionsByIMEIContent )mMetaContentWrapper.getContent();
					final TransactionsResult       mResult                = new TransactionsResult( mGetTransactionsResult );
					
					if ( mGetTransactionsResult != null && this.mListener != null ) this.mListener.onResult( mResult );
				}
			}
		}
		public void setOnTransResultListener( TransationsListener mListener ) { this.mListener = mListener; }
	};

	/**
	 * Called from onPostExecute on the UI thread; at most one of the two fires per execution.
	 */
	public interface TransationsListener
	{
		void onResult( TransactionsResult mResult );
		void onException( TransactionsException mException );
	}
}
