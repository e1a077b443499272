/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk.core.model;

/** The SDK's parameters and the last paid order. */
public class PurchaseConfig {

	private String appParam = "";
	private String initParam = "";
	private String authParam = "";
	private String orderParam = "";
	private String orderId;
	private String leftDay;
	private String orderType;

	public String getAppParam() {
		return appParam;
	}

	public String getInitParam() {
		return initParam;
	}

	public String getAuthParam() {
		return authParam;
	}

	public String getOrderParam() {
		return orderParam;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getLeftDay() {
		return leftDay;
	}

	public void setLeftDay(String leftDay) {
		this.leftDay = leftDay;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
}
