package uk.co.obbetix.wbg.iab.core.common;

import android.util.Log;

import uk.co.obbetix.wbg.iab.core.component.Logger;

/**
 * This class provides common utility methods.
 */
public class SystemLogUtilities {

    /* ***********
     * CONSTANTS *
     * **********/

    private static final String TAG = BaseUtilities.extractLocalClassName(SystemLogUtilities.class);
    public static final boolean ENABLE_REPORTING_FEATURE = true;

    /* ***********
     * Accessors *
     * **********/

    /**
     * Logs a verbose level message.
     *
     * @param ContextTag same as TAG in termed Android parlance
     * @param strMessage the message to log
     */
    public static void logVerboseMsg(final String ContextTag, String strMessage) {
        // Needs both this class's flag and Logger.LOG_LEVEL_VERBOSE. A null message is skipped
        // silently.
        if (ENABLE_REPORTING_FEATURE && strMessage != null && Logger.LOG_LEVEL_VERBOSE) {
            Log.v(LogUtilities.formatMessage(ContextTag), strMessage);
        }
    }

    /**
     * Logs a debug level message.
     *
     * @param ContextTag same as TAG in termed Android parlance
     * @param strMessage the message to log
     */
    public static void logDebugMsg(final String ContextTag, String strMessage) {
        // Gated only by Logger.LOG_LEVEL_DEBUG; ENABLE_REPORTING_FEATURE does not suppress debug
        // output.
        if (strMessage != null && Logger.LOG_LEVEL_DEBUG) {
            Log.d(LogUtilities.formatMessage(ContextTag), strMessage);
        }
    }

}
