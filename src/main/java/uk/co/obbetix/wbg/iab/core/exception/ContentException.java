/*
 * Checked exception for content read, write, conversion and connection failures. It carries a
 * Reason category and a detailed message kept separate from the standard exception message.
 */
package uk.co.obbetix.wbg.iab.core.exception;

public class ContentException extends Exception
{
  private static final long serialVersionUID = -6115095462831623441L;

  /**
   * Each reason holds default text, which the constructors without an explicit message pass to
   * Exception as the message.
   */
  public static enum Reason
  {
    LOCAL_FILE_READ_IO_EXCEPTION("Failed to read local file!")
    , LOCAL_FILE_WRITE_IO_EXCEPTION("Failed to write to local file!")
    , LOCAL_FILE_NOT_FOUND("File not found!")
    , LOCAL_FILE_CONVERTION_FROM_DOCUMENT_EXCEPTION("Failed to convert document from local host!")
    , REMOTE_SOCKET_EXCEPTION("Remote socket error!")
    , REMOTE_FILE_CONVERTION_FROM_DOCUMENT_EXCEPTION("Failed to convert document from remote host!")
    , REMOTE_FILE_UNSUPPORTED_ENCODING_EXCEPTION("Unsupported encoding format!")
    , REMOTE_FILE_READ_IO_EXCEPTION("Failed to read remote file!")
    , NO_CONNECTION_TO_REMOTE_HOST_EXCEPTION("No connection to remote host!")
    , OUT_OF_MEMORY_ERROR("Out of memory!")
    , UNCATEGORISED_EXCEPTION("Uncategorised error!");

    private String strMessage;

    private Reason(String strMessage)
    {
      this.strMessage = strMessage;
    }

    public String getMessage()
    {
      return strMessage;
    }
  };

  /**
   * This default holds only until the constructor body runs, because every constructor overwrites
   * it with its argument. The constructors that read the reason's message throw
   * NullPointerException on a null reason.
   */
  private Reason mReason = Reason.UNCATEGORISED_EXCEPTION;
  /**
   * Stays empty until setDetailedMessage is called. It is never passed to Exception, so getMessage
   * does not include it.
   */
  private String strDetailedMessage = "";

  public ContentException(Reason mReason)
  {
    super(mReason.getMessage());

    this.mReason = mReason;
  }

  /**
   * Uses the caller's text as the exception message instead of the reason's default text.
   */
  public ContentException(Reason mReason, String strMessage)
  {
    super(strMessage);

    this.mReason = mReason;
  }

  /**
   * Keeps both the caller's message and the underlying cause.
   */
  public ContentException(Reason mReason, String strMessage, Throwable mThrowable)
  {
    super(strMessage, mThrowable);

    this.mReason = mReason;
  }

  public ContentException(Reason mReason, Throwable mThrowable)
  {
    super(mReason.getMessage(), mThrowable);

    this.mReason = mReason;
  }

  public void setDetailedMessage(String strDetailedMessage)
  {
    this.strDetailedMessage = strDetailedMessage;
  }

  public Reason getReason()
  {
    return mReason;
  }

  public String getDetailedMessage()
  {
    return strDetailedMessage;
  }
}
