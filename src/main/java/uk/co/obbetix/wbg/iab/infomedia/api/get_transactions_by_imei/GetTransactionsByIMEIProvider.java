/*
 * Fetches the transaction list for a BPID and IMEI from the billing web service and turns the XML
 * reply into a GetTransactionsByIMEIContent. getContent builds the form parameters and passes them
 * to the AbstractXMLHelper base, along with the endpoint URL and this object as the
 * ContentRefactor. getRefactoredContent strips the XML declaration and namespaces from the raw
 * reply text. getContentFromDocument then reads the status, the description and each transaction
 * from the parsed document. getContent is synchronized, and getContentFromDocument keeps the
 * latest document in a field.
 */
package uk.co.obbetix.wbg.iab.infomedia.api.get_transactions_by_imei;

import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.Node;

import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;
import uk.co.obbetix.wbg.iab.core.component.MetaContentWrapper;
import uk.co.obbetix.wbg.iab.core.content_provider.AbstractXMLHelper;
import uk.co.obbetix.wbg.iab.core.content_provider.ContentProvider;
import uk.co.obbetix.wbg.iab.core.content_provider.ContentRefactor;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.infomedia.TransactionItem;
import uk.co.obbetix.wbg.iab.infomedia.task.Credentials;

public class GetTransactionsByIMEIProvider extends AbstractXMLHelper implements ContentRefactor {

	private static final String TAG			= BaseUtilities.extractLocalClassName(GetTransactionsByIMEIProvider.class);
	private static String strBaseURL		= "https://api.billing.example/V/1/1/Default.asmx/GetTransactionsByIMEI";

	private Document mDocument;

	public GetTransactionsByIMEIProvider(Context mContext, Class<? extends Object> mClientClass) {
		this(mContext, mClientClass, GetTransactionsByIMEIProvider.class);
	}
	
	public GetTransactionsByIMEIProvider(Context mContext, Class<? extends Object> mClientClass, Class<? extends Object> mHelperClass) {
		super(mContext, mClientClass, mHelperClass);
	}

	/**
	 * Only the encoded parameter string differs from call to call, and the URL is always the fixed
	 * endpoint. A ContentException from the base call reaches the caller unchanged.
	 */
	public synchronized MetaContentWrapper getContent(String strBPID, String strIMEI, Credentials.ClientCredentialsRequest.Settings mIdentitySettings) throws ContentException {

		MetaContentWrapper mData = new MetaContentWrapper();
		try {

			String strUrl		= strBaseURL;
			// Values go in URL-encoded, in the order BPID, IMEI, U, P. For example, BPID=7, IMEI=123
			// gives "BPID=7&IMEI=123&U=...&P=...".
			String strParams	= "BPID=" + Uri.encode(strBPID) + "&IMEI=" + Uri.encode(strIMEI) + "&U=" + Uri.encode(mIdentitySettings.getUsername()) + "&P=" + Uri.encode(mIdentitySettings.getPassword());

			mData = super.getContent(this, strUrl, strParams);

		} catch (ContentException mException) {
			throw mException;
		}

		return mData;

	}

	/**
	 * Plain text replacements, applied in order. The declaration is removed in two pieces, and
	 * only the lowercase "utf-8" spelling matches, so a reply that declares "UTF-8" keeps that
	 * fragment. Dropping the default namespace lets the unprefixed XPath names used below, such as
	 * "//TransactionList", match.
	 */
	@Override
	public final String getRefactoredContent(String strXML) {
		/* Strip the XML declaration and the namespace declarations. */
		strXML = strXML.replace("<?xml version=\"1.0\"", "");
		strXML = strXML.replace("encoding=\"utf-8\"?>", "");
		strXML = strXML.replace("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"", "");
		strXML = strXML.replace("xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"", "");
		strXML = strXML.replace("xmlns=\"http://localhost/InAppbillingAPI/InAppBilling\"", "");
		
		return strXML;
	}

	/**
	 * Paths are relative to the TransactionList node, so only Transaction elements under its
	 * Transactions child are read. Each child element that is present sets the matching field, and
	 * absent ones leave the item's defaults.
	 */
	private List<TransactionItem> getTransactions(Node mParentNode) {

		List<Node> mNodes					= mParentNode.selectNodes("Transactions/Transaction");
		List<TransactionItem> mTransactions	= new Vector<TransactionItem>();

		if (mNodes != null) {

			for (Node mNode : mNodes) {
				
				TransactionItem mTransaction	= new TransactionItem();
				Node mStatus					= mNode.selectSingleNode("Status");

				if (mStatus != null) {
					mTransaction.setStatus(mStatus.getText());
				}

				Node mDescription	= mNode.selectSingleNode("Description");
				if (mDescription != null) {
					mTransaction.setDescription(mDescription.getText());
				}

				Node mTXID = mNode.selectSingleNode("TXID");
				if (mTXID != null) {
					mTransaction.setTXID(mTXID.getText());
				}

				Node mDateTime = mNode.selectSingleNode("DateTime");
				if (mDateTime != null) {
					mTransaction.setDateTime(mDateTime.getText());
				}

				Node mPT = mNode.selectSingleNode("PT");
				if (mPT != null) {
					mTransaction.setPT(mPT.getText());
				}

				// Items that compare equal to TransactionItem.NULL are left out. The returned list
				// can therefore be shorter than the node count, and it is empty, not null, when
				// nothing matches.
				if (!mTransaction.equals(TransactionItem.NULL)) {
					mTransactions.add(mTransaction);
				}
				
			}

		}

		return mTransactions;

	}

	@Override
	public ContentProvider getContentFromDocument(Document mSourceDocument) {

		GetTransactionsByIMEIContent mData	= new GetTransactionsByIMEIContent();
		mDocument								= mSourceDocument;

		// The // search finds TransactionList at any depth. If it is absent, the result keeps its
		// empty list and empty status, which getStatusAsEnum reports as ERROR.
		Node mNode	= mDocument.selectSingleNode("//TransactionList");

		if (mNode != null) {

			mData.setTransactions(getTransactions(mNode));

			Node mStatus	= mNode.selectSingleNode("Status");
			if (mStatus != null) {
				mData.setStatus(mStatus.getText());
			}

			Node mDescription	= mNode.selectSingleNode("Description");
			if (mDescription != null) {
				mData.setDescription(mDescription.getText());
			}

		}

		return mData;

	}

}
