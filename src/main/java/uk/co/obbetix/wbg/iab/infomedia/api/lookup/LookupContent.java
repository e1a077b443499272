/*
 * Holds the three values parsed from a lookup response. Each starts as an empty string, so a field
 * missing from the response reads as empty rather than null.
 */
package uk.co.obbetix.wbg.iab.infomedia.api.lookup;

import uk.co.obbetix.wbg.iab.core.content_provider.ContentProvider;

public class LookupContent implements ContentProvider {

	private String strMX = "";
	private String strMCC = "";
	private String strMNC = "";
	
	/**
	 * Only code in this package or in subclasses can construct it; LookupProvider fills it through
	 * the setters.
	 */
	protected LookupContent() {
		
	}
	
	public String getMX() {
		return(strMX);
	}
	
	/**
	 * <p>Mobile Country Code</p>
	 */
	public String getMCC() {
		return(strMCC);
	}
	
	/**
	 * <p>Mobile Network Code</p>
	 */
	public String getMNC() {
		return(strMNC);
	}
	
	public void setMX(String strMX) {
		this.strMX = strMX;
	}
	
	public void setMCC(String strMCC) {
		this.strMCC = strMCC;
	}
	public void setMNC(String strMNC) {
		this.strMNC = strMNC;
	}
}
