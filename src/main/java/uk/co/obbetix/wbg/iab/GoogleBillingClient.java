/*
 * Concrete billing client that runs each purchase request on a background daemon thread.
 * submitBillingRequest records the settings, then the thread creates and registers a fresh
 * LocalPurchaseObserver before asking BillingService to start the purchase. A failed request start
 * is reported through handleOnErrorCondition with the settings attached. In every case the thread
 * ends by posting a message to this client's handler. Results of a started purchase arrive later
 * through the observer.
 */
package uk.co.obbetix.wbg.iab;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;
import uk.co.obbetix.wbg.iab.core.common.DaemonThread;
import uk.co.obbetix.wbg.iab.core.common.LogUtilities;
import uk.co.obbetix.wbg.iab.core.component.Logger;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.google.service.ResponseHandler;
import uk.co.obbetix.wbg.iab.google.task.GoogleBillingTasks;

/* package */ class GoogleBillingClient extends GoogleAbstractBillingClient implements GoogleBillingInterface
{
   private static final String TAG = BaseUtilities.extractLocalClassName(GoogleBillingClient.class);
   private static final int UPDATE_BILLING_REQUEST = 0;
   
   private BillingTasks.IMSBillingRequest.Settings.Google mSettings;
   
   /**
    * Built on the thread that constructs the client, so messages posted from the billing thread
    * are handled on that thread's Looper. UPDATE_BILLING_REQUEST currently triggers no action.
    */
   private Handler mHandler = new Handler() 
   {
      @Override
      public void handleMessage(Message msg)
      {
         switch (msg.what) 
         {  
            case UPDATE_BILLING_REQUEST:
               break;
         }
      }
   };
   
   private GoogleBillingClient(BillingActivity activity)
   {
      super(activity);
      
      initialise();
   }
   
   private void initialise()
   {
   }
   
   /**
    * Creates a new billing client for the given activity.
    * 
    * @param activity
    * @return
    */
   public static GoogleBillingInterface getInstance(BillingActivity activity)
   {
      // Each call builds a separate client with its own listener list, BillingService and handler.
      return new GoogleBillingClient(activity);
   }
   
   @Override
   public synchronized void submitBillingRequest(BillingTasks.IMSBillingRequest.Settings.Google settings)
   {
      launchBillingRequestThread(settings);
   }

   private void launchBillingRequestThread(final BillingTasks.IMSBillingRequest.Settings.Google settings)
   {      
      if (Logger.LOG_LEVEL_VERBOSE) Log.v(LogUtilities.formatMessage(TAG), "launchBillingRequestThread");
      
      // Stored before the thread starts, so getSettings returns the most recent submission even
      // while an earlier request is still running.
      mSettings = settings;
       
      new DaemonThread()
      {
         @Override
         public void run()
         {
            // A new observer replaces any previous one on every request, and it is registered
            // before requestPurchase is called so responses to this request can be delivered.
            mPurchaseObserver = new LocalPurchaseObserver(getActivity());
            ResponseHandler.register(mPurchaseObserver);            
            
            // A false return means the request could not be started; the purchase outcome itself
            // comes back later through the observer.
            boolean succeeded = mBillingService.requestPurchase(settings.getItemSKU(), settings.getDeveloperPayload());
            
            if (succeeded == false)
            {
               ContentException e = new ContentException(ContentException.Reason.UNCATEGORISED_EXCEPTION, "Couldn't connect to the Android Market!");
               e.setDetailedMessage("You can continue regardless, but won't be able to make purchases.");
                
               GoogleBillingTasks.BillingException exception = new GoogleBillingTasks.BillingException(settings, e);
                
               // Unlike errors reported by the observer, this one carries the request settings.
               handleOnErrorCondition(exception);   
            }               
            
            // Posted whether or not the request started, so the handler is told once per
            // submission.
            Message msg = new Message();
            msg.what = UPDATE_BILLING_REQUEST;

            GoogleBillingClient.this.mHandler.sendMessage(msg);
         }
      }.start();
   }

   @Override
   public BillingTasks.IMSBillingRequest.Settings.Google getSettings()
   {
      if (Logger.LOG_LEVEL_VERBOSE) Log.v(LogUtilities.formatMessage(TAG), "getSettings");
      
      return mSettings;
   }
   
   /**
    *    Encapsulates in the BillingException the settings used to perform the
    * original billing operation and a contextual description of the exception.
    */
   public static class BillingException
   {
      private BillingTasks.IMSBillingRequest.Settings.Google mSettings;
      private ContentException mException;
      
      public BillingException(BillingTasks.IMSBillingRequest.Settings.Google settings, ContentException exception)
      {
         mSettings = settings;
         mException = exception;
      }
      
      public BillingTasks.IMSBillingRequest.Settings.Google getSettings()
      {
         return mSettings;
      }
      
      public ContentException getException()
      {
         return mException;
      }
   }
   
   public static interface BillingListener
   {
      public void onException(GoogleBillingClient.BillingException exception);
   }
}
