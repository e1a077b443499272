/*
 * A mutable holder that pairs a loaded content object with where it came from: file name, path,
 * URL and FileSource. It also carries timing figures in milliseconds, and last-updated and
 * last-accessed values in both string and long form. Nothing is validated or derived. The defaults
 * are null content, empty strings, zeros and FileSource.DEFAULT. AbstractHelper.seekContentInCache
 * reads getLastUpdated and passes it to isRefreshRequired to decide whether a cached wrapper has
 * expired.
 */
package uk.co.obbetix.wbg.iab.core.component;

import uk.co.obbetix.wbg.iab.core.content_provider.FileSource;

public class MetaContentWrapper
{
	/**
	 * Untyped, so callers must cast to whatever type they stored.
	 */
	private Object mObject							= null;

	private String strFileName						= "";
	private String strPath							= "";
	private String strUrl							= "";

	private FileSource mFileSource  				= FileSource.DEFAULT;

	/**
	 * Set on its own; nothing here sums the per-stage timings below into it.
	 */
	private long intTimeTakenInMs					= 0;

	/**
	 * Exposed through the TimeTakenToRetriveStream accessors.
	 */
	private long intHttpTimeInMs					= 0;

	private long intToFileTimeInMs					= 0;
	private long intToStreamTimeInMs				= 0;
	private long intToDocumentTimeInMs				= 0;
	private long intToContentTimeInMs				= 0;

	private String strLastUpdatedDateTime			= "";
	/**
	 * Expiry checks add the replenishment interval to this value. A wrapper left at 0 with the
	 * default online interval of 0 gets an expiry time of 0, which is already past, so it counts
	 * as expired.
	 */
	private long intLastUpdated						= 0;

	private String strLastAccessedDateTime			= "";
	private long intLastAccessed					= 0;


	public Object getContent()
	{
		return this.mObject;
	}

	public String getFileName()
	{
		return this.strFileName;
	}

	public String getPath()
	{
		return this.strPath;
	}

	public String getUrl()
	{
		return this.strUrl;
	}

	public FileSource getFileSource()
	{
		return this.mFileSource;
	}

	public long getTimeTakenInMs()
	{
		return this.intTimeTakenInMs;
	}

	public long getTimeTakenToRetriveStreamInMs()
	{
		return this.intHttpTimeInMs;
	}

	public long getTimeTakenToFileInMs()
	{
		return this.intToFileTimeInMs;
	}

	public long getTimeTakenToStreamInMs()
	{
		return this.intToStreamTimeInMs;
	}

	public long getTimeTakenToDocuemntInMs()
	{
		return this.intToDocumentTimeInMs;
	}

	public long getTimeTakenToContentInMs()
	{
		return this.intToContentTimeInMs;
	}

	public String getLastUpdatedDateTime()
	{
		return this.strLastUpdatedDateTime;
	}

	public long getLastUpdated()
	{
		return this.intLastUpdated;
	}

	public String getLastAccessedDateTime()
	{
		return this.strLastAccessedDateTime;
	}

	public long getLastAccessed()
	{
		return this.intLastAccessed;
	}


	public void setContent(Object mObject)
	{
		this.mObject = mObject;
	}

	public void setFileName(String strFileName)
	{
		this.strFileName = strFileName;
	}

	public void setPath(String strPath)
	{
		this.strPath = strPath;
	}

	public void setUrl(String strUrl)
	{
		this.strUrl = strUrl;
	}

	/**
	 * Pairs with getFileSource despite the different name.
	 */
	public void setContentSource(FileSource mFileSource)
	{
		this.mFileSource = mFileSource;
	}

	public void setTimeTakenInMs(long intTimeTakenInMs)
	{
		this.intTimeTakenInMs = intTimeTakenInMs;
	}

	public void setTimeTakenToRetriveStreamInMs(long intHttpTimeInMs)
	{
		this.intHttpTimeInMs = intHttpTimeInMs;
	}

	public void setTimeTakenToFileInMs(long intToFileTimeInMs)
	{
		this.intToFileTimeInMs = intToFileTimeInMs;
	}

	public void setTimeTakenToStreamInMs(long intToStreamTimeInMs)
	{
		this.intToStreamTimeInMs = intToStreamTimeInMs;
	}

	public void setTimeTakenToDocuemntInMs(long intToDocumentTimeInMs)
	{
		this.intToDocumentTimeInMs = intToDocumentTimeInMs;
	}

	public void setTimeTakenToContentInMs(long intToContentTimeInMs)
	{
		this.intToContentTimeInMs = intToContentTimeInMs;
	}

	public void setLastUpdatedDateTime(String strLastUpdatedDateTime)
	{
		this.strLastUpdatedDateTime = strLastUpdatedDateTime;
	}

	/**
	 * Must use the same epoch-millisecond scale as Date.getTime, because isRefreshRequired adds an
	 * interval to it and compares the sum with the current time.
	 */
	public void setLastUpdated(long intLastUpdated)
	{
		this.intLastUpdated = intLastUpdated;
	}

	public void setLastAccessedDateTime(String strLastAccessedDateTime)
	{
		this.strLastAccessedDateTime = strLastAccessedDateTime;
	}

	public void setLastAccessed(long intLastAccessed)
	{
		this.intLastAccessed = intLastAccessed;
	}
}
