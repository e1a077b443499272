package uk.co.obbetix.wbg.iab.google.service;

/** Google Play in-app billing (version 2) codes. */
public class Consts {

	/** Play's response codes, in the order of their numbers: RESULT_OK is 0. */
	public enum ResponseCode {
		RESULT_OK("Success"),
		RESULT_USER_CANCELLED("The user cancelled"),
		RESULT_SERVICE_UNAVAILABLE("The billing service is unavailable"),
		RESULT_BILLING_UNAVAILABLE("In-app billing is not available"),
		RESULT_ITEM_UNAVAILABLE("The item is not available"),
		RESULT_DEVELOPER_ERROR("The request was invalid"),
		RESULT_ERROR("A fatal error occurred");

		private final String strDescription;

		ResponseCode(String strDescription) {
			this.strDescription = strDescription;
		}

		public String getDescription() {
			return strDescription;
		}

		/** The code with Play's number; an unknown number is RESULT_ERROR. */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = values();
			return index >= 0 && index < values.length ? values[index] : RESULT_ERROR;
		}
	}

	/** The state of a purchase, in the order of Play's numbers: PURCHASED is 0. */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		/** The state with Play's number; an unknown number counts as CANCELED. */
		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = values();
			return index >= 0 && index < values.length ? values[index] : CANCELED;
		}
	}
}
