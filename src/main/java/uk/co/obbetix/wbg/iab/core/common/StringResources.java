/*
 * Holds fixed English texts for the billing code's dialogs, log lines and error reports as public
 * static final String constants, with no methods or state. Several are patterns for String.format:
 * %1$s takes the first argument by position, %2$s the second, and a plain %s takes arguments in
 * order. A pattern used without formatting shows its placeholders as literal text. Because these
 * are compile-time constants, their values are inlined into the classes that read them, so a
 * changed value takes effect there only once those classes are recompiled.
 */
package uk.co.obbetix.wbg.iab.core.common;

/**
 * Holds commonly used string resources.
 */
public class StringResources {

    /* *********
     * CONTENT *
     * ********/

    public static final String ERROR_TITLE = "An error occurred!";
    /**
     * The _TITLE and _MESSAGE constants come in pairs sharing a name stem, like this one and the
     * next.
     */
    public static final String PURCHASE_FAILED_TITLE = "The purchase failed!";
    /**
     * String.format(PURCHASE_FAILED_MESSAGE, "timeout") gives "The transaction attempt was
     * unsuccessful - reason timeout.", with the full stop kept after the argument.
     */
    public static final String PURCHASE_FAILED_MESSAGE = "The transaction attempt was unsuccessful - reason %1$s.";
    public static final String USER_CANCELLED_PURCHASE_TITLE = "This purchase has been cancelled!";
    public static final String USER_CANCELLED_PURCHASE_MESSAGE = "You have not been charged.";
    public static final String BILLING_NOT_SUPPORTED_TITLE =  "Couldn't make purchase!";
    /**
     * The two literals are joined into one constant, and the trailing space in the first literal
     * is what separates the two sentences.
     */
    public static final String BILLING_NOT_SUPPORTED_MESSAGE = "The Google market billing service is unavailable at this time. " +
            "You can continue to use this app but you will be unable to make purchases.";
    public static final String COULD_NOT_CONNECT_TITLE = "Couldn't connect to the Android Market!";
    public static final String COULD_NOT_CONNECT_MESSAGE = "You can continue regardless, but won't be able to make purchases.";
    public static final String COULD_NOT_RESTORE_TRANSACTIONS_TITLE = "Couldn't restore managed transactions!";
    public static final String COULD_NOT_RESTORE_TRANSACTIONS_MESSAGE = "You can continue regardless, but may inadvertently attempt to charge for an item already purchased.";
    public static final String COULD_NOT_RESOLVE_NETWORK_CREDENTIALS_TITLE = "Couldn't resolve network credentials!";
    public static final String COULD_NOT_RESOLVE_NETWORK_CREDENTIALS_MESSAGE = "An error occurred attempting to resolve the required network credentials.";
    /**
     * Unlike its neighbours, this message has no matching title.
     */
    public static final String COULD_NOT_RESOLVE_REQUEST_MESSAGE = "Couldn't resolve the request.";

    /* ******************
     * TYPICAL PROPERTY *
     * *****************/

    public static final String BAD_PROPERTY = "Property %1$s is invalid!";
    /**
     * Has no placeholder, so it can be shown as it stands.
     */
    public static final String BAD_BUNDLE = "No bundle properties were supplied!";

    /* ***************
     * NOTIFICATIONS *
     * **************/

     public static final String LEARN_MORE = "Learn more";
     /**
      * The %lang% and %region% tokens are not format specifiers and need plain text replacement,
      * since String.format on this pattern throws UnknownFormatConversionException at %l. The
      * &amp; sequences are literal characters in the value.
      */
     public static final String HELP_URL = "http://market.android.com/support/bin/answer.py?answer=1050566&amp;hl=%lang%&amp;dl=%region%";

    /* ***********************************
     * MANIFEST PROPERTIES AND META-DATA *
     * **********************************/

    public static final String BAD_MANIFEST_PROPERTY_TAG = "Manifest property tag %1$s was not found or is invalid. Please refer to the official documentation for advice how to configure the project manifest";
    /**
     * Takes the tag name as its one argument, like the line above.
     */
    public static final String BAD_MANIFEST_META_DATA_PROPERTY_TAG = "Manifest meta-data property tag %1$s was not found or is invalid. Please refer to the official documentation for advice how to configure the project manifest for in-app billing";

    /* ***********
     * SECURITY  *
     * **********/

