/*
 * Fetches a document from a caller-given URL through the AbstractXMLHelper base and returns it as
 * an HtmlContent that holds the document re-serialised as text. getRefactoredContent removes the
 * XML declaration from the raw text before parsing. getContentFromDocument turns the parsed
 * document back into a string.
 */
package uk.co.obbetix.wbg.iab.infomedia.api.html;

import android.content.Context;

import org.dom4j.Document;

import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;
import uk.co.obbetix.wbg.iab.core.component.MetaContentWrapper;
import uk.co.obbetix.wbg.iab.core.content_provider.AbstractHelper;
import uk.co.obbetix.wbg.iab.core.content_provider.AbstractXMLHelper;
import uk.co.obbetix.wbg.iab.core.content_provider.ContentProvider;
import uk.co.obbetix.wbg.iab.core.content_provider.ContentRefactor;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;

public class HtmlProvider extends AbstractXMLHelper implements ContentRefactor {

	private static final String TAG = BaseUtilities.extractLocalClassName(HtmlProvider.class);

	private Document mDocument;

	public HtmlProvider(Context mContext, Class<? extends Object> mClientClass) {
		this(mContext, mClientClass, HtmlProvider.class);
	}

	public HtmlProvider(Context mContext, Class<? extends Object> mClientClass, Class<? extends Object> mHelperClass) {
		super(mContext, mClientClass, mHelperClass);
		// Every instance is set up with the FORCE_AUTO_REPLENISHMENT and
		// DISABLE_AUTO_REPLENISHMENT constants, while the billing-call providers here set no
		// replenishment.
		setReplenishment(new AbstractHelper.Replenishment(AbstractHelper.FORCE_AUTO_REPLENISHMENT, AbstractHelper.DISABLE_AUTO_REPLENISHMENT));
	}

	/**
	 * Unlike the billing calls, no parameter string is sent; the URL is used as given. A
	 * ContentException has its stack trace printed and is then rethrown.
	 */
	public synchronized MetaContentWrapper getContent(String strUrl) throws ContentException {
		MetaContentWrapper mData = new MetaContentWrapper();
		try {
			mData = super.getContent(this, strUrl);
		} catch (ContentException mException) {
			mException.printStackTrace();
			throw mException;
		}
		return mData;
	}

	@Override
	public final String getRefactoredContent(String strXML) {
		strXML = strXML.replace("<?xml version=\"1.0\"", "");
		// Both the "UTF-8" and "utf-8" spellings are removed. Namespace declarations are left in
		// place.
		strXML = strXML.replace("encoding=\"UTF-8\"?>", "");
		strXML = strXML.replace("encoding=\"utf-8\"?>", "");
		return strXML;
	}

	@Override
	public ContentProvider getContentFromDocument(Document mSourceDocument) {
		HtmlContent mData	= new HtmlContent();
		mDocument			= mSourceDocument;

		// asXML writes the whole parsed document back out, so the copy is the markup as dom4j
		// serialises it, not the bytes as received.
		String strHtml = mDocument.asXML();

		if (strHtml != null) {
			mData.setCopy(strHtml);
		}

		return mData;
	}

}
