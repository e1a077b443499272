/*
 * Holds the parsed reply of logging an external transaction: the status, the description and the
 * TXID the service returned. All three are empty strings until
 * LogExternalTransactionWithIMEIProvider fills them.
 */
package uk.co.obbetix.wbg.iab.infomedia.api.log_external_transaction_with_emei;

import uk.co.obbetix.wbg.iab.BillingTasks;
import uk.co.obbetix.wbg.iab.core.content_provider.ContentProvider;

public class LogExternalTransactionWithIMEIContent implements ContentProvider {

	private String strStatus		= "";
	private String strDescription	= "";
	private String strTXID			= "";

	protected LogExternalTransactionWithIMEIContent() {}

	public String getStatus() {
		return strStatus;
	}

	/**
	 * Case-sensitive: only "Success" gives SUCCESS, and the empty default or any other text gives
	 * ERROR.
	 */
	public BillingTasks.Status getStatusAsEnum() {
		return (strStatus.equals("Success"))?BillingTasks.Status.SUCCESS:BillingTasks.Status.ERROR;
	}

	public String getDescription() {
		return strDescription;
	}

	public String getTXID() {
		return strTXID;
	}

	public void setStatus(String strStatus) {
		this.strStatus = strStatus;
	}

	public void setDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	public void setTXID(String strTXID) {
		this.strTXID = strTXID;
	}

}
