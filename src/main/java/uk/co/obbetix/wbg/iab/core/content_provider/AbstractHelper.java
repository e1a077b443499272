/*
 * Base for content helpers that pair an in-memory SoftHashMap cache with XML files in the
 * preferred storage location. The constructor resolves the client and helper names and the storage
 * path and type. It sets the online interval to 0, meaning content expires as soon as its
 * timestamp is past, and the offline interval to -1, meaning never. isContentCurrent builds a file
 * name from the client, context and helper names, checks the cache and then the file, and relies
 * on isRefreshRequired for freshness. The read and write helpers pick external or local storage
 * from the preferred type.
 */
package uk.co.obbetix.wbg.iab.core.content_provider;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;

import uk.co.obbetix.wbg.iab.core.cache.SoftHashMap;
import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;
import uk.co.obbetix.wbg.iab.core.common.FileUtilities;
import uk.co.obbetix.wbg.iab.core.component.MetaContentWrapper;
import uk.co.obbetix.wbg.iab.core.component.Tracker;
import uk.co.obbetix.wbg.iab.core.enumeration.StorageType;
import uk.co.obbetix.wbg.iab.core.hardware.Connectivity;

public class AbstractHelper
{
	/**
	 * Public and non-final. Changing a DEFAULT value affects only helpers constructed afterwards.
	 */
	public static long FORCE_AUTO_REPLENISHMENT = 0;
	public static long DEFAULT_ONLINE_REPLENISHMENT_INTERVAL = FORCE_AUTO_REPLENISHMENT;

	/**
	 * A sentinel matched by equality in isRefreshRequired; any other negative value is added to
	 * the timestamp like a normal interval.
	 */
	public static long DISABLE_AUTO_REPLENISHMENT = -1;
	public static long DEFAULT_OFFLINE_REPLENISHMENT_INTERVAL = DISABLE_AUTO_REPLENISHMENT;

	private final Context mContext;
	private final String strClient;
	private final String strHelper;

	private String strContext;

	private String strURL;
	private String strParams;

	protected final FileUtilities mFileUtilities;

	private final String strResolvedPath;
	protected final StorageType mPrefStorageType;

	private Replenishment mReplenishment;

	private SoftHashMap mCache;

	private boolean boolGetAllContent;


	public AbstractHelper(Context mContext, Class<? extends Object> mClientClass, Class<? extends Object> mHelperClass)
	{
		this.mContext = mContext;

		if(mClientClass != null)
		{
			this.strClient = BaseUtilities.extractLocalClassName(mClientClass);
		}
		else
		{
			this.strClient = "";
		}

		this.strHelper = BaseUtilities.extractLocalClassName(mHelperClass);
        this.strContext = "";

        this.mFileUtilities = new FileUtilities(mContext);

        this.strResolvedPath = mFileUtilities.getPreferredStoragePath();
        this.mPrefStorageType = mFileUtilities.getPreferredStorageType();

        mReplenishment = new Replenishment();
        mReplenishment.intOnlineInterval = AbstractHelper.DEFAULT_ONLINE_REPLENISHMENT_INTERVAL;
        mReplenishment.intOfflineInterval = AbstractHelper.DEFAULT_OFFLINE_REPLENISHMENT_INTERVAL;

        // mCache is still null here, so getCache creates a fresh SoftHashMap; setCache can replace
        // it later.
        mCache= this.getCache();
        boolGetAllContent = false;
	}

	/**
	 * True only when now is strictly later, so a time equal to now is not yet expired.
	 */
	protected boolean hasTimestampExpired(long intTimeToExpire)
	{
		Date mCurrentDate = new Date();
		Long intCurrentTime = mCurrentDate.getTime();
		return intCurrentTime > intTimeToExpire;
	}


	/**
	 * A missing file always needs a refresh, whatever the intervals are.
	 */
	protected boolean isRefreshRequired(File mFile)
	{
		if(!mFile.exists())
		{
			return true;
		}

		return isRefreshRequired(mFile.lastModified());
	}

