package uk.co.obbetix.wbg.iab.core.content_provider;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;
import uk.co.obbetix.wbg.iab.core.common.DateUtilities;
import uk.co.obbetix.wbg.iab.core.common.FileUtilities;
import uk.co.obbetix.wbg.iab.core.common.LogUtilities;
import uk.co.obbetix.wbg.iab.core.common.MiscUtilities;
import uk.co.obbetix.wbg.iab.core.component.Logger;
import uk.co.obbetix.wbg.iab.core.component.MetaContentWrapper;
import uk.co.obbetix.wbg.iab.core.component.Tracker;
import uk.co.obbetix.wbg.iab.core.enumeration.ContentMethod;
import uk.co.obbetix.wbg.iab.core.enumeration.ContentType;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.core.hardware.Connectivity;
import uk.co.obbetix.wbg.iab.core.hardware.SimpleHTTPConnection;

/**
 * This class is the SUPER CLASS for all the helpers.
 * (Generics-XML version)
 * 
 *
 */
public abstract class AbstractXMLHelper extends AbstractHelper {
	/**
	 * Log tag derived from this class, shared by the static SaxErrorHandler.
	 */
	private static final String TAG = BaseUtilities.extractLocalClassName(AbstractXMLHelper.class);

	public enum RegistryKey {
		FILE_SOURCE, 
		TIME_TAKEN
	}
	
	/**
	 * Holds the source and total time of the latest getContent call that produced content. A call
	 * that ends with no document leaves the previous values in place.
	 */
	private Map<RegistryKey, Object> mMetaData;
	
	// driver to get the XML from response
	private SAXReader mSaxReader					= new SAXReader();	

	private long intHttpTimeInMs;
	private long intToFileTimeInMs;
	private long intToDocumentTimeInMs;
	private long intToContentTimeInMs;
	private long intTotalTimeInMs;	
	
