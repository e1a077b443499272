/*
 * Android checked exception for a bad property, built with or without a message string.
 */
package uk.co.obbetix.wbg.iab.core.exception;

import android.util.AndroidException;

public class BadPropertyException extends AndroidException
{
  private static final long serialVersionUID = 4338005972464988725L;

  public BadPropertyException()
  {
    super();
  }

  public BadPropertyException(String strMessage)
  {
    super(strMessage);
  }
}
