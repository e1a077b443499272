/*
 * Holds a fetched page as a single string, which stays empty until HtmlProvider sets it.
 */
package uk.co.obbetix.wbg.iab.infomedia.api.html;

import uk.co.obbetix.wbg.iab.core.content_provider.ContentProvider;

public class HtmlContent implements ContentProvider {

	private String strCopy = "";

	protected HtmlContent() {}

	public String getCopy() {
		return strCopy;
	}

	public void setCopy(String strCopy) {
		this.strCopy = strCopy;
	}

}
