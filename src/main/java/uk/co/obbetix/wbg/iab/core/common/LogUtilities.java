package uk.co.obbetix.wbg.iab.core.common;

import android.content.Context;

import java.util.Date;

/**
 *
 * Utility functions that deal with log message formatting
 *
 */
public class LogUtilities extends BaseUtilities
{
  private static String APP_NAME = "IMS.InAppBilling";

	private final String TAG = BaseUtilities.extractLocalClassName(this.getClass());

	public LogUtilities(final Context mContext) {
		super(mContext);
	}

  /**
   * Utility function for formatting log messages
   * @return
   */
  public static String formatMessage() {
    // A null context leaves only the app name and timestamp.
    return formatMessage(null);
  }

	/**
	 * Utility function for formatting log messages
	 *
	 * @return
	 */
	public static String formatMessage(final String strContext) {
		// The time uses HH:mm:ss.SSS, giving for example "IMS.InAppBilling [14:03:07.042]
		// context".
		final String strNow = DateUtilities.formatDateToString(new Date(), DateUtilities.DateFunctions.Format.EXTENDED_TIME_FORMAT);

    StringBuilder mStringBuilder = new StringBuilder();
    mStringBuilder.append(APP_NAME);
    mStringBuilder.append(" [");
    mStringBuilder.append(strNow);
    mStringBuilder.append("]");

    if (strContext != null) {
      mStringBuilder.append(" ");
      mStringBuilder.append(strContext);
    }

		return mStringBuilder.toString();
	}

}
