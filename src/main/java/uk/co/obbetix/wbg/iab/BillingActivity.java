/*
 * Runs one billing task described by the extras of the intent that started this activity, then
 * returns the outcome to the caller through setResult and finish. onCreate turns the extras into a
 * task class, and handleTask routes it to an InfoMedia transactions or log-transaction request, or
 * else to default billing. Default billing tries InfoMedia first and, when its error callback asks
 * for it, switches to Google billing. Each submit method registers its result listener on the
 * client before it reads properties from mBundle and sends the request, so the outcome always
 * comes back through a listener. Every failure path goes through handleError, which finishes with
 * the error code as the result code.
 */
package uk.co.obbetix.wbg.iab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;
import uk.co.obbetix.wbg.iab.core.common.ClassUtilities;
import uk.co.obbetix.wbg.iab.core.common.DateUtilities;
import uk.co.obbetix.wbg.iab.core.common.LogUtilities;
import uk.co.obbetix.wbg.iab.core.component.Logger;
import uk.co.obbetix.wbg.iab.core.enumeration.Vendor;
import uk.co.obbetix.wbg.iab.core.exception.BadPropertyException;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.google.TransactionItem;
import uk.co.obbetix.wbg.iab.google.task.GoogleBillingTasks;
import uk.co.obbetix.wbg.iab.infomedia.api.log_external_transaction_with_emei.LogExternalTransactionWithIMEIContent;
import uk.co.obbetix.wbg.iab.infomedia.task.Billing;
import uk.co.obbetix.wbg.iab.infomedia.task.Credentials;
import uk.co.obbetix.wbg.iab.infomedia.task.LogExternalTransaction;
import uk.co.obbetix.wbg.iab.infomedia.task.Transactions;

/**
 * Finishes itself with setResult and finish once a task succeeds or fails, so a caller should
 * start it for a result and read the code and the intent extras.
 */
public class BillingActivity extends Activity {
	
	public static final int DIALOG_CANNOT_CONNECT_ID = 1;
	public static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	
	/**
	 * Result codes that handleError passes to setResult. Activity.RESULT_OK is -1 and
	 * RESULT_CANCELED is 0, so 1, 2 and 4 cannot be mistaken for success or cancellation.
	 */
	public static final int BAD_BUNDLE = 1;
	public static final int BAD_PROPERTY = 2;
	public static final int RESULT_FAILED = 4;
	
	/**
	 * Log tag built once from this class, then passed through LogUtilities.formatMessage on every
	 * log call.
	 */
	private static final String TAG = BaseUtilities.extractLocalClassName(BillingActivity.class);
	private static String BAD_BUNDLE_MSG =
		"No bundle properties were supplied!";
	/**
	 * Format with one positional argument, e.g. String.format(BAD_PROPERTY_MSG, "username") gives
	 * "Property username is invalid!".
	 */
	private static String BAD_PROPERTY_MSG =
		"Property %1$s is invalid!";
	
	/**
	 * Holds this activity so the anonymous listeners can reach getApplicationContext and hand the
	 * activity to GoogleBillingClient.getInstance.
	 */
	private BillingActivity mActivity;
	/**
	 * Intent extras captured in onCreate. Each submit method wraps them again in a new
	 * BillingProperties to read its own properties.
	 */
	private Bundle mBundle;
	