	protected boolean isRefreshRequired(long intTimestamp)
	{
		boolean boolRefreshRequired = false;

		Long intTimeToExpire = (long)0;

		Replenishment mReplenishment = getReplenishment();

		if(Connectivity.hasConnection(getContext().getApplicationContext()))
        {
			if(mReplenishment.getOnlineInterval() == AbstractHelper.DISABLE_AUTO_REPLENISHMENT)
			{
				return boolRefreshRequired;
			}
			else
			{
				// Intervals are in milliseconds. A timestamp of 1,000,000 with a 60,000 interval
				// expires at 1,060,000 and needs a refresh once the clock passes that.
				intTimeToExpire = intTimestamp + mReplenishment.getOnlineInterval();
			}
		}
		else
		{
			if(mReplenishment.getOfflineInterval() == AbstractHelper.DISABLE_AUTO_REPLENISHMENT)
			{
				return boolRefreshRequired;
			}
			else
			{
				intTimeToExpire = intTimestamp + mReplenishment.getOfflineInterval();
			}
		}


		if(this.hasTimestampExpired(intTimeToExpire))
		{
			boolRefreshRequired = true;
		}

		return boolRefreshRequired;
	}


	/**
	 * The wrapper is returned even when it is found expired and removed; the removal only affects
	 * later lookups.
	 */
	protected MetaContentWrapper seekContentInCache(String strFile)
	{
		MetaContentWrapper mWrapper = null;

		/* NB: Hard wire allowed cache types at this point */
		Object mObj = getCache().get(strFile);

		if(mObj != null)
		{
			if(mObj instanceof MetaContentWrapper)
			{
				mWrapper = (MetaContentWrapper)mObj;

				Long intTimestamp = mWrapper.getLastUpdated();

				if(intTimestamp != null)
				{
					if(isRefreshRequired(intTimestamp))
					{
						this.getCache().remove(strFile);
					}
				}
			}
		}

		return mWrapper;
	}


	public boolean contentHasExpired()
	{
		return !isContentCurrent();
	}


	public boolean isContentCurrent()
	{
		// Spaces have already been stripped from the context. Client "Main", context "news" and
		// helper "Feed" give "MainnewsFeed.xml", which serves as both the cache key and the file
		// name.
		String strFile = getClient() + getHelperContext() + getHelper() + ".xml";

		boolean boolUseCache = false;
		boolean boolResult = false;

		if(this.getCache() != null)
		{
			boolUseCache = true;
		}


		// Any wrapper found counts as current, even one just evicted as expired; the file check
		// below can only set true, never reset it.
		if(boolUseCache)
		{
			MetaContentWrapper mWrapper = this.seekContentInCache(strFile);

			if(mWrapper != null)
			{
				boolResult = true;
			}
		}


		String strPath = getResolvedPath();
		File mFile = mFileUtilities.getFileHandle(strPath, strFile);

		if(mFile.exists())
		{
			if(!isRefreshRequired(mFile))
			{
				boolResult = true;
			}
		}

		return boolResult;
	}


	public void diagnostics(Tracker.Diagnostics mAbout)
	{

	}


	/**
	 * Removes only spaces, so "top news" becomes "topnews"; tabs and other whitespace stay.
	 */
	public void setContextDifferentiator(String strContext)
	{
		StringTokenizer mStringTokenizer = new StringTokenizer(strContext, " ", false);


	  	String strFilteredContent ="";

	  	while(mStringTokenizer.hasMoreElements())
		{
			strFilteredContent += mStringTokenizer.nextElement();
		}

		this.setHelperContext(strFilteredContent);
	}


	public String getContextDifferentiator()
	{
		return this.getHelperContext();
	}


	/**
	 * Any storage type other than SD_CARD, including a default, writes locally.
	 */
	protected void writeFileToFileSystem(String strFile, String strPath, String strXML) throws IOException
	{
		if(mPrefStorageType == StorageType.SD_CARD)
		{
			mFileUtilities.writeExternallyMountedFile(strPath, strFile, strXML);
		}
		else /* Default Or Internal */
		{
			mFileUtilities.writeLocallyMountedFile(strPath, strFile, strXML);
		}
	}


