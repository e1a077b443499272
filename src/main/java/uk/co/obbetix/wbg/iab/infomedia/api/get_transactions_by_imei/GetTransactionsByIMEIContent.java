/*
 * Holds the parsed reply of a transactions-by-IMEI lookup: a list of TransactionItem entries plus
 * the overall status and description strings. GetTransactionsByIMEIProvider in this package
 * creates it and fills it through the setters, and callers read it back through the getters.
 */
package uk.co.obbetix.wbg.iab.infomedia.api.get_transactions_by_imei;

import java.util.List;
import java.util.Vector;

import uk.co.obbetix.wbg.iab.BillingTasks;
import uk.co.obbetix.wbg.iab.core.content_provider.ContentProvider;
import uk.co.obbetix.wbg.iab.infomedia.TransactionItem;

public class GetTransactionsByIMEIContent implements ContentProvider {

	/**
	 * Starts as an empty list, so a reply without a TransactionList node still gives callers a
	 * list to iterate.
	 */
	private List<TransactionItem> mTransactions		= new Vector<TransactionItem>();
	private String strStatus						= "";
	private String strDescription					= "";

	protected GetTransactionsByIMEIContent() {}

	public List<TransactionItem> getTransactions() {
		return mTransactions;
	}

	public String getStatus() {
		return strStatus;
	}

	/**
	 * Only the exact, case-sensitive text "Success" maps to SUCCESS. The empty default and
	 * anything else, such as "success", give ERROR.
	 */
	public BillingTasks.Status getStatusAsEnum() {
		return (strStatus.equals("Success"))?BillingTasks.Status.SUCCESS:BillingTasks.Status.ERROR;
	}

	public String getDescription() {
		return strDescription;
	}

	public void setTransactions(List<TransactionItem> mTransactions) {
		this.mTransactions = mTransactions;
	}

	public void setStatus(String strStatus) {
		this.strStatus = strStatus;
	}

	public void setDescription(String strDescription) {
		this.strDescription = strDescription;
	}

}
