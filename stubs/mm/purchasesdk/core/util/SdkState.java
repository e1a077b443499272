/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core.util;

/** Whether init must still run, and the SDK's mode (0: plain billing). */
public class SdkState {

	public static int mode = 0;

	private static boolean initRequired = true;

	public static boolean isInitRequired() {
		return initRequired;
	}

	public static void setInitRequired(Boolean required) {
		initRequired = required.booleanValue();
	}
}
