package uk.co.obbetix.wbg.iab.core.content_provider;

/**
 * This enum is used primarily for Diagnotstic purposes
 * to identify where and how some content was retrieved.
 * 
 *
 */
public enum FileSource {	
	/**
	 * Each constant carries a readable label for diagnostics. DEFAULT is never assigned by
	 * AbstractXMLHelper.
	 */
	DEFAULT("Default"), REMOTE_HOST("Remote Network"), FILE_SYSTEM("File System"), CACHE("Cache");
	
	private String strAsString; 
	
	private FileSource(String strAsString) {
		this.strAsString = strAsString;
	}
	
	public String getAsString() {
		return strAsString;
	}
}
