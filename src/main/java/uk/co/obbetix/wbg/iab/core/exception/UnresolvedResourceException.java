/*
 * Checked exception for a resource that cannot be resolved, with the usual message and cause
 * constructors.
 */
package uk.co.obbetix.wbg.iab.core.exception;

public class UnresolvedResourceException extends Exception
{
  private static final long serialVersionUID = -6174616305981837744L;

  public UnresolvedResourceException()
  {
    super();
  }

  public UnresolvedResourceException(String strDetailMessage)
  {
    super(strDetailMessage);
  }

  public UnresolvedResourceException(String strDetailMessage, Throwable mThrowable)
  {
    super(strDetailMessage, mThrowable);
  }

  public UnresolvedResourceException(Throwable mThrowable)
  {
    super(mThrowable);
  }

  public String getMessage()
  {
    return super.getMessage();
  }

  /**
   * Needs an exception built with a cause. With no cause, getCause() returns null and this call
   * throws NullPointerException.
   */
  public String getDetailedMessage()
  {
    return getCause().getMessage();
  }
}
