/*
 * Tells whether the device has a network connection, in two ways. One way reads the Android
 * ConnectivityManager state of the mobile and Wi-Fi networks. The other runs a single system ping
 * and reads its exit code. hasConnection joins the two per-network checks, and getConnectionState
 * turns that boolean into the ConnectionState enum. ResponseHeader and Response are plain holders
 * for a content type, and for content text with a timing value.
 */
package uk.co.obbetix.wbg.iab.core.hardware;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

/**
 * Checks client connectivity and can provide connection state.
 *
 */
public class Connectivity
{

  public enum ConnectionState
  {
    CONNECTED("Connected")
    , NOT_CONNECTED("Not Connected");

    private String strLabel;

    private ConnectionState(String strLabel)
    {
      this.strLabel = strLabel;
    }

    /**
     * Matches the zero-based ordinal: 0 gives CONNECTED and 1 gives NOT_CONNECTED. Any other
     * number returns null.
     */
    public static ConnectionState getByOrdinal(int intPosition)
    {
      ConnectionState mEnum = null;

      for (ConnectionState mTabType : ConnectionState.values())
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
     * True only for CONNECTED.
     */
    public boolean isConnected()
    {
      return equals(ConnectionState.CONNECTED);
    }
  }

  public static class ResponseHeader
  {
    /**
     * Starts as an empty string, so getContentType returns "" until a value is set.
     */
    private String strContentType = "";

    public String getContentType()
    {
      return strContentType;
    }

    public void setContentType(String strContentType)
    {
      this.strContentType = strContentType;
    }
  }

  public static class Response
  {
    private String strContent;
    private long intTiming;

    public Response(String strContent, long intTiming)
    {
      this.strContent = strContent;
      this.intTiming = intTiming;
    }

    public String getContent()
    {
      return strContent;
    }

    public long getTiming()
    {
      return intTiming;
    }
  }

  /**
   * The network must be both available and connected to count. A null NetworkInfo, as for a device
   * with no mobile radio, gives false.
   */
  public static boolean hasMobileConnection(Context mContext)
  {
    boolean blnConnected = false;
    final ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getApplicationContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mMobileNetwork = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    if (mMobileNetwork != null)
    {
      if (mMobileNetwork.isAvailable() && mMobileNetwork.isConnected())
      {
        blnConnected = true;
      }
    }

    return blnConnected;
  }

  /**
   * Same test as the mobile check, but for the Wi-Fi network type.
   */
  public static boolean hasWiFiConnection(Context mContext)
  {
    boolean blnConnected = false;
    final ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getApplicationContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mWiFiNetwork = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if (mWiFiNetwork != null)
    {
      if (mWiFiNetwork.isAvailable() && mWiFiNetwork.isConnected())
      {
        blnConnected = true;
      }
    }

    return blnConnected;
  }

  /**
   * True if either network passes. The Wi-Fi check is skipped once the mobile check succeeds.
   */
  public static boolean hasConnection(Context mContext)
  {
    return (hasMobileConnection(mContext.getApplicationContext()) || hasWiFiConnection(mContext.getApplicationContext()));
  }

  /**
   * Starts as NOT_CONNECTED and changes only when hasConnection is true.
   */
  public static ConnectionState getConnectionState(Context mContext)
  {
    ConnectionState mConnectionState = ConnectionState.NOT_CONNECTED;

    if (hasConnection(mContext.getApplicationContext()))
    {
      mConnectionState = ConnectionState.CONNECTED;
    }

    return mConnectionState;
  }

  public static boolean canPingDefault()
  {
    return canPing("ping-host.example");
  }

  /**
   * Runs one ping to the given host. It returns true only when the process exits with code 0.
   */
  public static boolean canPing(String strServerUrl)
  {
    Runtime mRuntime = Runtime.getRuntime();
    int intExitValue = -1;

    try
    {
      // Server address is passed as a single argument so it cannot add options of its own
      Process mProcess = mRuntime.exec(new String[] { "ping", "-c", "1", strServerUrl });

      // Blocks the calling thread until ping finishes, which can take as long as the ping's own
      // timeout.
      mProcess.waitFor();

      mProcess.getInputStream();

      intExitValue = mProcess.exitValue();
    } catch (IOException mException)
    {
      mException.printStackTrace();
    } catch (InterruptedException mException)
    {
      mException.printStackTrace();
    }

    // An IOException or an interruption leaves the value at -1, so either failure reports false.
    return (intExitValue == 0);
  }
}
