/*
 * Adapts the Google Play billing service to listener callbacks for a billing activity.
 * Construction builds the listener list, reads the application's manifest meta-data and creates a
 * BillingService bound to the application context. A subclass creates and registers the
 * LocalPurchaseObserver. The service then reports back through that observer, which turns
 * purchase-state changes into a BillingResult and failures into a BillingException.
 * handleOnSuccessCondition and handleOnErrorCondition fan these out to every registered listener.
 * registerWithObserver and unregisterFromObserver only act once a subclass has set
 * mPurchaseObserver.
 */
package uk.co.obbetix.wbg.iab;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;
import uk.co.obbetix.wbg.iab.core.common.LogUtilities;
import uk.co.obbetix.wbg.iab.core.component.Logger;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.google.TransactionItem;
import uk.co.obbetix.wbg.iab.google.service.BillingService;
import uk.co.obbetix.wbg.iab.google.service.Consts;
import uk.co.obbetix.wbg.iab.google.service.PurchaseObserver;
import uk.co.obbetix.wbg.iab.google.service.ResponseHandler;
import uk.co.obbetix.wbg.iab.google.service.Security;
import uk.co.obbetix.wbg.iab.google.task.GoogleBillingTasks;

/* package */ abstract class GoogleAbstractBillingClient implements GoogleBillingInterface
{
   /**
    * Created in initialise, so subclasses can use it as soon as the super constructor returns.
    */
   protected BillingService mBillingService;
   /**
    * Stays null until a subclass assigns it, so the register and unregister methods do nothing
    * before then.
    */
   protected LocalPurchaseObserver mPurchaseObserver;
                  
   private static final String TAG = BaseUtilities.extractLocalClassName(GoogleAbstractBillingClient.class);

   /**
    * Shared by every LocalPurchaseObserver. It is built with the no-argument Handler constructor,
    * so it is tied to the Looper of the thread that first initialises this class.
    */
   private static Handler mHandler = new Handler();
   
   public static final int COULD_NOT_CONNECT_ID = 1;
   public static final int BILLING_NOT_SUPPORTED_ID = 2;
   public static final int COULD_NOT_RESTORE_TRANSACTIONS_ID = 3;
   public static final int PURCHASE_FAILED_ID = 4;
   public static final int USER_CANCELLED_PURCHASE_ID = 5;
      
   private BillingActivity mActivity;
   /**
    * Synchronised view over mListeners. All adds and the copies taken for notification go through
    * this view, so both use the same backing Vector.
    */
   private Collection<GoogleBillingTasks.BaseListener> mSynchronisedListenerList;
   private List<GoogleBillingTasks.BaseListener> mListeners;

   protected GoogleAbstractBillingClient(BillingActivity activity)
   {
      mActivity = activity;
      
      // Runs during construction, before any subclass constructor body, so mBillingService and the
      // listener list are ready before a subclass touches them.
      initialise();
   }

   private void initialise()
   {
      if (Logger.LOG_LEVEL_VERBOSE) Log.v(LogUtilities.formatMessage(TAG), "initialise");
      
      mListeners = new Vector<GoogleBillingTasks.BaseListener>();
      // The wrapper shares storage with mListeners rather than copying it, so the two always hold
      // the same entries.
      mSynchronisedListenerList = Collections.synchronizedCollection(mListeners);
      
      // mActivity is already declared as BillingActivity, so this cast cannot fail.
      BillingActivity activity = (BillingActivity) mActivity;

      ApplicationInfo applicationInfo = null;
      
      try
      {
         applicationInfo = activity.getPackageManager().getApplicationInfo(
               activity.getPackageName(),
               PackageManager.GET_META_DATA);
      }
      catch (PackageManager.NameNotFoundException e)
      {
         // When the package is not found, the error is only logged and applicationInfo stays null.
         if (Logger.LOG_LEVEL_ERROR) Log.e(LogUtilities.formatMessage(TAG),
               String.format("Manifest property tag %1$s was not found or is invalid. Please refer to the official documentation for advice how to configure the project manifest",
               "meta-data"));
      }

      // Receives the null applicationInfo too when the lookup above failed; construction is not
      // aborted.
      BillingService.resolveSecurityClass(applicationInfo);

      // Create and initialise the BillingService
      mBillingService = new BillingService();
      // The application context is used instead of the activity, so the service does not hold on
      // to the activity itself.
      mBillingService.setContext(activity.getApplicationContext());      
   }   
   
   /**
    * Get the Activity this billing client was created with.
    */
   protected Activity getActivity()
   {
      if (Logger.LOG_LEVEL_VERBOSE) Log.v(LogUtilities.formatMessage(TAG), "getActivity");
      
      return mActivity;
   }   
   
   @Override
   public void registerWithObserver()
   {
      if (Logger.LOG_LEVEL_VERBOSE) Log.v(LogUtilities.formatMessage(TAG), "registerWithObserver");
      
      // The app's PurchaseObserver will receive notifications after this point.
      if (mPurchaseObserver != null)
      {
         // Only the observer currently held is registered; if a subclass later replaces
         // mPurchaseObserver, this must be called again for the new one.
         ResponseHandler.register(mPurchaseObserver);
      }      
   }

   @Override
   public void unregisterFromObserver()
   {
      if (Logger.LOG_LEVEL_VERBOSE) Log.v(LogUtilities.formatMessage(TAG), "unregisterFromObserver");
      
      // The app's PurchaseObserver is no longer active after this point.
      if (mPurchaseObserver != null)
      {
         ResponseHandler.unregister(mPurchaseObserver);
      }
   }

   @Override
   public void unbindFromService()
   {
      if (Logger.LOG_LEVEL_VERBOSE) Log.v(LogUtilities.formatMessage(TAG), "unbindFromService");
      
      // Unlike the observer methods, this has no null guard, and it relies on initialise having
      // created mBillingService.
      mBillingService.unbind();
   }

   public synchronized void addOnSupportedListener(GoogleBillingTasks.OnSupportedListener listener)
   {
      if (Logger.LOG_LEVEL_VERBOSE) Log.v(LogUtilities.formatMessage(TAG), "addOnSupportedListener");
      
      // Null listeners are silently ignored, and duplicates are not filtered, so a listener added
      // twice is notified twice.
      if (mSynchronisedListenerList != null && listener != null)
      {
         mSynchronisedListenerList.add(listener);
      }
   }

   @Override
   public synchronized void addOnResultListener(GoogleBillingTasks.OnResultListener listener)
   {
      if (Logger.LOG_LEVEL_VERBOSE) Log.v(LogUtilities.formatMessage(TAG), "addOnResultListener");
      
      if (mSynchronisedListenerList != null && listener != null)
      {
         mSynchronisedListenerList.add(listener);
      }
   }
   
   /**
    * Handle on success condition is a shared function that is used to notify any listeners of the result of the billing request process.
    * @param result The result object that will be notified to all registered listeners.
    */
   private void handleOnSuccessCondition(GoogleBillingTasks.BillingResult result)
   {
      if (Logger.LOG_LEVEL_VERBOSE) Log.v(LogUtilities.formatMessage(TAG), "handleOnSuccessCondition");

      // Iterating a snapshot means a listener that adds another listener during its callback does
      // not disturb the loop. The newly added listener first hears about the next result.
      List<GoogleBillingTasks.BaseListener> copyOfListenerList = new Vector<GoogleBillingTasks.BaseListener>(mSynchronisedListenerList);
      
      for (GoogleBillingTasks.BaseListener listener : copyOfListenerList)
      {
         ((GoogleBillingTasks.OnResultListener)listener).onSuccess(result);
      }
   }
   
   /**
    * Handle on error condition is a shared function that is used to notify any listeners of the exception that has occurred.
    * @param exception The exception object that identifies why the exception has occurred.
    */
   protected void handleOnErrorCondition(GoogleBillingTasks.BillingException exception)
   {
      if (Logger.LOG_LEVEL_VERBOSE) Log.v(LogUtilities.formatMessage(TAG), "handleOnErrorCondition");
      
      // Same snapshot approach as the success path, for the same reason.
      List<GoogleBillingTasks.BaseListener> copyOfListenerList = new Vector<GoogleBillingTasks.BaseListener>(mSynchronisedListenerList);
      
      for (GoogleBillingTasks.BaseListener listener : copyOfListenerList)
      {
         ((GoogleBillingTasks.OnResultListener)listener).onError(exception);
      }   
   }
        
   /**
    * Receives callbacks from the billing service through ResponseHandler once registered. It
    * forwards outcomes to the enclosing client's listeners.
    */
   protected class LocalPurchaseObserver extends PurchaseObserver
   {
      public LocalPurchaseObserver(Activity activity)
      {
         // Passes the class-wide handler, so every observer instance shares one Handler.
         super(activity, GoogleAbstractBillingClient.mHandler);
      }

      @Override
      public void onBillingSupported(boolean supported)
      {
         // This method only logs; listeners are not notified of billing support here.
         if (Logger.LOG_LEVEL_INFO)
         {
            String supportedToStringValue = String.valueOf(supported);
            
            Log.i(LogUtilities.formatMessage(GoogleAbstractBillingClient.TAG), "onBillingSupported Supported: " + supportedToStringValue);
         }
      }

      @Override
      public void onPurchasesStateChange(ArrayList<Security.VerifiedPurchase> purchases)
      {
         if (Logger.LOG_LEVEL_INFO)
         {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("onPurchasesStateChange");
            
            Log.i(LogUtilities.formatMessage(GoogleAbstractBillingClient.TAG), logMessage.toString());
         }
            
         GoogleBillingTasks.BillingResult result = new GoogleBillingTasks.BillingResult();
         
         // Only PURCHASED entries become transactions; purchases in any other state are dropped.
         // For example, three purchases with one PURCHASED give a result holding one
         // TransactionItem.
         for (Security.VerifiedPurchase purchase : purchases)
         {
            if (purchase.mPurchaseState == Consts.PurchaseState.PURCHASED)
            {
               TransactionItem transaction = new TransactionItem(
                  purchase.strOrderId,
                  purchase.strProductId,
                  purchase.intPurchaseTime,
                  purchase.strDeveloperPayload);
                  
               result.getPurchases().add(transaction);
            }
         }
         
         // Called even when no purchase qualified, so listeners can receive a result with an empty
         // purchase list.
         handleOnSuccessCondition(result);
      }

      @Override
      public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode response)
      {
         // Restoring transactions is not supported.
      }

      @Override
      public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode)
      {
         if (Logger.LOG_LEVEL_INFO)
         {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("onRequestPurchaseResponse");
             
            if (responseCode != null)
            {               
               String description = responseCode.getDescription();
               
               if (description != null)
               {
                  logMessage.append(" Description: ");
                  logMessage.append(description);                  
               }               
            }
               
            Log.i(LogUtilities.formatMessage(GoogleAbstractBillingClient.TAG), logMessage.toString());
         }
          
         // RESULT_OK produces no notification here; a successful purchase reaches listeners
         // through onPurchasesStateChange instead.
         if (responseCode != Consts.ResponseCode.RESULT_OK)
         {
            // There has been an error with the Google Play Store.
            
            if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELLED)
            {
               ContentException e = new ContentException(ContentException.Reason.UNCATEGORISED_EXCEPTION, "This purchase has been cancelled!");
               e.setDetailedMessage("You have not been charged.");

               // The settings argument is null here because the observer has no access to the
               // request settings.
               GoogleBillingTasks.BillingException exception = new GoogleBillingTasks.BillingException(null, e);
                
               handleOnErrorCondition(exception);
            }
            else
            {
               ContentException e = new ContentException(ContentException.Reason.UNCATEGORISED_EXCEPTION, "The purchase failed!");
               e.setDetailedMessage(String.format(
                     "The transaction attempt was unsuccessful - reason %1$s.",
                     responseCode.getDescription()));

               GoogleBillingTasks.BillingException exception = new GoogleBillingTasks.BillingException(null, e);
                
               handleOnErrorCondition(exception);
            }
         }
      }

      @Override
      public void onBuyPageLaunchError(GoogleBillingTasks.BillingException exception)
      {         
         if (Logger.LOG_LEVEL_INFO)
         {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("onBuyPageLaunchError");
                        
            if (exception != null)
            {               
               ContentException contentException = exception.getException();
               
               if (contentException != null)
               {
                  String message = contentException.getMessage();
                  if (message != null)
                  {
                     logMessage.append(" Message: ");
                     logMessage.append(message);
                  }
                  
                  String detailedMessage = contentException.getDetailedMessage();
                  if (detailedMessage != null)
                  {
                     logMessage.append(" Detailed Message: ");
                     logMessage.append(detailedMessage);
                  }
               }               
            }
            
            Log.i(LogUtilities.formatMessage(GoogleAbstractBillingClient.TAG), logMessage.toString());
         }         
         
         // The exception is passed on unchanged, including when it is null; the logging above only
         // reads it.
         handleOnErrorCondition(exception);         
      }      
   }
}
