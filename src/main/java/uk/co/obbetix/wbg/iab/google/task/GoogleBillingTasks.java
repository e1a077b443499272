/*
 * Groups the value and callback types for Google billing tasks, where outcomes are handed to
 * listeners instead of being thrown. OnSupportedListener receives a flag. OnResultListener
 * receives either a BillingResult or a BillingException that pairs the Google settings with the
 * underlying ContentException.
 */
package uk.co.obbetix.wbg.iab.google.task;

import java.util.List;
import java.util.Vector;

import uk.co.obbetix.wbg.iab.BillingTasks;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.google.TransactionItem;

public final class GoogleBillingTasks
{
	/**
	 * Not a Throwable; it only holds the ContentException, so it travels as a value to onError.
	 */
	static public class BaseException
	{
		private ContentException mException;
		
		public BaseException(ContentException mException) 
		{
			this.mException = mException;
		}

		public ContentException getException() 
		{
			return mException;
		}
	}

	static public class BillingException extends BaseException
	{
		private BillingTasks.IMSBillingRequest.Settings.Google mSettings;

		public BillingException(BillingTasks.IMSBillingRequest.Settings.Google settings, ContentException mException) 
		{
			super(mException);
			this.mSettings = settings;
		}

		public BillingTasks.IMSBillingRequest.Settings.Google getSettings() 
		{
			return mSettings;
		}
	}

	static public class SupportedResult
	{
		/**
		 * Stays false until setIsBillingSupported is called.
		 */
		private boolean boolIsBillingSupported;
		
		public void setIsBillingSupported(boolean supported) 
		{
			this.boolIsBillingSupported = supported;
		}

		public boolean isBillingSupported() 
		{
			return boolIsBillingSupported;
		}
	}

	static public class BillingResult
	{
		/**
		 * Starts empty, and getPurchases returns this same list, so callers fill it through that
		 * getter.
		 */
		private List<TransactionItem> mPurchases = new Vector<TransactionItem>();

		public List<TransactionItem> getPurchases() 
		{
			return mPurchases;
		}
	}

	public interface BaseListener
	{
	}

	public interface OnSupportedListener extends BaseListener
	{
		public abstract void onSupported(boolean supported);
	}

	public interface OnResultListener extends BaseListener
	{
		public abstract void onSuccess(BillingResult result);

		public abstract void onError(BillingException exception);
	}
}
