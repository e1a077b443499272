/*
 * A stopwatch that starts when it is constructed. Each getElapsed call takes a fresh end time, so
 * repeated calls report a growing duration. Elapsed times are formatted into messages, and
 * buildMsg keeps the latest one for getLastMsg. logMsg writes that message only when Logger's
 * debug flag is on. Diagnostics is a separate value object that records a file, its FileSource and
 * a duration formatted once when it is created.
 */
package uk.co.obbetix.wbg.iab.core.component;

import android.util.Log;

import java.util.Date;

import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;
import uk.co.obbetix.wbg.iab.core.common.DateUtilities;
import uk.co.obbetix.wbg.iab.core.common.LogUtilities;
import uk.co.obbetix.wbg.iab.core.content_provider.FileSource;

public class Tracker
{
	private static final String TAG = BaseUtilities.extractLocalClassName(Tracker.class);

	/**
	 * Shared by all instances; the first Tracker gets id 1, the next 2, and so on.
	 */
	private static int intId = 0;

	private String strLastLogMsg = "";


	private Date startDate = new Date();
	private Date endDate = null;

	private int intLocalId = 0;


	public Tracker()
	{
		this.intLocalId = ++Tracker.intId;
	}

	private Date mark()
	{
		this.endDate = new Date();
		return this.endDate;
	}

	public long getElapsed()
	{
		mark();

		// mark() has just set endDate to now, so a tracker built 1.5 s ago returns 1500.
		return !((startDate == null) & (startDate == null)) ? this.endDate.getTime() - this.startDate.getTime() : 0;
	}


	public int getInstanceId()
	{
		return this.intLocalId;
	}


	public String getLastMsg()
	{
		return this.strLastLogMsg;
	}


	/**
	 * Stores the result, so getLastMsg returns it later; buildShortMsg leaves the stored message
	 * alone.
	 */
	public String buildMsg(String strContext)
	{
		this.strLastLogMsg = strContext + " completed in " + DateUtilities.formatMSToString(this.getElapsed());
		return this.strLastLogMsg;
	}


	public String buildShortMsg()
	{
		return DateUtilities.formatMSToString(this.getElapsed());
	}

	public static class Diagnostics
	{
		private String strFile;
		private FileSource mSource;
		private String strDuration;

		/**
		 * The duration is formatted here once; later changes to the source value are not
		 * reflected.
		 */
		public Diagnostics(String strFile, FileSource mSource, long intDuration)
		{
			this.strFile = strFile;
			this.mSource = mSource;
			this.strDuration = DateUtilities.formatMSToString(intDuration);
		}

		public String getFile()
		{
			return strFile;
		}
		public FileSource getSource()
		{
			return mSource;
		}
		public String getDuration()
		{
			return strDuration;
		}
	}


	public void logMsg(String strContext)
	{
		// Gated by Logger's flag, not Toaster's. When it is off, buildMsg is skipped and the last
		// message stays unchanged.
		if(Logger.LOG_LEVEL_DEBUG)
		{
			Log.d(LogUtilities.formatMessage(TAG), "Tracked [" + intLocalId + "] " + this.buildMsg(strContext));
		}
	}

}
