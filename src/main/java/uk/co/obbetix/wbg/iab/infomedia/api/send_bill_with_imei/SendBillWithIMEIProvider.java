/*
 * Sends a bill request built from order details, network values, a device identifier and client
 * credentials, then maps the response to a SendBillWithIMEIContent. getContent assembles a
 * form-style parameter string and passes it, the fixed endpoint URL and this object to the
 * inherited helper. getRefactoredContent removes the XML declaration and namespace attributes, and
 * getContentFromDocument copies the children of the Bill element into the content object. The last
 * parsed document is stored in a shared field.
 */
package uk.co.obbetix.wbg.iab.infomedia.api.send_bill_with_imei;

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

public class SendBillWithIMEIProvider extends AbstractXMLHelper implements ContentRefactor {

	private static final String TAG = BaseUtilities.extractLocalClassName(SendBillWithIMEIProvider.class);

    private static String strBaseURL = "https://billing.example/V/1/1/Default.asmx/SendBillWithIMEI";

    private Document mDocument;

    public SendBillWithIMEIProvider(Context mContext, Class<? extends Object> mClientClass) {
        this(mContext, mClientClass, SendBillWithIMEIProvider.class);
    }

    public SendBillWithIMEIProvider(Context mContext, Class<? extends Object> mClientClass, Class<? extends Object> mHelperClass) {
        super(mContext, mClientClass, mHelperClass);
    }


    /**
     * The method is synchronized on the instance, so concurrent calls on one provider run one at a
     * time; Billing builds a new provider for each request.
     */
    public synchronized MetaContentWrapper getContent (	String strBPID,
     													String strPT, 
                        								String strMX, 
                        								String strMNC, 
                        								String strMCC,
                        								String strIMEI, 
                        								String strAmount, 
                        								String strItemDescription, 
                        								Credentials.ClientCredentialsRequest.Settings mIdentitySettings
                        								) throws ContentException {
        try {
            final String strUrl = strBaseURL;
            // Parameters go in a fixed order, each percent-encoded with Uri.encode. For example,
            // Amount "1.50" stays 1.50 while ItemDescription "Gold pack" becomes Gold%20pack.
            // mIdentitySettings must be non-null because its getters are called here.
            final String strParams = "BPID=" + Uri.encode(strBPID) +"&PT=" + Uri.encode(strPT) + "&MX=" + Uri.encode(strMX) + "&MNC=" + Uri.encode(strMNC) +
             "&MCC=" + Uri.encode(strMCC) + "&IMEI=" + Uri.encode(strIMEI) + "&Amount=" + Uri.encode(strAmount) + "&ItemDescription=" + Uri.encode(strItemDescription) +
              "&U=" + Uri.encode(mIdentitySettings.getUsername()) + "&P=" + Uri.encode(mIdentitySettings.getPassword());

            // Unlike in LookupProvider, the parameters are passed as a separate string rather than
            // appended to the URL query.
            return(super.getContent(this, strUrl, strParams));
        } catch(final ContentException mException) {
            throw(mException);
        }
    }

    /**
     * <p>Removes the XML declaration and the namespace declarations from the content before it is parsed.</p>
     */
    @Override
    public final String getRefactoredContent(String strXML) {
        final String strAddition = "";

        String strSource = strXML;
        strSource = strSource.replace("<?xml version=\"1.0\"", strAddition);

        // Only the utf-8 form is removed here; a response that declares another encoding keeps
        // that tail text.
        strSource = strSource.replace("encoding=\"utf-8\"?>", strAddition);
        // Once the default xmlns is removed, the elements have no namespace, so the unprefixed
        // XPath names such as //Bill and Status in getContentFromDocument can match them. If it
        // were left in place, those lookups would find nothing.
        strSource = strSource.replace("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"", strAddition);
        strSource = strSource.replace("xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"", strAddition);
        strSource = strSource.replace("xmlns=\"http://localhost/InAppbillingAPI/InAppBilling\"", strAddition);

        final String strOutput = strSource;

        return(strOutput);
    }


    @Override
    public ContentProvider getContentFromDocument(Document mSourceDocument) {
        final SendBillWithIMEIContent mData = new SendBillWithIMEIContent();
        mDocument = mSourceDocument;

        // //Bill takes the first Bill element anywhere in the document. If it or any child is
        // missing, that field stays empty; a missing Status makes getStatusAsEnum report ERROR.
        final Node mNode = mDocument.selectSingleNode("//Bill");

        if(mNode != null) {
            final Node mStatus = mNode.selectSingleNode("Status");
            if(mStatus != null) mData.setStatus(mStatus.getText());

            final Node mDescription = mNode.selectSingleNode("Description");
            if(mDescription != null) mData.setDescription(mDescription.getText());

            final Node mBPID = mNode.selectSingleNode("BPID");
            if(mBPID != null) mData.setBPID(mBPID.getText());

            final Node mMX = mNode.selectSingleNode("MX");
            if(mMX != null) mData.setMX(mMX.getText());

            final Node mTXID = mNode.selectSingleNode("TXID");
            if(mTXID != null) mData.setTXID(mTXID.getText());

            final Node mMCC = mNode.selectSingleNode("MCC");
            if(mMCC != null) mData.setMCC(mMCC.getText());

            final Node mMNC = mNode.selectSingleNode("MNC");
            if(mMNC != null) mData.setMNC(mMNC.getText());
        }

        return(mData);
    }

}
