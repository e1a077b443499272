package uk.co.obbetix.wbg.iab;

import android.app.Activity;

import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.infomedia.task.Credentials;

/**
 * Holds the billing request settings, the result and error carriers and the listener contracts. An
 * instance only stores the Activity it was built with.
 */
public final class BillingTasks
{
	/**
	 * An empty base class for backend billing provider request settings.
	 */
	public static class BaseSettings {}
	
	/**
	 * The payment provider for which credentials are being requested and to which billing is to be submitted.
	 */
	public static enum Provider { INFOMEDIA, GOOGLE }
	
	private Activity mActivity;
	
	/**
	 * Returns a String identifying the given Object. Every Object has a unique reference which can be used to identify
	 * it among any collection of Objects.
	 * 
	 * @param instance
	 *            an Object.
	 * @return a String identifying the given Object.
	 */
	public static String generateUniqueReference(Object instance)
	{
		// Builds the class name, then '@', then the hash code in hex. For example, a Foo whose
		// hashCode is 255 gives "Foo@ff". Two objects of the same class with equal hash codes give
		// the same string, and a null instance throws NullPointerException.
		return new StringBuilder(instance.getClass().getName()).append('@').append(Integer.toHexString(instance.hashCode()))
				.toString();
	}

	/**
	 * Constructor.
	 */
	public BillingTasks(Activity activity)
	{
		mActivity = activity;
		
		initialise();
	}
	
	private void initialise()
	{
		
	}
	
	/**
	 * The base class, allowing utility via polymorphism.
	 */
	public static class BillingBase
	{
		/**
		 * Stays null until setProvider is called.
		 */
		private Provider mProvider = null;
		
		/**
		 * Sets the Provider to which the BillingBase relates.
		 * 
		 * @param provider Provider
		 */
		public void setProvider(Provider provider)
		{
			mProvider = provider;
		}
		
		/**
		 * Returns the Provider to which the BillingBase relates.
		 * 
		 * @return Provider
		 */
		public Provider getProvider()
		{
			return mProvider;
		}
	}
	
	/**
	 * Base result class for billing outcomes.
	 */
	public static class BillingResult extends BillingBase
	{
		/**
		 * Both fields start as non-null defaults, so the getters return null only if a setter was
		 * given null.
		 */
		private BillingTasks.IMSBillingRequest.Settings mSettings = new BillingTasks.IMSBillingRequest.Settings();
		private Object mContent = new Object();
		
		/**
		 * Sets the settings.
		 * 
		 * @param settings BillingTasks.IMSBillingRequest.Settings
		 */
		public void setSettings(BillingTasks.IMSBillingRequest.Settings settings)
		{
			mSettings = settings;
		}
		
		/**
		 * Sets the content.
		 * 
		 * @param content Object
		 */
		public void setContent(Object content)
		{
			mContent = content;
		}
		
		/**
		 * Returns the settings.
		 * 
		 * @return settings BillingTasks.IMSBillingRequest.Settings
		 */
		public BillingTasks.IMSBillingRequest.Settings getSettings()
		{
			return mSettings;
		}
		
		/**
		 * Returns the content.
		 * 
		 * @return content Object
		 */
		public Object getContent()
		{
			return mContent;
		}
	}
	
	/**
	 * Exception class for billing exceptions.
	 */
	public static class BillingException extends BillingBase
	{
		/**
		 * Not a Throwable: it is handed to OnResultListener.onError rather than thrown.
		 */
		private IMSBillingRequest.Settings mSettings = new IMSBillingRequest.Settings();
		/**
		 * Defaults to UNCATEGORISED_EXCEPTION, so onError always receives a reason even when none
		 * was set.
		 */
		private ContentException mException = new ContentException(ContentException.Reason.UNCATEGORISED_EXCEPTION);
		
		/**
		 * Sets the settings.
		 * 
		 * @param settings
		 */
		public void setSettings(IMSBillingRequest.Settings settings)
		{
			mSettings = settings;
		}
		
		/**
		 * Sets the exception.
		 * 
		 * @param exception
		 */
		public void setException(ContentException exception)
		{
			mException = exception;
		}
		
		/**
		 * Returns the settings.
		 * 
		 * @return settings
		 */
		public IMSBillingRequest.Settings getSettings()
		{
			return mSettings;
		}
		
		/**
		 * Returns the exception.
		 * 
		 * @return ContentException
		 */
		public ContentException getException()
		{
			return mException;
		}
	}

	/**
	 * Listener interface for handling any billing request outcomes.
	 */
	public static interface OnResultListener
	{
		/**
		 * Method called on successfully completing a BillingRequest.
		 * 
		 * @param result The BillingResult.
		 */
		public void onSuccess(BillingResult result);

		/**
		 * Method called on unsuccessfully completing a BillingRequest.
		 * 
		 * @param exception The BillingException.
		 */
		public void onError(BillingException exception);
	}

	/**
	 * Interface granting access to the  BillingTasks task requests.
	 */
	public static interface BillingInterface
	{
		/**
		 * Registers all OnResultListeners to operate as callbacks on completing a BillingRequest.
		 * 
		 * @param listener The OnResultListener.
		 */
		public void addOnResultListener(OnResultListener listener);