    public static final String SIGNATURE_EXCEPTION = "Signature exception";
    /**
     * Both %s are filled in order: String.format(CALL_FAILED_FOR_REASON, "verify", "bad key")
     * gives "The call to verify failed: bad key".
     */
    public static final String CALL_FAILED_FOR_REASON = "The call to %s failed: %s";
    public static final String NO_SUCH_ALGORITHM_EXCEPTION = "No such algorithm exception";
    public static final String INVALID_KEY_SPECIFICATION = "Invalid key specification";
    public static final String BASE64_DECODING_FAILED = "Base64 decoding failed";
    public static final String SIGNATURE_VERIFICATION_FAILED = "Signature verification failed";
    public static final String SIGNATURE_DOES_NOT_MATCH_DATA = "Signature does not match data";
    /**
     * String.format(NONCE_NOT_FOUND, 42L) gives "Nonce not found: 42", since %s prints any
     * argument through its string form.
     */
    public static final String NONCE_NOT_FOUND = "Nonce not found: %1$s";
    public static final String SECURITY_EXCEPTION = "Security exception: %1$s";
    public static final String JSON_EXCEPTION = "JSON exception: %1$s";
    /**
     * String.format(METHOD_RECEIVED_CODE, "RequestPurchase", 3) gives "RequestPurchase received
     * 3".
     */
    public static final String METHOD_RECEIVED_CODE = "%1$s received %2$s";

    /* ***********************
     * GOOGLE BILLING METHOD *
     * **********************/

    public static final String CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
    /**
     * Each upper-case value in this group spells its own constant name, while the ERROR_WITH_
     * texts use the camel-case form.
     */
    public static final String ERROR_WITH_CHECK_BILLING_SUPPORTED = "Error with CheckBillingSupported";
    /**
     * String.format(CHECK_BILLING_SUPPORTED_RESPONSE_CODE, 0) gives "CheckBillingSupported
     * response code: 0".
     */
    public static final String CHECK_BILLING_SUPPORTED_RESPONSE_CODE= "CheckBillingSupported response code: %1$s";
    public static final String REQUEST_PURCHASE = "REQUEST_PURCHASE";
    public static final String ERROR_WITH_REQUEST_PURCHASE = "Error with RequestPurchase";
    public static final String GET_PURCHASE_INFORMATION = "GET_PURCHASE_INFORMATION";
    public static final String ERROR_WITH_GET_PURCHASE_INFORMATION = "Error with GetPurchaseInformation";
    public static final String CONFIRM_NOTIFICATIONS = "CONFIRM_NOTIFICATIONS";
    public static final String ERROR_WITH_CONFIRM_NOTIFICATIONS = "Error with ConfirmNotifications";
    public static final String RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";
    public static final String ERROR_WITH_RESTORE_TRANSACTIONS = "Error with RestoreTransactions";

    /* ************
     * LIFE CYCLE *
     * ***********/

    public static final String NO_SERVICE_REQUEST_FOUND = "No service request found";
    public static final String RESTORING_TRANSACTIONS = "Restoring transactions";
    public static final String BILLING_SERVICE_IS_CONNECTED = "Billing service is connected";
    public static final String BILLING_SERVICE_IS_DISCONNECTED = "Billing service is disconnected";
    public static final String BINDING_TO_MARKET_BILLING_sERVICE = "Binding to Market billing service";
    public static final String REMOVE_BILLING_SERVICE_CRASHED = "Remote billing service crashed";
    public static final String SUCCESSFULLY_BOUND_TO_SERVICE = "Successfully bound to service";
    public static final String COULD_NOT_BIND_TO_SERVICE = "Could not bind to service";
    public static final String DETECTED_SERVICE_REQUEST = "Detected service request";
    public static final String REFERENCE_TO_SERVICE_IS_RUNNING_ON_REQUEST = "Reference to service is running on request";
    public static final String REFERENCE_TO_SERVICE_IS_NOT_RUNNING_ON_REQUEST = "Reference to service is not running on request";
    /**
     * The text reads "Stopping" and takes the start id, e.g. 5 gives "Stopping service, startId:
     * 5".
     */
    public static final String STOPPED_SERVICE = "Stopping service, startId: %1$s";

    /**
     * Unlike the messages around it, this value is a dotted lower-case key with no spaces and no
     * placeholder.
     */
    public static final String GOOGLE_SECURITY_CLASSPATH = "google.security.classpath";
    public static final String FAILED_TO_INSTANTIATE_GOOGLE_SECURITY_CLASS = "Failed to instantiate the specified Google security class from the project manifest";
    public static final String SECURITY_CLASS_IS_INVALID = "Specified security class is invalid";

}
