/*
 * A separate copy of Logger's level scheme with its own independent level, starting disabled. It
 * adds logLevelEnabled for numeric checks. Setting one class's level does not affect the other.
 */
package uk.co.obbetix.wbg.iab.core.component;

public class Toaster
{
	public static final int LOG_DISABLED		= 0;

	public static final int LOG_ERRORS			= 1;
	public static final int LOG_WARNINGS		= 2;
	public static final int LOG_INFO			= 3;
	public static final int LOG_DEBUG			= 4;
	public static final int LOG_VERBOSE			= 5;

	private static int LOG_LEVEL				= LOG_DISABLED;

	public static boolean LOG_LEVEL_VERBOSE		= (LOG_LEVEL > LOG_DEBUG);
	public static boolean LOG_LEVEL_DEBUG		= (LOG_LEVEL > LOG_INFO);
	public static boolean LOG_LEVEL_INFO		= (LOG_LEVEL > LOG_WARNINGS);
	public static boolean LOG_LEVEL_WARNING		= (LOG_LEVEL > LOG_ERRORS);
	public static boolean LOG_LEVEL_ERROR		= (LOG_LEVEL > LOG_DISABLED);


	public static void setLogLevel(int mLogLevel)
	{
		LOG_LEVEL = mLogLevel;
		LOG_LEVEL_VERBOSE = (LOG_LEVEL > LOG_DEBUG);
		LOG_LEVEL_DEBUG = (LOG_LEVEL > LOG_INFO);
		LOG_LEVEL_INFO = (LOG_LEVEL > LOG_WARNINGS);
		LOG_LEVEL_WARNING = (LOG_LEVEL > LOG_ERRORS);
		LOG_LEVEL_ERROR = (LOG_LEVEL > LOG_DISABLED);
    }

    public static int getLogLevel()
    {
        return LOG_LEVEL;
    }


	/**
	 * Uses >=, which agrees with the flags. At level 3, logLevelEnabled(LOG_INFO) is true and
	 * logLevelEnabled(LOG_DEBUG) is false. logLevelEnabled(LOG_DISABLED) is true at any level of
	 * zero or above.
	 */
	public static boolean logLevelEnabled(int intLogLevel)
	{
		return LOG_LEVEL >= intLogLevel;
	}

}