	protected File readFileFromFileSystem(String strFile, String strPath) throws IOException
	{
		File mFile;

		if(mPrefStorageType == StorageType.SD_CARD)
		{
			mFile = mFileUtilities.readExternallyMountedFile(strPath, strFile);
		}
		else /* Default Or Internal */
		{
			mFile = mFileUtilities.readLocallyMountedFile(strPath, strFile);
		}

		return mFile;
	}


	protected FileInputStream seekFileInFileSystemToStream(String strFile) throws IOException
	{
		FileInputStream mFileInStream;

		String strPath = this.getResolvedPath();

		try
		{
			if(mPrefStorageType == StorageType.SD_CARD)
			{
				mFileInStream = mFileUtilities.readExternallyMountedFileToStream(strPath, strFile);
			}
			else /* Default Or Internal */
			{
				mFileInStream = mFileUtilities.readLocallyMountedFileToStream(strPath, strFile);
			}
		}
		catch(IOException mException)
		{
			throw mException;
		}

		return mFileInStream;
	}


	public void purgeImagePath(long intOutdatedInterval)
	{
		mFileUtilities.deleteDirectory(this.getResolvedPath() + "images/", intOutdatedInterval);
	}


	public void setURL(String strURL)
	{
		this.strURL = strURL;
	}


	public void setParams(String strParams)
	{
		this.strParams = strParams;
	}


	public void setCache(SoftHashMap mCache)
	{
		this.mCache = mCache;
	}


	/**
	 * Must not be null, because isRefreshRequired and getReplenishmentIntervalByConnectionMode
	 * call its getters without a check.
	 */
	public void setReplenishment(Replenishment mReplenishment)
	{
		this.mReplenishment = mReplenishment;
	}


	public void setGetAllContent(boolean boolGetAllContent)
	{
		this.boolGetAllContent = boolGetAllContent;
	}


	public void setHelperContext(String strContext)
	{
		this.strContext = strContext;
	}


	public Context getContext()
	{
		return this.mContext;
	}


	public String getClient()
	{
		return this.strClient;
	}


	public String getHelper()
	{
		return this.strHelper;
	}


	public String getHelperContext()
	{
		return this.strContext;
	}


	public String getURL()
	{
		return this.strURL;
	}


	public String getParams()
	{
		return this.strParams;
	}


	public String getResolvedPath()
	{
		return this.strResolvedPath;
	}


	public SoftHashMap getCache()
	{
		if(mCache == null)
		{
			mCache = new SoftHashMap();
		}
		return mCache;
	}


	public Replenishment getReplenishment()
	{
		return mReplenishment;
	}


	/**
	 * Returns the interval isRefreshRequired would pick for the current connectivity.
	 */
	public long getReplenishmentIntervalByConnectionMode()
	{
		boolean boolHasConnection = Connectivity.hasConnection(this.mContext);
		return (boolHasConnection) ? mReplenishment.getOnlineInterval() : mReplenishment.getOfflineInterval();
	}


	public boolean shouldGetAllContent()
	{
		return this.boolGetAllContent;
	}


	/**
	 * Pair of millisecond intervals; the no-argument constructor leaves both at 0, which forces
	 * replenishment.
	 */
	public static class Replenishment
	{
		private long intOnlineInterval;
		private long intOfflineInterval;

		public Replenishment()
		{
		}

		public Replenishment(long intOnlineInterval, long intOfflineInterval)
		{
			this.intOnlineInterval = intOnlineInterval;
			this.intOfflineInterval = intOfflineInterval;
		}

		public void setOnlineInterval(long intOnlineInterval)
		{
			this.intOnlineInterval = intOnlineInterval;
		}
		public void setOfflineInterval(long intOfflineInterval)
		{
			this.intOfflineInterval = intOfflineInterval;
		}

		public long getOnlineInterval()
		{
			return this.intOnlineInterval;
		}

		public long getOfflineInterval()
		{
			return this.intOfflineInterval;
		}
	}
}
