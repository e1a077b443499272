/*
 * Names the twelve calendar months in declaration order, each with a capitalised display label. It
 * also offers lookup by zero-based ordinal and a shared list of the months from January to
 * December.
 */
package uk.co.obbetix.wbg.iab.core.enumeration;

import java.util.List;
import java.util.Vector;

public enum CalendarMonthEnum
{
  JANUARY("January")
  , FEBRUARY("February")
  , MARCH("March")
  , APRIL("April")
  , MAY("May")
  , JUNE("June")
  , JULY("July")
  , AUGUST("August")
  , SEPTEMBER("September")
  , OCTOBER("October")
  , NOVEMBER("November")
  , DECEMBER("December");

  /**
   * The static block below fills this once. The enum constants exist before that block runs, so
   * the list ends up holding all twelve in calendar order.
   */
  private static final List<CalendarMonthEnum> mCollectionByMonthsAscending = new Vector<CalendarMonthEnum>();

  static
  {
    mCollectionByMonthsAscending.add(JANUARY);
    mCollectionByMonthsAscending.add(FEBRUARY);
    mCollectionByMonthsAscending.add(MARCH);
    mCollectionByMonthsAscending.add(APRIL);
    mCollectionByMonthsAscending.add(MAY);
    mCollectionByMonthsAscending.add(JUNE);
    mCollectionByMonthsAscending.add(JULY);
    mCollectionByMonthsAscending.add(AUGUST);
    mCollectionByMonthsAscending.add(SEPTEMBER);
    mCollectionByMonthsAscending.add(OCTOBER);
    mCollectionByMonthsAscending.add(NOVEMBER);
    mCollectionByMonthsAscending.add(DECEMBER);
  }

  private final String strLabel;

  private CalendarMonthEnum(final String strLabel)
  {
    this.strLabel = strLabel;
  }

  /**
   * Scans values() for the constant whose ordinal matches, so 0 gives JANUARY and 11 gives
   * DECEMBER. Any other number, negative or above 11, returns null instead of throwing.
   */
  public static CalendarMonthEnum getByOrdinal(int intPosition)
  {
    CalendarMonthEnum mEnum = null;

    for (CalendarMonthEnum mTabType : CalendarMonthEnum.values())
    {
      int intTabPosition = mTabType.ordinal();

      if (intTabPosition == intPosition)
      {
        mEnum = mTabType;
        break;
      }
    }

    return mEnum;
  }

  public String getLabel()
  {
    return strLabel;
  }

  /**
   * Returns the shared list itself, so any change a caller makes to it is seen by every other
   * caller.
   */
  public static List<CalendarMonthEnum> getCollectionByMonthsAscending()
  {
    return mCollectionByMonthsAscending;
  }
}
