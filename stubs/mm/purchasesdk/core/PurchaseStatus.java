/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core;

/** The status code of the last task. */
public class PurchaseStatus {

	public static final int INIT_OK = 100;
	public static final int QUERY_OK = 101;
	public static final int ORDER_OK = 102;
	public static final int ALREADY_ORDERED = 104;
	public static final int AUTH_REQUIRED = 240;
	/** The stand-in's answer to every order, query and status check: the service is not there. */
	public static final int REFUSED = 401;

	private static volatile int statusCode;

	public static int getStatusCode() {
		return statusCode;
	}

	public static void setStatusCode(int code) {
		statusCode = code;
	}
}
