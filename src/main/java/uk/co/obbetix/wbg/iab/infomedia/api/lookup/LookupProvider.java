/*
 * Fetches a lookup response for a username and password and maps it to a LookupContent. getContent
 * builds the request URL and hands it, with this object, to the inherited helper.
 * getRefactoredContent strips the XML declaration text, and getContentFromDocument reads the MX,
 * MCC and MNC children of the userdetails element. The last parsed document is kept in a field
 * shared across calls.
 */
package uk.co.obbetix.wbg.iab.infomedia.api.lookup;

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

public class LookupProvider extends AbstractXMLHelper implements ContentRefactor {

	private static final String TAG = BaseUtilities.extractLocalClassName(LookupProvider.class);
    private static String strBaseURL = "http://lookup.example/iablu/";

    private Document mDocument;

    public LookupProvider(Context mContext, Class<? extends Object> mClientClass) {
        this(mContext, mClientClass, LookupProvider.class);
    }

    public LookupProvider(Context mContext, Class<? extends Object> mClientClass, Class<? extends Object> mHelperClass) {
        super(mContext, mClientClass, mHelperClass);
    }


    public synchronized MetaContentWrapper getContent(String strUsername, String strPassword) throws ContentException {
        try {
            // Each value is percent-encoded with Uri.encode so reserved characters cannot split
            // the query. For example, username "a b&c" becomes u=a%20b%26c.
            final String strUrl = (new StringBuilder(strBaseURL)).append("?u=").append(Uri.encode(strUsername)).append("&p=").append(Uri.encode(strPassword)).toString();

            return(super.getContent(this, strUrl));
        } catch(final ContentException mException) {
            throw(mException);
        }
    }

    /**
     * <p>Removes the XML declaration, including its encoding, from the content before it is parsed.</p>
     */
    @Override
    public final String getRefactoredContent(String strXML) {
        final String strAddition = "";

        String strSource = strXML;
        // This is plain text replacement, not parsing. "<?xml version="1.0"
        // encoding="utf-16"?><userdetails>" becomes " <userdetails>", with the separating space
        // left behind. A declaration with any other encoding keeps its encoding="..."?> tail.
        strSource = strSource.replace("<?xml version=\"1.0\"", strAddition);
        strSource = strSource.replace("encoding=\"utf-16\"?>", strAddition);

        final String strOutput = strSource;

        return(strOutput);
    }


    @Override
    public ContentProvider getContentFromDocument(Document mSourceDocument) {
        final LookupContent mData = new LookupContent();
        mDocument = mSourceDocument;

        // If the userdetails element or any child is missing, the matching field keeps its empty
        // default. The result is never null, but it may be entirely empty.
        final Node mNode = mDocument.selectSingleNode("//userdetails");

        if(mNode != null) {
            final Node mMX = mNode.selectSingleNode("MX");
            if(mMX != null) mData.setMX(mMX.getText());

            final Node mMCC = mNode.selectSingleNode("MCC");
            if(mMCC != null) mData.setMCC(mMCC.getText());

            final Node mMNC = mNode.selectSingleNode("MNC");
            if(mMNC != null) mData.setMNC(mMNC.getText());
        }

        return(mData);
    }
}