	/**
	 * Super constructor and some initialisations.	
	 * 
	 * @param context
	 * @param client
	 * @param helper
	 */
	public AbstractXMLHelper(Context context, Class<? extends Object> client, Class<? extends Object> helper) {
		super(context, client, helper);
		// Validation is off and the handler below only logs, so warnings and recoverable errors do
		// not stop a parse.
		mSaxReader.setValidation(false);
		mSaxReader.setErrorHandler(new SaxErrorHandler());
		// Never resolve external entities; they are replaced with empty content
		mSaxReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// An empty source satisfies the parser without opening any external DTD or entity,
				// so a parse never reaches out to network or disk.
				return new InputSource(new StringReader(""));
			}
		});
		mMetaData = new HashMap<RegistryKey, Object>();
	}
	
	/**
	 * Retrieves XML from remote host.
	 * (Full version after content has been retrieved we are writing a local copy to the
	 * file system and pushing into a document object ready for use.
	 * 
	 * @param strFile
	 * @return 
	 * @throws DocumentException 
	 * @throws UnsupportedEncodingException 
	 * @throws IOException 
	 */
	private Document getXmlFromSource(ContentRefactor client, String strPath, String strFile, ContentMethod mContentMethod) 
			throws DocumentException, UnsupportedEncodingException, IOException {
		// Returns null when there is no response or the response has no content. Nothing is
		// written to disk in that case.
		Document mDocument						= null;
		String strURL							= getURL();
		String strParams						= getParams();
		Connectivity.Response mHttpContent		= null;
		Tracker mHttpTracker					= new Tracker();
				
		if (strURL != null && Logger.LOG_LEVEL_DEBUG) Log.d(LogUtilities.formatMessage(TAG), "getXmlFromSource URL: " + strURL);		
		
		try {
			mHttpContent = SimpleHTTPConnection.resolveContent(getContext(), ContentType.XML, mContentMethod, strURL, strParams);
		} catch (IOException mException) {
			throw mException;
		} finally {
			// Recorded in finally so the HTTP time is set even when the request throws.
			intHttpTimeInMs = mHttpTracker.getElapsed();
		}

		if (mHttpContent != null) {
			String strContent = mHttpContent.getContent();
			if (strContent != null) {
				if (Logger.LOG_LEVEL_VERBOSE) Log.v(LogUtilities.formatMessage(TAG), "getXmlFromSource Content: " + strContent);											
				
				// The refactored text is what gets both written to disk and parsed, so later file
				// reads see the refactored form.
				strContent = client.getRefactoredContent(strContent);
						
				Tracker mToFileTracker = new Tracker();
				
				// Get the replenishment for the current file for the current mode
				Replenishment mReplenishment =getReplenishment();

				// Check if we are to NOT write the file if it has gone from current mode.
				if (mReplenishment.getOnlineInterval() != FORCE_AUTO_REPLENISHMENT) {
					// Write the document
					try {
						// Skipped under FORCE_AUTO_REPLENISHMENT, which leaves intToFileTimeInMs
						// at 0.
						writeFileToFileSystem(strFile, strPath, strContent);
					} catch (IOException mException) {
						// Any issues and throw them to caller
						throw mException;
					} finally {
						intToFileTimeInMs = mToFileTracker.getElapsed();
					}			
				}
				
				/**
				 * Conver the string to a document.
				 */
				Tracker mToDocumentTracker = new Tracker();
				try {
					// Parsed from the in-memory string, so this works whether or not the file was
					// written.
					mDocument = convertStringToDocument(strContent); // Convert it here again for direct XML use.
				} catch (UnsupportedEncodingException mException) {
					throw mException;
				} catch (DocumentException mException) {
					throw mException;
				} finally {
					intToDocumentTimeInMs = mToDocumentTracker.getElapsed();
				}
			}
		}

		return mDocument;
	}

	private Document convertStringToDocument(String strContent) throws DocumentException, IOException {
		Document mDocument = null;
		// Create a stream so we can convert it to a Document!
		ByteArrayInputStream mInputStream;
		try {
			mInputStream = FileUtilities.getStringToStream(strContent);
		} catch (UnsupportedEncodingException mException) {
			throw mException;
		}
		
		try {
			mDocument = mSaxReader.read(mInputStream);
		} catch (DocumentException mException) {
			throw mException;
		} 
		
		return mDocument;
	}

	/**
	 * Converts a Document object to a String object.
	 * 
	 * @param mDocument The Document to convert.
	 * @return The XML from the Document Object instance.
	 */
	public String convertDocumentToString(Document mDocument) {
		return mDocument.asXML();
	}	
		
	/**
	 * @param mClient
	 * @param strURL
	 * @return
	 */
	protected MetaContentWrapper getContent(ContentRefactor mClient, String strURL) throws ContentException {
		// No params means a GET request.
		return getContent(mClient, strURL, "", ContentMethod.GET);
	}
	
	/**
	 * @param mClient
	 * @param strURL
	 * @param strParams
	 * @return
	 */
	protected MetaContentWrapper getContent(ContentRefactor mClient, String strURL, String strParams) throws ContentException {
		// Supplying params selects a POST request.
		return getContent(mClient, strURL, strParams, ContentMethod.POST);
	}
	
	/**
	 * This is the start point for getting an object back from the XML based helpers.
	 * 
	 * @param mClient
	 * @param strURL
	 * @param strParams
	 * @param mContentMethod
	 * @return
	 */
	protected MetaContentWrapper getContent(ContentRefactor mClient, String strURL, String strParams, ContentMethod mContentMethod) throws ContentException {
		String strClient			= getClient();
		String strHelperContext 	= getHelperContext();
		String strHelper			= getHelper();
		// The cache key and the file name are the same string. For example, client "A", context
		// "B" and helper "C" give "ABC.xml".
		String strFile				= strClient + strHelperContext + strHelper + ".xml"; 
		boolean boolUseCache		= false; 		
		
		Document mDocument			= null;
				
		MetaContentWrapper mWrapper = new MetaContentWrapper(); // Create this up here for info in all statement blocks
		mWrapper.setFileName(strFile);
		mWrapper.setPath(getResolvedPath());
		
		// This will construct the TRUE full URL
		if (mContentMethod == ContentMethod.POST) {
			// For POST this is only the display URL. The request itself receives strURL and
			// strParams separately.
			mWrapper.setUrl(strURL + "?" + strParams);
		} else {
			mWrapper.setUrl(strURL);
		}
		
		// Set these new URL and params strings for later use by calling methods
		setURL(strURL);
		// Must precede the remote fetch, which reads them back through getURL() and getParams().
		setParams(strParams);
		
		// The timing fields belong to the instance and survive between calls, so they are zeroed
		// here. Paths that skip a step report 0 for that step.
		intTotalTimeInMs 	= 0;
		intHttpTimeInMs 	= 0;
		intToFileTimeInMs 	= 0;
		intToDocumentTimeInMs = 0;
		intToContentTimeInMs = 0;
		Tracker mTotalTracker = new Tracker(); 
		
		/*
		 * Check the cache from a prioritys prospective.
		 */
		long intReplishmmentInterval = getReplenishmentIntervalByConnectionMode();
		
		// Default replenishment IS cache unless we force it off.
		if (intReplishmmentInterval != FORCE_AUTO_REPLENISHMENT) {
			// FORCE_AUTO_REPLENISHMENT disables both the memory cache lookup here and the cache
			// puts further down.
			boolUseCache = true;
		} 

		/*
		 * IF the Cache was available for this replenishment level THEN use it!!!
		 */
		if (boolUseCache == true) {
			// A hit replaces the wrapper built above. On a fresh hit, the cached instance is
			// returned with only its source, timings and access time updated. On a stale hit, that
			// same instance carries on into the file and remote steps and is mutated there.
			MetaContentWrapper mCached = seekContentInCache(strFile);
			if (mCached != null) {
				mWrapper = mCached;
				// Freshness of a cached entry is judged by its lastUpdated value.
				if (isRefreshRequired(mWrapper.getLastUpdated()) == false) {
					intTotalTimeInMs = mTotalTracker.getElapsed();
					
					mWrapper.setContentSource(FileSource.CACHE);
					mWrapper.setTimeTakenInMs(intTotalTimeInMs);
					mWrapper.setTimeTakenToRetriveStreamInMs(intHttpTimeInMs);
					mWrapper.setTimeTakenToFileInMs(intToFileTimeInMs);
					mWrapper.setTimeTakenToDocuemntInMs(intToDocumentTimeInMs);
					mWrapper.setTimeTakenToContentInMs(intToContentTimeInMs);			
					mWrapper.setLastAccessed(new Date().getTime());
					
					// Do some diagnostics
					diagnostics(new Tracker.Diagnostics(strFile, FileSource.CACHE, intTotalTimeInMs));
					mMetaData.put(RegistryKey.FILE_SOURCE, FileSource.CACHE);
					mMetaData.put(RegistryKey.TIME_TAKEN, intTotalTimeInMs);
					
					// Ordinary logging
					MiscUtilities.logStats("AbstractXMLHelper", mWrapper);
					
					return mWrapper;
				}
			}
		}
		// End of cache section
		
		/*
		 * IF the file existed on the local file system AND it passed the refresh check THEN use it!!!
		 */
		// Build the filename up with the resolved path
		String strPath = getResolvedPath();
		String strQualifiedFilename = strPath + strFile;
				
		// Pass the name of the file (from the helper class) 
		File mFile = new File(strQualifiedFilename);

		/* 
		 * Only bother looking if it exists already...
		 */
		if (mFile.exists() == true) {
			/*
			 * But we need to enforce the refresh and 
			 * therefore we must keep checking the cache
			 * replenishment.
			 */
			if (isRefreshRequired(mFile) == true) {
				// A stale file is removed before going remote, so a failed remote fetch leaves no
				// local copy behind.
				mFile.delete();
			} else {
				/*
				 * Our cache is good enough to avoid having to go remote!!! 
				 */
				FileInputStream mFileInStream = null;
				try {
					mFileInStream = seekFileInFileSystemToStream(strFile);
				} catch (IOException mException) {
					mException.printStackTrace();
					throw new ContentException(ContentException.Reason.LOCAL_FILE_READ_IO_EXCEPTION);
				}
				// With no stream, mDocument stays null and control falls through to the remote
				// fetch.
				if (mFileInStream != null) {
					try {
						mDocument = buildDocumentFromInputStream(mFileInStream);
					} catch (DocumentException mException) {
						mException.printStackTrace();
						throw new ContentException(ContentException.Reason.LOCAL_FILE_CONVERTION_FROM_DOCUMENT_EXCEPTION);
					}
				}
				
				// A file that yields no document also falls through to the remote fetch.
				if (mDocument != null) {
					ContentProvider mContent = mClient.getContentFromDocument(mDocument);
					intTotalTimeInMs = mTotalTracker.getElapsed();
										
					/*
					 * Log the statistics
					 */
					mWrapper.setContent(mContent); 					
					mWrapper.setContentSource(FileSource.FILE_SYSTEM);
					mWrapper.setTimeTakenInMs(intTotalTimeInMs);
					mWrapper.setTimeTakenToRetriveStreamInMs(intHttpTimeInMs);
					mWrapper.setTimeTakenToFileInMs(intToFileTimeInMs);
					mWrapper.setTimeTakenToDocuemntInMs(intToDocumentTimeInMs);
					mWrapper.setTimeTakenToContentInMs(intToContentTimeInMs);
					// Taking the file's modification time means the cache freshness check later
					// tracks the file's age rather than the time of this read.
					mWrapper.setLastUpdated(mFile.lastModified());
					mWrapper.setLastAccessed(new Date().getTime());					
					
					// Do some diagnostics
					diagnostics(new Tracker.Diagnostics(strFile, FileSource.FILE_SYSTEM, intTotalTimeInMs));
					mMetaData.put(RegistryKey.FILE_SOURCE, FileSource.FILE_SYSTEM);
					mMetaData.put(RegistryKey.TIME_TAKEN, intTotalTimeInMs);
					
					// Lets put this into the cache for general caching:
					if (boolUseCache == true) {
						getCache().put(strFile, mWrapper);
					}					
					
					// Ordinary logging
					MiscUtilities.logStats("AbstractXMLHelper", mWrapper);
					
					return mWrapper;
				}
			}
		}
		// End of file section
		
		/*
		 * No joy so far...
		 * So the cache did not meet the timelapse requirement...
		 * OR
		 * We didn't find it on disk at all...
		 */
		// Resolve the content
		Connectivity.ConnectionState mConnectionState = Connectivity.getConnectionState(getContext());
		
		// Reached only when neither the cache nor the file could serve the request, so being
		// offline here is an error.
		if (mConnectionState.isConnected()==false) {
			throw new ContentException(ContentException.Reason.NO_CONNECTION_TO_REMOTE_HOST_EXCEPTION);
		}
		
		// Each checked failure is mapped to a ContentException reason. SocketException must be
		// caught before IOException, its supertype.
		try {
			mDocument = seekFileFromRemoteHost(mClient, strFile, mContentMethod);
		} catch (SocketException mException) {
			mException.printStackTrace();
			throw new ContentException(ContentException.Reason.REMOTE_SOCKET_EXCEPTION);
		} catch (DocumentException mException) {
			mException.printStackTrace();
			throw new ContentException(ContentException.Reason.REMOTE_FILE_CONVERTION_FROM_DOCUMENT_EXCEPTION);
		} catch (UnsupportedEncodingException mException) {
			mException.printStackTrace();
			throw new ContentException(ContentException.Reason.REMOTE_FILE_UNSUPPORTED_ENCODING_EXCEPTION);
		} catch (IOException mException) {
			mException.printStackTrace();
			throw new ContentException(ContentException.Reason.REMOTE_FILE_READ_IO_EXCEPTION, mException.getMessage());
		}
		
		// A null document returns the wrapper without content, does not touch the cache and leaves
		// mMetaData unchanged.
		if (mDocument != null) {
			Tracker mDocumentToContentTracker = new Tracker();
			ContentProvider mContent = mClient.getContentFromDocument(mDocument);
			intToContentTimeInMs = mDocumentToContentTracker.getElapsed();
			intTotalTimeInMs = mTotalTracker.getElapsed();
			
			/*
			 * Set up the wrapper stats:
			 */
			mWrapper.setContent(mContent); // Our main content
			mWrapper.setContentSource(FileSource.REMOTE_HOST); // Where from?
			mWrapper.setTimeTakenInMs(intTotalTimeInMs); // Basic timings entire operation.
			mWrapper.setTimeTakenToRetriveStreamInMs(intHttpTimeInMs); // Timings from just the HTTP response get
			mWrapper.setTimeTakenToFileInMs(intToFileTimeInMs); // Timings writing the file to the local file system
			mWrapper.setTimeTakenToDocuemntInMs(intToDocumentTimeInMs); // Timings to upgrade the String into a Document instance
			mWrapper.setTimeTakenToContentInMs(intToContentTimeInMs); // Timings to construct our content from the Document
			
			// The remote path sets formatted date strings, whereas the file path uses the
			// millisecond setters.
			String strNow = DateUtilities.formatDateToString(new Date(), DateUtilities.DateFunctions.Format.FULL_DATE_TIME_FORMAT);
			mWrapper.setLastUpdatedDateTime(strNow);
			mWrapper.setLastAccessedDateTime(strNow);
			
			// Do some diagnostics
			diagnostics(new Tracker.Diagnostics(strFile, FileSource.REMOTE_HOST, intTotalTimeInMs));
			mMetaData.put(RegistryKey.FILE_SOURCE, FileSource.REMOTE_HOST);
			mMetaData.put(RegistryKey.TIME_TAKEN, intTotalTimeInMs);

			// Lets put this into the cache for general caching:
			if (boolUseCache == true) {
				getCache().put(strFile, mWrapper);
			}
		} 

		// Ordinary logging
		MiscUtilities.logStats("AbstractXMLHelper", mWrapper);
				
		return mWrapper;
	}

	public Map<RegistryKey, Object> getMetaData() {
		// The live map is returned, so callers see updates made by later calls.
		return mMetaData;
	}
	
	public long getBasicTimeTakenForLastCall() {
		return intTotalTimeInMs;
	}
	
	public String getTimeTakenForLastCall() {
		return DateUtilities.formatMSToString(intTotalTimeInMs);
		
	}
	
	/**
	 * Conver the FileInputStream to a document.
	 * 
	 * @param mFileInStream
	 * @return
	 * @throws DocumentException 
	 */
	private Document buildDocumentFromInputStream(FileInputStream mFileInStream) throws DocumentException {
		Document mDocument = null;
		
		try {			
            // File reads share the string parser's reader and therefore use the same validation,
            // error handler and entity settings.
            mDocument = getReader().read(mFileInStream);		        
		} catch (DocumentException mException) {
			throw mException;
		}

		return mDocument;
	}
		
	/**
	 * Retrieves a file from the remote host into a documents instance.
	 * 
	 * @param strFile The file we want.
	 * @return
	 */
	private Document seekFileFromRemoteHost(ContentRefactor mClient, String strFile, ContentMethod mContentMethod) 
			throws DocumentException, UnsupportedEncodingException, IOException {
		Document mDocument = null;
		
		String strPath = getResolvedPath();
		
		try {
			mDocument = getXmlFromSource(mClient, strPath, strFile, mContentMethod);
		} catch (DocumentException mException) {
			throw mException;
		} catch (UnsupportedEncodingException mException) {
			throw mException;
		} catch (IOException mException) {
			throw mException;
		}

		return mDocument;
	}
	
	/**
	 * Handles the SAX errors for the SAXReader instance.
	 *
	 */
	public static class SaxErrorHandler implements ErrorHandler {

		/**
		 * Every handler only logs and never rethrows, so it does not by itself abort a parse.
		 */
		@Override
		public void warning(SAXParseException mException) throws SAXException {
			mException.printStackTrace();
			if (Logger.LOG_LEVEL_DEBUG) Log.d(LogUtilities.formatMessage(TAG), mException.getMessage());
		}

		@Override
		public void error(SAXParseException mException) throws SAXException {
			mException.printStackTrace();
			if (Logger.LOG_LEVEL_DEBUG) Log.d(LogUtilities.formatMessage(TAG), mException.getMessage());
		}

		@Override
		public void fatalError(SAXParseException mException) throws SAXException {
			mException.printStackTrace();
			if (Logger.LOG_LEVEL_DEBUG) Log.d(LogUtilities.formatMessage(TAG), mException.getMessage());
		}		
	}
	
	/**
	 * @return
	 */
	public SAXReader getReader() {
		return mSaxReader;
	}
	
}
