/*
 * Logs a transaction for an IMEI with the LogExternalTransactionWithIMEI endpoint and reads back
 * the result. getContent encodes the transaction and credential fields as form parameters for the
 * AbstractXMLHelper base. getRefactoredContent strips the XML declaration and namespaces from the
 * reply. getContentFromDocument copies Status, Description and TXID into a
 * LogExternalTransactionWithIMEIContent.
 */
package uk.co.obbetix.wbg.iab.infomedia.api.log_external_transaction_with_emei;

import android.content.Context;
import android.net.Uri;

import org.dom4j.Document;
import org.dom4j.Node;

import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;
import uk.co.obbetix.wbg.iab.core.component.MetaContentWrapper;
import uk.co.obbetix.wbg.iab.core.content_provider.AbstractXMLHelper;
import uk.co.obbetix.wbg.iab.core.content_provider.ContentProvider;
import uk.co.obbetix.wbg.iab.core.content_provider.ContentRefactor;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.infomedia.task.Credentials;

public class LogExternalTransactionWithIMEIProvider extends AbstractXMLHelper implements ContentRefactor {

	private static final String TAG		= BaseUtilities.extractLocalClassName(LogExternalTransactionWithIMEIProvider.class);
	private static String strBaseURL	= "https://api.billing.example/V/1/1/Default.asmx/LogExternalTransactionWithIMEI";

	private Document mDocument;

	public LogExternalTransactionWithIMEIProvider(Context mContext, Class<? extends Object> mClientClass) {
		this(mContext, mClientClass, LogExternalTransactionWithIMEIProvider.class);
	}
	
	public LogExternalTransactionWithIMEIProvider(Context mContext, Class<? extends Object> mClientClass, Class<? extends Object> mHelperClass) {
		super(mContext, mClientClass, mHelperClass);
	}

	/**
	 * Every argument and both credentials go through Uri.encode, so reserved characters such as
	 * "&" or "=" in a value cannot split the parameter string. A ContentException from the base
	 * request is passed on to the caller.
	 */
	public synchronized MetaContentWrapper getContent(String strBPID, String strPT, String strMX, String strMNC, String strMCC, String strIMEI,
		String strAmount, Credentials.ClientCredentialsRequest.Settings mIdentitySettings) throws ContentException {

		MetaContentWrapper mData = new MetaContentWrapper();
		try {

			String strUrl		= strBaseURL;
			// TransactionMechanism is fixed to GooglePlay on every call. Other values are
			// URL-encoded, so Amount "1.99" is sent as "Amount=1.99".
			String strParams	= "BPID=" + Uri.encode(strBPID) + "&PT=" + Uri.encode(strPT) + "&MX=" + Uri.encode(strMX) + "&MNC=" + Uri.encode(strMNC) + "&MCC=" + Uri.encode(strMCC) + "&IMEI=" + Uri.encode(strIMEI)
				+ "&Amount=" + Uri.encode(strAmount) + "&TransactionMechanism=GooglePlay&U=" + Uri.encode(mIdentitySettings.getUsername())
				+ "&P=" + Uri.encode(mIdentitySettings.getPassword());

			mData = super.getContent(this, strUrl, strParams);

		} catch (ContentException mException) {
			throw mException;
		}

		return mData;

	}

	/**
	 * The same stripping as in the transactions-by-IMEI provider: only the lowercase "utf-8"
	 * declaration matches. Removing the default namespace lets the plain name
	 * "//LogExternalResult" match in getContentFromDocument.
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

	@Override
	public ContentProvider getContentFromDocument(Document mSourceDocument) {

		LogExternalTransactionWithIMEIContent mData	= new LogExternalTransactionWithIMEIContent();
		mDocument								= mSourceDocument;

		// If LogExternalResult is not found anywhere in the document, all three fields stay empty
		// and getStatusAsEnum reports ERROR. A missing child element leaves only its own field
		// empty.
		Node mNode	= mDocument.selectSingleNode("//LogExternalResult");

		if (mNode != null) {

			Node mStatus	= mNode.selectSingleNode("Status");
			if (mStatus != null) {
				mData.setStatus(mStatus.getText());
			}

			Node mDescription	= mNode.selectSingleNode("Description");
			if (mDescription != null) {
				mData.setDescription(mDescription.getText());
			}

			Node mTXID	= mNode.selectSingleNode("TXID");
			if (mTXID != null) {
				mData.setTXID(mTXID.getText());
			}

		}

		return mData;

	}

}
