package uk.co.obbetix.wbg.iab.core.common;

/**
 *
 * Wrapper for java.lang.Thread
 *
 * Provides the following custom properties / features:
 * - Sets the thread to daemon by default
 *
 * @see java.lang.Thread
 *
 */
public abstract class DaemonThread extends Thread
{
  /**
   * Daemon status must be set before start(); the JVM does not wait for daemon threads when it
   * exits.
   */
  public DaemonThread() {
    super();
    setDaemon(true);
  }
}