	/**
	 * Stays null unless the InfoMedia error callback diverts to Google. The onStart, onStop and
	 * onDestroy hooks check for null before they touch it.
	 */
	private GoogleBillingInterface mGoogleBillingInterface;
	/**
	 * Taken from InfoMediaBillingClient.getInstance in submitInfoMediaTask or
	 * submitDefaultBillingRequest, before any InfoMedia listener is added.
	 */
	private InfoMediaBillingInterface mInfoMediaBillingInterface;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        
        /* Initialise */
        mActivity = this;
        // Cleared here so that the lifecycle hooks make no Google calls unless a later diversion
        // assigns the client.
        mGoogleBillingInterface = null;
        // Sets the Logger to verbose before any task runs. The Logger.LOG_LEVEL_* checks below
        // guard the logging and some of the error branches.
        Logger.setLogLevel(Logger.LOG_VERBOSE);
        mBundle = this.getIntent().getExtras();
        // With no extras there is nothing to route. handleError finishes the activity with result
        // code 1 and the message "No bundle properties were supplied!".
        if (mBundle == null) {
	        /* Check for a supplied bundle */
	        TaskError mError = new TaskError(BAD_BUNDLE, BAD_BUNDLE_MSG);
	        handleError(mError);
        } else {
        	/* Objectify the bundle */
        	BillingProperties mIMSBundle = 
        		new BillingProperties(mBundle);
        	/* Find the task */
        	Class<? extends TaskType> mTaskType =
        		null;
        	try {
	        	// getTask maps the bundle to a TaskType subclass. If it throws
	        	// BadPropertyException, the activity ends with BAD_PROPERTY and the message
	        	// "Property task is invalid!".
	        	mTaskType = mIMSBundle.getTask();
	        } catch (BadPropertyException e) {
	        	if (Logger.LOG_LEVEL_ERROR) {
	        		TaskError mError = new TaskError(BAD_PROPERTY, 
			        	String.format(BAD_PROPERTY_MSG, "task"));
			        handleError(mError);
			        // Returning here stops handleTask from running after finish has been
			        // requested.
			        return;
	        	}
	        }
	        /* Handle any task from the bundle */
	        handleTask(mTaskType);
        }
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        /* Register with the Google Billing service */
        if (mGoogleBillingInterface != null) {
        	// Registration here pairs with unregisterFromObserver in onStop, so the Google
        	// observer is attached only between onStart and onStop.
        	mGoogleBillingInterface.registerWithObserver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        /* Unregister with the Google Billing service */
        if (mGoogleBillingInterface != null) {
        	mGoogleBillingInterface.unregisterFromObserver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /* Release billing service reference */
        if (mGoogleBillingInterface != null) {
        	// Lets the Google client unbind from its service when the activity is destroyed.
        	// Nothing happens if billing never diverted to Google.
        	mGoogleBillingInterface.unbindFromService();
        }
    }
    
    /**
     * Processes a task type and passes control to a local handler.
     * @param 	mTask	The task type to be handled.
     */
    private void handleTask(Class<? extends TaskType> mTask) {
    	/* Info */
    	StringBuilder mStringBuilder = new StringBuilder();
    	// Builds a log line such as "handleTask Name: " followed by the fully qualified task class
    	// name.
    	mStringBuilder.append("handleTask");
    	if (mTask != null) {
    		String strName = mTask.getName();
    		if (strName != null) {
    			mStringBuilder.append(" Name: " + strName);
    		}
    	}
    	// After logging, routes the task. Any class assignable to TaskType.InfoMedia goes to
    	// submitInfoMediaTask. Every other task class goes to default billing, which starts with
    	// InfoMedia and may divert to Google.
    	Log.i(LogUtilities.formatMessage(TAG), 
    			mStringBuilder.toString());
    	/* Delegate to appropriate handler */
    	if (TaskType.InfoMedia.class.isAssignableFrom(mTask)) {
			/* Submit an InfoMedia task */
			submitInfoMediaTask(mTask);
		} else {
			/* Default billing task e.g. may be billed via Google */
			submitDefaultBillingRequest();
		}
    }
    
    /**
     * Passes control to a local error handler and processes the task error.
     * @param 	mError	The task error to be processed.
     */
    private void handleError(TaskError mError) {
    	/* Info */
    	StringBuilder mStringBuilder = new StringBuilder();
    	// Logs the detailed message when there is one, then converts the TaskError into the
    	// activity result.
    	mStringBuilder.append("handleError");
    	if (mError != null) {
    		String strDetailedMessage = mError.getDetailedMessage();
    		if (strDetailedMessage != null) {
    			mStringBuilder.append(" DetailedMessage: " + strDetailedMessage);
    		}
    	}
    	Log.i(LogUtilities.formatMessage(TAG), 
    			mStringBuilder.toString());
    	/* Process the error */
    	Intent mIntent = new Intent();
    	// The result intent always carries MESSAGE. DETAILED_MESSAGE is added only when it is
    	// non-empty, and VENDOR only when a vendor is set, stored by enum name. For example, a bad
    	// username gives result code 2, MESSAGE "Property username is invalid!" and no vendor
    	// extra.
    	int intErrorCode = mError.getErrorCode();
        String strMessage = mError.getMessage();
        String strDetailedMessage = mError.getDetailedMessage();
        Vendor mVendor = mError.getVendor();
        mIntent.putExtra(Property.MESSAGE, strMessage);
        if (strDetailedMessage != null && strDetailedMessage.length() > 0) {
        	mIntent.putExtra(Property.DETAILED_MESSAGE, strDetailedMessage);
        }
        if (mVendor != null) {
        	mIntent.putExtra(Property.VENDOR, mVendor.name());
        }
        // setResult comes before finish so the caller receives both the code and the intent.
        setResult(intErrorCode, mIntent);
        finish();
    }
    
    /**
     * Submits and processes InfoMedia task.
     * @param 	mTask	The task type to be submitted.
     */
    private void submitInfoMediaTask(Class<? extends TaskType> mTask) {
    	/* Info */
    	StringBuilder mStringBuilder = new StringBuilder();
    	// Logs the task class name, like handleTask does, before the InfoMedia client is fetched.
    	mStringBuilder.append("submitInfoMediaTask");
    	if (mTask != null) {
    		String strName = mTask.getName();
    		if (strName != null) {
    			mStringBuilder.append(" Name: " + strName);
    		}
    	}
    	// Transactions subtypes and LogTransaction subtypes each get their own request. An
    	// InfoMedia subtype that matches neither branch submits no request.
    	Log.i(LogUtilities.formatMessage(TAG), 
    			mStringBuilder.toString());
    	/* Get InfoMedia client */
    	mInfoMediaBillingInterface = 
    		InfoMediaBillingClient.getInstance();
    	/* Delegate to appropriate handler */
    	if (TaskType.InfoMedia.Transactions.class.isAssignableFrom(mTask)) {
			/* Submit an InfoMedia transactions task */
			submitInfoMediaTransactionsRequest();
		} else if (TaskType.InfoMedia.LogTransaction.class.isAssignableFrom(mTask)) {
			/* Submit an InfoMedia log transaction task */
			submitInfoMediaLogTransactionRequest();
		}
    }
    
    /**
     * Handles an InfoMedia transactions task.
     */
    private void submitInfoMediaTransactionsRequest() {
    	/* Info */
    	if (Logger.LOG_LEVEL_VERBOSE) {
    		// The listener is added before any property is read. A property failure therefore ends
    		// the activity through handleError while the listener stays registered, and no request
    		// is sent.
    		Log.v(LogUtilities.formatMessage(TAG), "submitInfoMediaTransactionsRequest");
    	}
    	/* Add result listener */
    	mInfoMediaBillingInterface.addOnTransactionsResultListener(
			new InfoMediaBillingClient.OnTransactionsResultListener() {
				// On success, returns RESULT_OK with the description as MESSAGE, the transaction
				// list serialized by ClassUtilities.serializeObject as DATA, and the INFOMEDIA
				// vendor.
				@Override
				public void onSuccess(Transactions.TransactionsResult mResult) {
					/* Return result */
					Intent mIntent = new Intent();
					/* Description */
			        mIntent.putExtra(Property.MESSAGE, 
			        		mResult.getContent().getDescription());
					/* Transactions */
					mIntent.putExtra(Property.DATA, 
			        		ClassUtilities.serializeObject(mResult.getContent().getTransactions()));
			        /* Vendor */
			        mIntent.putExtra(Property.VENDOR, Vendor.INFOMEDIA.name());
					setResult(Activity.RESULT_OK, mIntent);
					finish();
				}
				// Logs the message and detailed message when info logging is on, then turns the
				// ContentException into a RESULT_FAILED error tagged INFOMEDIA.
				@Override
				public void onError(Transactions.TransactionsException mException) {
					/* Info */
		        	if (Logger.LOG_LEVEL_INFO) {
		        		StringBuilder mStringBuilder = new StringBuilder();
		        		mStringBuilder.append("submitDefaultBillingRequest:onError");
		        		if (mException != null) {
		        			ContentException mContentException = mException.getException();
		        			if (mContentException != null) {
		        				String strMessage = mContentException.getMessage();
		        				if (strMessage != null) {
		        					mStringBuilder.append(" Message: " + strMessage);
		        				}
		        				String strDetailedMessage = mContentException.getDetailedMessage();
		        				if (strDetailedMessage != null) {
		        					mStringBuilder.append(" Detailed Message: " + strDetailedMessage);
		        				}
		        			}
		        		}
		        		Log.i(LogUtilities.formatMessage(TAG), 
		        				mStringBuilder.toString());
		        	}
		        	ContentException mContentException = mException.getException();
	        		TaskError mError = new TaskError(RESULT_FAILED, 
	        				mContentException.getMessage());
	        		mError.setDetailedMessage(mContentException.getDetailedMessage());
				  	mError.setVendor(Vendor.INFOMEDIA);
				  	handleError(mError);
				}
			});
    	/* Create transactions settings */
    	/* Get properties */
    	BillingProperties mIMSBundle = 
    		new BillingProperties(mBundle);
    	/* Username */
    	String strUsername = null;
	    try {
	    	// Properties are read in a fixed order: username, then password, then billing product
	    	// id. The first one that fails ends the activity with BAD_PROPERTY naming that
	    	// property, so the later ones are never read.
	    	strUsername = mIMSBundle.getUsername();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "username"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Password */
	    String strPassword = null;
	    try {
	    	strPassword = mIMSBundle.getPassword();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "password"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Credentials settings */
	    Credentials.ClientCredentialsRequest.Settings mClientCredentialsSettings = 
	    	new Credentials.ClientCredentialsRequest.Settings(strUsername, strPassword);
	    /* Billing product id */
	    String strBPID = null;
	    // The billing product id is combined with the credential settings into
	    // TransactionsRequest.Settings. The request is then sent with the application context, not
	    // the activity.
	    try {
	    	strBPID = mIMSBundle.getBPID();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "billing product id"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Transactions settings */
	    Transactions.TransactionsRequest.Settings mSettings = 
	    	new Transactions.TransactionsRequest.Settings(strBPID, 
	    			mClientCredentialsSettings);
    	/* Perform get transactions request */
    	mInfoMediaBillingInterface.getTransactionsRequest(
    		mActivity.getApplicationContext(), mSettings);
    }
    
    /**
     * Handles an InfoMedia log transaction task.
     */
    private void submitInfoMediaLogTransactionRequest() {
    	/* Info */
    	if (Logger.LOG_LEVEL_VERBOSE) {
    		// Mirrors the transactions flow. The success result also carries a transaction id and
    		// status, and the request needs a pass-through string and an amount as well.
    		Log.v(LogUtilities.formatMessage(TAG), "submitInfoMediaLogTransactionRequest");
    	}
    	/* Add result listener */
    	mInfoMediaBillingInterface.addOnLogTransactionResultListener(
			new InfoMediaBillingClient.OnLogExternalTransactionResultListener() {
				// The success intent holds MESSAGE, VENDOR, InfoMedia STATUS and DESCRIPTION.
				// putExtras then adds the TXID set on a fresh BillingProperties through toBundle.
				@Override
				public void onSuccess(LogExternalTransaction.LogExternalTransactionResult mResult) {
					/* Return result */
					Intent mIntent = new Intent();
					mIntent.putExtra(Property.MESSAGE, 
							mResult.getContent().getDescription());
					mIntent.putExtra(Property.VENDOR, Vendor.INFOMEDIA.name());
					/* Populate billing properties bundle */
					BillingProperties mIMSBundle = new BillingProperties();
					mIntent.putExtra(Property.InfoMedia.STATUS, 
							mResult.getContent().getStatus());
					mIntent.putExtra(Property.InfoMedia.DESCRIPTION, 
							mResult.getContent().getDescription());
					mIMSBundle.setTXID(mResult.getContent().getTXID());
					/* Return result */
					mIntent.putExtras(mIMSBundle.toBundle());
					setResult(Activity.RESULT_OK, mIntent);
					finish();
				}
				@Override
				public void onError(LogExternalTransaction.LogExternalTransactionException mException) {
					// Converts the ContentException into a RESULT_FAILED error tagged INFOMEDIA.
					// Unlike the transactions listener, it does no logging first.
					ContentException mContentException = mException.getException();
	        		TaskError mError = new TaskError(RESULT_FAILED, 
	        				mContentException.getMessage());
	        		mError.setDetailedMessage(mContentException.getDetailedMessage());
				  	mError.setVendor(Vendor.INFOMEDIA);
				  	handleError(mError);
				}
			});
    	/* Create billing settings */
    	/* Get properties */
    	BillingProperties mIMSBundle = 
    		new BillingProperties(mBundle);
    	/* Username */
    	String strUsername = null;
	    // Reads username, password, billing product id, pass-through and amount in that order. The
	    // first BadPropertyException ends the activity with BAD_PROPERTY.
	    try {
	    	strUsername = mIMSBundle.getUsername();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "username"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Password */
	    String strPassword = null;
	    try {
	    	strPassword = mIMSBundle.getPassword();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "password"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Credentials settings */
	    Credentials.ClientCredentialsRequest.Settings mClientCredentialsSettings = 
	    	new Credentials.ClientCredentialsRequest.Settings(strUsername, strPassword);
	    /* Billing product id */
	    String strBPID = null;
	    try {
	    	strBPID = mIMSBundle.getBPID();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "billing product id"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Billing pass through string */
	    String strPT = null;
	    // The pass-through string goes into LogExternalTransactionRequest.Settings, between the
	    // product id and the amount.
	    try {
	    	strPT = mIMSBundle.getPT();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "pass through"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Amount */
	    String strAmount = null;
	    // The amount stays a String and is passed on as it came from the bundle, with no parsing
	    // here.
	    try {
	    	strAmount = mIMSBundle.getAmount();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "amount"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Log transaction settings */
	    LogExternalTransaction.LogExternalTransactionRequest.Settings mSettings = 
	    	new LogExternalTransaction.LogExternalTransactionRequest.Settings(
	    			strBPID, strPT, strAmount, mClientCredentialsSettings);
    	/* Perform log transaction request */
	    mInfoMediaBillingInterface.logTransactionRequest(
    		mActivity.getApplicationContext(), mSettings);
    }
    
    /**
     * Handles default billing task. Attempts to perform the billing task via 
     * InfoMedia billing and diverts to Google billing if the InfoMedia 
     * client reports that it should.
     */
    private void submitDefaultBillingRequest() {
    	/* Info */
    	if (Logger.LOG_LEVEL_VERBOSE) {
    		// Fetches the InfoMedia client again here, because this path is reached without going
    		// through submitInfoMediaTask.
    		Log.v(LogUtilities.formatMessage(TAG), "submitDefaultBillingRequest");
    	}
    	/* Get InfoMedia client */
    	mInfoMediaBillingInterface = 
    		InfoMediaBillingClient.getInstance();
    	/* Add result listener */
    	mInfoMediaBillingInterface.addOnBillingResultListener(
			new InfoMediaBillingClient.OnBillingResultListener() {
				// On InfoMedia success, builds the same result shape as the log-transaction
				// success: MESSAGE, VENDOR, STATUS, DESCRIPTION and the TXID bundle.
				@Override
				public void onSuccess(Billing.BillingResult mResult) {
					/* Info */
		        	if (Logger.LOG_LEVEL_INFO) {
		        		Log.i(LogUtilities.formatMessage(TAG), 
		        				 "submitDefaultBillingRequest:onSuccess");
		        	}
					/* Return result */
					Intent mIntent = new Intent();
					mIntent.putExtra(Property.MESSAGE, 
							mResult.getContent().getDescription());
					mIntent.putExtra(Property.VENDOR, Vendor.INFOMEDIA.name());
					/* Populate billing properties bundle */
					BillingProperties mIMSBundle = new BillingProperties();
					mIntent.putExtra(Property.InfoMedia.STATUS, 
							mResult.getContent().getStatus());
					mIntent.putExtra(Property.InfoMedia.DESCRIPTION, 
							mResult.getContent().getDescription());
					mIMSBundle.setTXID(mResult.getContent().getTXID());
					/* Return result */
					mIntent.putExtras(mIMSBundle.toBundle());
					setResult(Activity.RESULT_OK, mIntent);
					finish();
				}
				// boolBillViaGoogle comes from the client together with the error. It decides
				// between diverting to Google and finishing with an InfoMedia error.
				@Override
				public void onError(Billing.BillingException mException, 
						boolean boolBillViaGoogle) {
					/* Info */
		        	if (Logger.LOG_LEVEL_INFO) {
		        		StringBuilder mStringBuilder = new StringBuilder();
		        		mStringBuilder.append("submitDefaultBillingRequest:onError");
		        		if (mException != null) {
		        			ContentException mContentException = mException.getException();
		        			if (mContentException != null) {
		        				String strMessage = mContentException.getMessage();
		        				if (strMessage != null) {
		        					mStringBuilder.append(" Message: " + strMessage);
		        				}
		        				String strDetailedMessage = mContentException.getDetailedMessage();
		        				if (strDetailedMessage != null) {
		        					mStringBuilder.append(" Detailed Message: " + strDetailedMessage);
		        				}
		        			}
		        		}
		        		Log.i(LogUtilities.formatMessage(TAG), 
		        				mStringBuilder.toString());
		        	}
					/* Determine if billing should be diverted to Google */	
					if (boolBillViaGoogle) {
						/* Divert to Google billing */
						mGoogleBillingInterface = 
							GoogleBillingClient.getInstance(mActivity);
						// The Google client is stored in the field so the lifecycle hooks can
						// later unregister and unbind it. submitGoogleBillingRequest then reads
						// its own properties from mBundle.
						submitGoogleBillingRequest();
					} else {
						/* Capture error */
						if (mException != null) {
							/* Parse the exception into an error */
							ContentException mContentException = mException.getException();
							// If the exception carries no ContentException, the activity ends with
							// RESULT_FAILED, the message "missing cause" and no vendor extra.
							// Otherwise the message, detailed message and INFOMEDIA vendor are
							// copied.
							if (mContentException == null) {
								/* Info */
					        	if (Logger.LOG_LEVEL_INFO) {
					        		Log.i(LogUtilities.formatMessage(TAG), 
					        				 "submitDefaultBillingRequest:onError missing cause");
					        	}
								/* Missing cause */
								TaskError mError = new TaskError(RESULT_FAILED, 
										"missing cause");
								handleError(mError);
							} else {
								/* Process the cause */
								TaskError mError = new TaskError(RESULT_FAILED, 
										mContentException.getMessage());
								mError.setDetailedMessage(mContentException.getDetailedMessage());
								mError.setVendor(Vendor.INFOMEDIA);
								handleError(mError);
							}
						}
					}
				}
			});
    	/* Create billing settings */
    	/* Get properties */
    	BillingProperties mIMSBundle = 
    		new BillingProperties(mBundle);
    	/* Username */
    	String strUsername = null;
	    // Required properties are read in this order: username, password, billing product id,
	    // pass-through, amount. Each failure ends the activity with BAD_PROPERTY naming that
	    // property.
	    try {
	    	strUsername = mIMSBundle.getUsername();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "username"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Password */
	    String strPassword = null;
	    try {
	    	strPassword = mIMSBundle.getPassword();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "password"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Credentials settings */
	    Credentials.ClientCredentialsRequest.Settings mClientCredentialsSettings = 
	    	new Credentials.ClientCredentialsRequest.Settings(strUsername, strPassword);
	    /* Billing product id */
	    String strBPID = null;
	    try {
	    	strBPID = mIMSBundle.getBPID();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "billing product id"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Billing pass through string */
	    String strPT = null;
	    try {
	    	strPT = mIMSBundle.getPT();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "pass through"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Amount */
	    String strAmount = null;
	    try {
	    	strAmount = mIMSBundle.getAmount();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "amount"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Item description, defaults to empty */
	    String strItemDescription = null;
	    // The item description is optional. When it cannot be read and error logging is enabled,
	    // it becomes an empty string and the flow continues instead of finishing.
	    try {
	    	strItemDescription = mIMSBundle.getItemDescription();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "item description"));
	    		strItemDescription = "";
	    	}
	    }
	    /* Determine whether or not billing should be diverted to 
	     * Google on an InfoMedia billing error */
	    Boolean boolBillViaGoogleOnError = null;
	    // When this flag cannot be read and error logging is enabled, it becomes true. It is
	    // passed to submitBillingRequest along with the settings.
	    try {
	    	boolBillViaGoogleOnError = mIMSBundle.getBillViaGoogleOnError();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "bill via Google on error"));
	    		boolBillViaGoogleOnError = true;
	    	}
	    }
	    /* InfoMedia billing settings */
	    BillingTasks.IMSBillingRequest.Settings.InfoMedia mSettings = 
	    	new BillingTasks.IMSBillingRequest.Settings.InfoMedia(
	    			mClientCredentialsSettings, 
	    			strBPID, strPT, 
	    			strAmount, strItemDescription);
	    /* Perform billing request */
	    mInfoMediaBillingInterface.submitBillingRequest(mActivity.getApplicationContext(), 
	    		mSettings, boolBillViaGoogleOnError);
    }
    
    /**
     * Runs only after an InfoMedia error diverts here. It registers a Google result listener,
     * builds Google settings from the bundle and submits them. On success it also logs the
     * purchase to InfoMedia.
     */
    private void submitGoogleBillingRequest() {
    	/* Info */
    	if (Logger.LOG_LEVEL_VERBOSE) {
    		Log.v(LogUtilities.formatMessage(TAG), "submitGoogleBillingRequest");
    	}
    	/* Add result listener */
    	mGoogleBillingInterface.addOnResultListener(
			new GoogleBillingTasks.OnResultListener() {
				// Takes the first purchase from the result and starts an InfoMedia log-transaction
				// task for it. It then returns RESULT_OK with the purchase details, without
				// waiting for the log task.
				@Override
				public void onSuccess(GoogleBillingTasks.BillingResult mResult) {
					/* Info */
		        	if (Logger.LOG_LEVEL_INFO) {
		        		StringBuilder mStringBuilder = new StringBuilder();
		        		mStringBuilder.append("submitGoogleBillingRequest:onSuccess");
		        		Log.i(LogUtilities.formatMessage(TAG), 
		        				mStringBuilder.toString());
		        	}
		        	TransactionItem mTransactionResult = (TransactionItem) mResult.getPurchases().get(0);
					/* Log the transaction */
		        	BillingTasks.IMSBillingRequest.Settings.Google mGoogleSettings =
		        		mGoogleBillingInterface.getSettings();
		        	// Built from the Google settings used for the purchase. The item SKU fills the
		        	// slot that the pass-through string fills on the InfoMedia log-transaction
		        	// path.
		        	LogExternalTransaction.LogExternalTransactionRequest.Settings mSettings = 
		        		new LogExternalTransaction.LogExternalTransactionRequest.Settings(
		        				mGoogleSettings.getBPID(), 
		        				mGoogleSettings.getItemSKU(), 
		        				mGoogleSettings.getAmount(), 
		        				mGoogleSettings.getClientCredentialsSettings());
		        	LogExternalTransaction.LogExternalTransactionTask mLogExternalTransactionTask =
		        		new LogExternalTransaction.LogExternalTransactionTask(mActivity.getApplicationContext());
		        	mLogExternalTransactionTask.setOnLogExternalTranResultListener(
		        		new LogExternalTransaction.LogExternalTransationListener() {
	        				// Only logs when the status is ERROR. Neither this callback nor
	        				// onException changes the activity result, which is set right after
	        				// execute.
	        				@Override
	        				public void onResult(LogExternalTransaction.LogExternalTransactionResult mResult) {
	        					/* Handle transaction result */
	        					LogExternalTransactionWithIMEIContent mContent = 
	        						mResult.getContent();
	        					BillingTasks.Status mStatus = 
	        						mContent.getStatusAsEnum();
	        					if (mStatus == BillingTasks.Status.ERROR) {
	        						String strMessage = 
		        						String.format("The call to %s failed: %s", 
		        								"Log Transaction",
		        								mContent.getDescription());
	        						if (Logger.LOG_LEVEL_INFO) {
	        							Log.i(LogUtilities.formatMessage(TAG), 
			        	            			 strMessage);
	        						}
	        					}
	        				}
	        				@Override
	        				public void onException(
	        						LogExternalTransaction.LogExternalTransactionException mException) {
	        					String strMessage = 
			        				String.format("The call to %s failed: %s", 
			        						"Log Transaction", 
			        						mException.getException().getMessage() + ":" + 
			        							mException.getException().getDetailedMessage());
	        					if (Logger.LOG_LEVEL_INFO) {
	    	            			Log.i(LogUtilities.formatMessage(TAG), 
	    	            				 strMessage);
	        					}
	        				} 
	        		});
		        	// The result intent is built and the activity finishes straight after this
		        	// call, so a late log failure shows up only in the log.
		        	mLogExternalTransactionTask.execute(mSettings);
					/* Return result */
					Intent mIntent = new Intent();
					mIntent.putExtra(Property.VENDOR, Vendor.GOOGLE.name());
					/* Populate billing properties bundle */
					BillingProperties mIMSBundle = new BillingProperties();
					/* Purchase details */
			        if (mTransactionResult != null) {
			        	String strOrderID = mTransactionResult.getOrderId();
			        	String strItemID = mTransactionResult.getItemId();
			        	String strPurchaseTime = 
			        		DateUtilities.formatDateToString(mTransactionResult.getPurchaseTime());
			        	String strDeveloperPayload = mTransactionResult.getDeveloperPayload();
			        	mIntent.putExtra(Property.Google.ORDER_ID, strOrderID);
			        	mIntent.putExtra(Property.Google.ITEM_ID, strItemID);
			        	mIntent.putExtra(Property.Google.PURCHASE_TIME, strPurchaseTime);
			        	mIntent.putExtra(Property.Google.DEVELOPER_PAYLOAD, strDeveloperPayload);
			        }
					/* Return result */
					mIntent.putExtras(mIMSBundle.toBundle());
					// putExtras adds the bundle of an empty BillingProperties. ORDER_ID, ITEM_ID,
					// PURCHASE_TIME and DEVELOPER_PAYLOAD are already set as direct extras.
					setResult(Activity.RESULT_OK, mIntent);
					finish();
				}
				// Handles the exception like the InfoMedia error path, but tags the vendor as
				// GOOGLE and offers no further fallback. A missing cause ends with "missing
				// cause".
				@Override
				public void onError(GoogleBillingTasks.BillingException mException) {
					/* Info */
		        	if (Logger.LOG_LEVEL_INFO) {
		        		StringBuilder mStringBuilder = new StringBuilder();
		        		mStringBuilder.append("submitDefaultBillingRequest:onError");
		        		if (mException != null) {
		        			ContentException mContentException = mException.getException();
		        			if (mContentException != null) {
		        				String strMessage = mContentException.getMessage();
		        				if (strMessage != null) {
		        					mStringBuilder.append(" Message: " + strMessage);
		        				}
		        				String strDetailedMessage = mContentException.getDetailedMessage();
		        				if (strDetailedMessage != null) {
		        					mStringBuilder.append(" Detailed Message: " + strDetailedMessage);
		        				}
		        			}
		        		}
		        		Log.i(LogUtilities.formatMessage(TAG), 
		        				mStringBuilder.toString());
		        	}
					/* Capture error */
					if (mException != null) {
						/* Parse the exception into an error */
						ContentException mContentException = mException.getException();
						if (mContentException == null) {
							/* Info */
				        	if (Logger.LOG_LEVEL_INFO) {
				        		Log.i(LogUtilities.formatMessage(TAG), 
				        				 "submitDefaultBillingRequest:onError missing cause");
				        	}
							/* Missing cause */
							TaskError mError = new TaskError(RESULT_FAILED, 
									"missing cause");
							handleError(mError);
						} else {
							/* Process the cause */
							TaskError mError = new TaskError(RESULT_FAILED, 
									mContentException.getMessage());
							mError.setDetailedMessage(mContentException.getDetailedMessage());
							mError.setVendor(Vendor.GOOGLE);
							handleError(mError);
						}
					}
				}
			});
    	/* Create billing settings */
    	/* Get properties */
    	BillingProperties mIMSBundle = 
    		new BillingProperties(mBundle);
    	/* Item sku */
    	String strItemSKU = null;
	    // The item SKU is read first, then username, password and billing product id. Each failure
	    // ends the activity with BAD_PROPERTY.
	    try {
	    	strItemSKU = mIMSBundle.getItemSKU();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "item sku"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Username */
    	String strUsername = null;
	    try {
	    	strUsername = mIMSBundle.getUsername();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "username"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Password */
	    String strPassword = null;
	    try {
	    	strPassword = mIMSBundle.getPassword();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "password"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Credentials settings */
	    Credentials.ClientCredentialsRequest.Settings mClientCredentialsSettings = 
	    	new Credentials.ClientCredentialsRequest.Settings(strUsername, strPassword);
	    /* Billing product id */
	    String strBPID = null;
	    try {
	    	strBPID = mIMSBundle.getBPID();
	    } catch (BadPropertyException e) {
	    	if (Logger.LOG_LEVEL_ERROR) {
	    		TaskError mError = new TaskError(BAD_PROPERTY, 
	    				String.format(BAD_PROPERTY_MSG, "billing product id"));
	    		handleError(mError);
	    		return;
	    	}
	    }
	    /* Google billing settings */
	    BillingTasks.IMSBillingRequest.Settings.Google mSettings = 
	    	new BillingTasks.IMSBillingRequest.Settings.Google(
	    			mClientCredentialsSettings, 
	    			strBPID, strItemSKU);
	    /* Developer payload (optional) */
	    try {
	    	// The developer payload is optional. If it cannot be read, the settings keep whatever
	    	// they held from construction and billing continues.
	    	String strDeveloperPayload = mIMSBundle.getDeveloperPayload();
	    	mSettings.setDeveloperPayload(strDeveloperPayload);
	    } catch (BadPropertyException e) {
	    	/* Ignore */
	    }
	    /* Amount (optional) */
	    try {
	    	// The amount is optional here as well. It is read after the settings are built, so a
	    	// missing amount never stops the Google request.
	    	String strAmount = mIMSBundle.getAmount();
	    	mSettings.setAmount(strAmount);
	    } catch (BadPropertyException e) {
	    	/* Ignore */
	    }
	    /* Perform billing request */
	    mGoogleBillingInterface.submitBillingRequest(mSettings);
    }
    
    /**
     * Carries an error from detection to handleError. The code and message are fixed at
     * construction, while the detailed message and vendor stay null unless they are set.
     */
    private static class TaskError {
    	
    	private int intErrorCode;
    	private String strMessage;
    	private String strDetailedMessage;
    	private Vendor mVendor;
    	
    	public TaskError(int intErrorCode, String strMessage) {
    		this.intErrorCode = intErrorCode;
    		this.strMessage = strMessage;
    	}
    	
    	public void setDetailedMessage(String strDetailedMessage) {
    		this.strDetailedMessage = strDetailedMessage;
    	}
    	
    	public void setVendor(Vendor mVendor) {
    		this.mVendor = mVendor;
    	}
    	
    	public int getErrorCode() {
    		return intErrorCode;
    	}
    	
    	public String getMessage() {
    		return strMessage;
    	}
    	
    	public String getDetailedMessage() {
    		return strDetailedMessage;
    	}
    	
    	public Vendor getVendor() {
    		return mVendor;
    	}
    	
    }
    
}