		/**
		 * Submits a request for billable content.
		 * 
		 * @param activity The BillingActivity
		 * @param settings The IMSBillingRequest.Settings
		 */
		public void submitBillingRequest(BillingActivity activity, IMSBillingRequest.Settings settings) throws IllegalArgumentException;
	}

	/**
	 * Defines the requests available to access the BillingTasks billing services.
	 */
	public static class IMSBillingRequest
	{
		/**
		 * Settings defining any BillingTasks billable request.
		 */
		public static class Settings extends BaseSettings
		{
			/**
			 * Settings for an InfoMedia billable request.
			 */
			public InfoMedia InfoMedia;
			
			/**
			 * Settings for a Google billable request.
			 */
			public Google Google;
			
			/**
			 * The public Settings.Google and Settings.InfoMedia fields stay null until assigned.
			 * In this class the BPID, item SKU and credentials are fixed at construction, and the
			 * SKU has no setter.
			 */
			public static class Google extends BaseSettings
			{
				private final String strBPID;
				private String strItemSKU;
				private String strDeveloperPayload;
				private final Credentials.ClientCredentialsRequest.Settings mClientCredentialsSettings;
				private String strAmount;
				
				public Google(Credentials.ClientCredentialsRequest.Settings clientCredentialsSettings, String BPID, String itemSKU)
				{
					mClientCredentialsSettings = clientCredentialsSettings;
					
					strBPID = BPID;
					strItemSKU = itemSKU;
					// The payload is null until setDeveloperPayload is called, and the amount is
					// null until setAmount is called.
					strDeveloperPayload = null;
				}
				
				/**
				 * Sets the string amount of the billable content for which request is being made.
				 * 
				 * @param amount The amount
				 */
				public void setAmount(String amount)
				{
					strAmount = amount;
				}
				
				/**
				 * Sets the string developer-payload which will be returned to the app to aid in billing identification.
				 * 
				 * @param payload The payload
				 */
				public void setDeveloperPayload(String payload)
				{
					strDeveloperPayload = payload;
				}

				/**
				 * Returns the ClientCredentialsRequest.Settings.
				 * 
				 * @return returns ClientCredentialsRequest.Settings
				 */
				public Credentials.ClientCredentialsRequest.Settings getClientCredentialsSettings()
				{
					return mClientCredentialsSettings;
				}
				/**
				 * Returns the billing point identifier used by IMS.
				 * 
				 * @return BPID
				 */
				public String getBPID()
				{
					return strBPID;
				}
				
				/**
				 * Returns the item SKU associated with the account (and used by IMS to identify the billing item).
				 * 
				 * @return ItemSKU
				 */
				public String getItemSKU()
				{
					return strItemSKU;
				}
				
				/**
				 * Returns the Developer payload. The payload can be used to aid in billing identification.
				 * 
				 * @return developer payload.
				 */
				public String getDeveloperPayload()
				{
					return strDeveloperPayload;
				}
				
				/**
				 * Returns the amount.
				 * 
				 * @return amount
				 */
				public String getAmount()
				{
					return strAmount;
				}
			}
			
			/**
			 * Settings for an InfoMedia billable request.
			 */
			public static class InfoMedia extends BaseSettings
			{
				/**
				 * All values are final and fixed at construction. None is checked for null or for
				 * format.
				 */
				private final String strBPID, strPT, strAmount, strItemDescription;
				private final Credentials.ClientCredentialsRequest.Settings mClientCredentialsSettings;
				
				public InfoMedia(Credentials.ClientCredentialsRequest.Settings clientCredentialsSettings, String BPID, String PT, String amount, String itemDescription)
				{
					mClientCredentialsSettings = clientCredentialsSettings;
					
					strBPID = BPID;
					strPT = PT;
					strAmount = amount;
					strItemDescription = itemDescription;
				}

				/**
				 * Returns the ClientCredentialsRequest.Settings.
				 * 
				 * @return returns ClientCredentialsRequest.Settings
				 */
				public Credentials.ClientCredentialsRequest.Settings getClientCredentialsSettings()
				{
					return mClientCredentialsSettings;
				}
				/**
				 * Returns the billing point identifier used by IMS.
				 * 
				 * @return BPID
				 */
				public String getBPID()
				{
					return strBPID;
				}
				
				/**
				 * Returns the PT.
				 * 
				 * @return PT
				 */
				public String getPT()
				{
					return strPT;
				}
				
				/**
				 * Returns the amount.
				 * 
				 * @return amount
				 */
				public String getAmount()
				{
					return strAmount;
				}
				
				/**
				 * Returns the item description
				 * 
				 * @return item description
				 */
				public String getItemDescription()
				{
					return strItemDescription;
				}
			}
		}
	}
	
	public static enum Status { SUCCESS, ERROR }
	
	/**
	 * Pairs the settings that started a task with its untyped content, which callers must cast.
	 */
	public static class TaskResult
	{
		private BaseSettings mTaskSettings;
		private Object mContent;
		
		public TaskResult(BaseSettings settings, Object result)
		{
			mTaskSettings = settings;
			mContent = result;
		}
		
		public BaseSettings getTaskSettings()
		{
			return mTaskSettings;
		}
		
		public Object getContent()
		{
			return mContent;
		}
	}
	
}
