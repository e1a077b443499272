/*
 * Package-private contract for a billing client: submitting a purchase request, managing observer
 * registration and service binding, and adding result listeners.
 */
package uk.co.obbetix.wbg.iab;

import uk.co.obbetix.wbg.iab.google.task.GoogleBillingTasks;

/* package */ interface GoogleBillingInterface
{   
   abstract void submitBillingRequest(BillingTasks.IMSBillingRequest.Settings.Google settings) throws IllegalArgumentException;   
   abstract void registerWithObserver();
   abstract void unregisterFromObserver();
   abstract void unbindFromService();
   abstract void addOnResultListener(GoogleBillingTasks.OnResultListener listener);
   /**
    * Returns the settings of the latest submission, or null if none has been made.
    */
   abstract BillingTasks.IMSBillingRequest.Settings.Google getSettings();
}
