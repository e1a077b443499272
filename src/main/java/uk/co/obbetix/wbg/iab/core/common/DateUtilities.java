/*
 * Formats durations, epoch times and dates as display strings, parses day-first date strings by
 * trying several patterns in turn, counts days between calendars and reads today's day, month and
 * year. The nested Format enum supplies output patterns; twelve-hour output is lower-cased. Each
 * call builds its own SimpleDateFormat, so no formatter instance is shared between threads.
 */
package uk.co.obbetix.wbg.iab.core.common;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import uk.co.obbetix.wbg.iab.core.enumeration.CalendarMonthEnum;

/**
 *
 * Utility functions that deal with date formatting and conversion.
 *
 */
public class DateUtilities extends BaseUtilities
{
	private final String TAG = BaseUtilities.extractLocalClassName(this.getClass());

	/**
	 * Millisecond duration constants, each built from the one above: a second is 1000, a minute
	 * 60000, an hour 3600000.
	 */
	public static long ONE_MILLISECOND = 1;
	public static long ONE_SECOND = ONE_MILLISECOND * 1000;
	public static long ONE_MINUTE = ONE_SECOND * 60;
	public static long ONE_HOUR = ONE_MINUTE * 60;

	public DateUtilities(final Context mContext) {
		super(mContext);
	}	

  /**
   * Takes an integer value denoting a time in milliseconds and formats it to a string output
   *
   * @param intMs
   * @return
   */
  public static String formatMSToString(long intMs) {
    double secs = (double)(intMs) / 1000.0;
    String strFormattedSize;
    // Only durations above one second use seconds: 1500 ms gives secs 1.5 and the secs branch,
    // while exactly 1000 ms gives 1.0, which is not greater, and stays in ms.
    if (secs > 1.0) {
      strFormattedSize = MiscUtilities.round2nDecimalPlaces(secs, 2) + "secs";

    }
    else {
      strFormattedSize = MiscUtilities.round2nDecimalPlaces(intMs, 2) + "ms";
    }
    return String.valueOf(strFormattedSize);
  }

	public static String formatDateToString(long intDate) {
    Date mDate = new Date(intDate);
    Calendar mCalendar = new GregorianCalendar();
    SimpleDateFormat strDateFormat = new SimpleDateFormat("yyyy/MMM/dd hh:mm:ss");
    strDateFormat.setCalendar(mCalendar);
    mCalendar.setTime(mDate);
    return strDateFormat.format(mDate);
  }

  public static String formatDateToString(Date mDate, DateUtilities.DateFunctions.Format mOutputFormat) {
    SimpleDateFormat strDateFormat = new SimpleDateFormat(mOutputFormat.getFormat());
    String strFormattedDate = strDateFormat.format(mDate);

    switch(mOutputFormat) {
    case TWELVE_HOUR_TIME_FORMAT:
      // Lower-cases the am/pm marker, so in an English locale 14:05 prints as 2:05pm.
      strFormattedDate = strFormattedDate.toLowerCase();
      break;
    default:
      break;
    }
    return strFormattedDate;
  }

  public static String formatDateToString(String strDateTime, DateUtilities.DateFunctions.Format mOutputFormat) {
    Date mDate = null;
    boolean boolParsed = false;

    // Patterns run from fullest to shortest and each later one is tried only if all earlier ones
    // failed; since parse may match just a leading part of the text, a string with hours and
    // minutes but no seconds fails the first two and is read by the third.
    SimpleDateFormat mFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    try
    {
      mDate = mFormat.parse(strDateTime);
      boolParsed = true;
    }
    catch (ParseException e)
    {
      // silently fail
    }

    if (boolParsed == false) {
      mFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
      try
      {
        mDate = mFormat.parse(strDateTime);
        boolParsed = true;
      }
      catch (ParseException e)
      {
        // silently fail
      }
    }

    if (boolParsed == false) {
      mFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
      try
      {
        mDate = mFormat.parse(strDateTime);
        boolParsed = true;
      }
      catch (ParseException e)
      {
        // silently fail
      }
    }

    if (boolParsed == false) {
      mFormat = new SimpleDateFormat("dd/MM/yyyy");
      try
      {
        mDate = mFormat.parse(strDateTime);
        boolParsed = true;
      }
      catch (ParseException e)
      {
        // silently fail
      }
    }

    // Unparseable input returns this empty string rather than throwing.
    String strFormattedDate = "";

    if (boolParsed == true) {
      SimpleDateFormat strDateFormat = new SimpleDateFormat(mOutputFormat.getFormat());
      strFormattedDate = strDateFormat.format(mDate);
    }

    switch(mOutputFormat) {
    case TWELVE_HOUR_TIME_FORMAT:
      strFormattedDate = strFormattedDate.toLowerCase();
      break;
    default:
      break;
    }
    return strFormattedDate;
  }
	
	/**
	 * Returns the number of days between two dates.
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
  public static long daysBetween(Calendar startDate, Calendar endDate) {  
    // Steps a clone one day at a time, leaving startDate unchanged; a partial day counts as a full
    // step, so midnight to 06:00 the next day gives 2, and an end at or before the start gives 0.
    Calendar date = (Calendar) startDate.clone();  
    long daysBetween = 0;  
    while (date.before(endDate)) {  
      date.add(Calendar.DAY_OF_MONTH, 1);  
      daysBetween++;  
    }  
    return daysBetween;  
  }  	

	/**
	 * Enumerated functions for handling various important dates and date-based conversions
	 * Use in conjunction with CalendarMonthEnum
	 * 
	 */
	public static class DateFunctions
	{
		public static int getDayOfMonth() {
			return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		}
		
		public static CalendarMonthEnum getMonth() {
			// Calendar.MONTH is zero-based, January being 0, and is passed as is to getByOrdinal.
			int intMonth = Calendar.getInstance().get(Calendar.MONTH);
			return CalendarMonthEnum.getByOrdinal(intMonth);
		}		
		
		public static int getYear() {
			return Calendar.getInstance().get(Calendar.YEAR);
		}

		public enum Format {
			TWELVE_HOUR_TIME_FORMAT("h:mma"),
			FULL_DATE_TIME_FORMAT("dd/MM/yyyy HH:mm:ss"),
			FULL_DATE_TIME_AMERICAN_FORMAT("yyyy/MM/dd HH:mm:ss"),
			/**
			 * Digits are not pattern letters, so 00:00:00 is copied literally and the time always
			 * prints as midnight.
			 */
			FULL_DATE_TIME_MIDNIGHT_FORMAT("dd/MM/yyyy 00:00:00"),
			FULL_DATE_TIME_AMERICAN_MIDNIGHT_FORMAT("yyyy/MM/dd 00:00:00"),
			SHORT_DATE_FORMAT("dd/MM/yyyy"),
			SHORTER_DATE_FORMAT("dd MMM yyyy"),
			SHORTER_YEAR_OMITTING_DATE_FORMAT("dd MMM"),
			EXTENDED_TIME_FORMAT("HH:mm:ss.SSS");

			private String strFormat;

			private Format(final String strFormat) {
				this.strFormat = strFormat;
			}

			public String getFormat() {
				return this.strFormat;
			}
		}
	}	
}
