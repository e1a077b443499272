/*
 * Holds one process-wide log level and five boolean flags derived from it, so callers can test a
 * flag instead of comparing numbers. The level starts at LOG_DISABLED, so every flag starts false,
 * and setLogLevel is the one place that recomputes the flags.
 */
package uk.co.obbetix.wbg.iab.core.component;

public class Logger
{
	public static final int LOG_DISABLED		= 0;

	public static final int LOG_ERRORS			= 1;
	public static final int LOG_WARNINGS		= 2;
	public static final int LOG_INFO			= 3;
	public static final int LOG_DEBUG			= 4;
	public static final int LOG_VERBOSE			= 5;

	private static int LOG_LEVEL				= LOG_DISABLED;

	/**
	 * Each flag is true when the level is above the next lower level; setLogLevel(3) makes INFO,
	 * WARNING and ERROR true and DEBUG and VERBOSE false.
	 */
	public static boolean LOG_LEVEL_VERBOSE		= (LOG_LEVEL > LOG_DEBUG);
	public static boolean LOG_LEVEL_DEBUG		= (LOG_LEVEL > LOG_INFO);
	public static boolean LOG_LEVEL_INFO		= (LOG_LEVEL > LOG_WARNINGS);
	public static boolean LOG_LEVEL_WARNING		= (LOG_LEVEL > LOG_ERRORS);
	public static boolean LOG_LEVEL_ERROR		= (LOG_LEVEL > LOG_DISABLED);


	public static void setLogLevel(int mLogLevel)
	{
		// Assigning a public flag directly leaves it out of step with LOG_LEVEL until the next
		// call here.
		Logger.LOG_LEVEL = mLogLevel;
		Logger.LOG_LEVEL_VERBOSE = (Logger.LOG_LEVEL > Logger.LOG_DEBUG);
		Logger.LOG_LEVEL_DEBUG = (Logger.LOG_LEVEL > Logger.LOG_INFO);
		Logger.LOG_LEVEL_INFO = (Logger.LOG_LEVEL > Logger.LOG_WARNINGS);
		Logger.LOG_LEVEL_WARNING = (Logger.LOG_LEVEL > Logger.LOG_ERRORS);
		Logger.LOG_LEVEL_ERROR = (Logger.LOG_LEVEL > Logger.LOG_DISABLED);
    }

    public static int getLogLevel()
    {
        return Logger.LOG_LEVEL;
    }
}
