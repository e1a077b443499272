package uk.co.obbetix.wbg.iab.core.content_provider;

import org.dom4j.Document;

/**
 * We use this because we MIGHT need to refctor the content before we chuck it into the Document
 * and work on it with XPath etc.
 * 
 *
 */
public interface ContentRefactor {
	/**
	 * Normmly called before anything else.
	 * 
	 * @param content
	 * @return
	 */
	public abstract String getRefactoredContent(String content);

	/**
	 * You cannot refactor this here so at least return your own ContentProvider instance. 
	 * 
	 * @param document
	 * @return
	 */
	public abstract ContentProvider getContentFromDocument(Document document);
}
