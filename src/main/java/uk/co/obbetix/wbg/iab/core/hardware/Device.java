/*
 * Reports telephony identifiers, internal storage, JVM heap figures and, through the nested
 * ExternallyMounted helper, external storage. Both storage sections get bytes as StatFs block size
 * times block count, and return 0 if StatFs throws. Each then rates the result as a
 * MediaStorageStatus. The test uses a ten-percent share plus a fixed byte limit: 16 MiB for
 * internal storage, 512 MiB for external. Formatted variants pass the byte count to
 * Formatter.formatFileSize with the stored Context. Telephony lookups go through a
 * TelephonyManager fetched once in the constructor.
 */
package uk.co.obbetix.wbg.iab.core.hardware;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.io.File;

/**
 * Checks hardware status and can provide hardware information.
 *
 */
public class Device
{
  private TelephonyManager telephonyManager;
  private Context mContext;
  private String strUserAgent;

  /**
   * External-storage counterpart of the outer class's storage methods, bound to a Context for
   * formatting.
   */
  public static class ExternallyMounted
  {
    /**
     * 512 * 1024 * 1024 = 536,870,912 bytes. The product still fits in an int before it widens to
     * long.
     */
    private final static long LOW_STORAGE_THRESHOLD = 512 * 1024 * 1024;
    private Context mContext;

    public ExternallyMounted(Context mContext)
    {
      this.mContext = mContext;
    }

    public boolean isReadable()
    {
      String state = Environment.getExternalStorageState();

      // Read access is allowed when storage is mounted read-only or read-write. Write access needs
      // read-write (see isWritable).
      return (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) || state.equals(Environment.MEDIA_MOUNTED));
    }

    public boolean isWritable()
    {
      String state = Environment.getExternalStorageState();

      return (state.equals(Environment.MEDIA_MOUNTED));
    }

    /**
     * Zero available bytes, including a failed StatFs, gives NONE. Otherwise a free share under
     * 0.1, or less than 512 MiB free, gives LOW. For example, 400 MiB free of 32 GiB is LOW on the
     * byte limit alone, and 8 GiB free of 32 GiB (0.25) is OK.
     */
    public MediaStorageStatus getStorageStatus()
    {
      MediaStorageStatus eStatus = MediaStorageStatus.STORAGE_STATUS_NONE;
      long lngAvailableCapactity = getAvailableCapactity();
      float dblRelativePercentage = 0f;
      long lngTotalCapacity = getTotalCapactity();

      if (lngAvailableCapactity == 0)
      {
        eStatus = MediaStorageStatus.STORAGE_STATUS_NONE;
      }
      else
      {
        // Available divided by total, as a fraction and not a percentage, compared against 0.1
        // below.
        dblRelativePercentage = (float) lngAvailableCapactity / (float) lngTotalCapacity;

        if ((dblRelativePercentage < 0.1) || (lngAvailableCapactity < LOW_STORAGE_THRESHOLD))
        {
          eStatus = MediaStorageStatus.STORAGE_STATUS_LOW;
        }
        else
        {
          eStatus = MediaStorageStatus.STORAGE_STATUS_OK;
        }
      }

      return eStatus;
    }

    /**
     * Bytes are block count times block size, and both values are long. If StatFs throws a
     * RuntimeException, for example when no external storage is present, the result stays 0.
     */
    public long getTotalCapactity()
    {
      long lngStorageSize = 0;

      try
      {
        File mStorageDirectory = Environment.getExternalStorageDirectory();
        StatFs mStatFile = new StatFs(mStorageDirectory.toString());
        long lngBlockSize = mStatFile.getBlockSize();
        long lngBlockTotal = mStatFile.getBlockCount();
        lngStorageSize = lngBlockTotal * lngBlockSize;
      } catch (RuntimeException exException)
      {
        // Failed to determine any external storage data
      }

      return lngStorageSize;
    }

    /**
     * The size string's units and wording follow the Context's locale.
     */
    public String getTotalCapacityFormatted()
    {
      String strCapacity = null;
      long lngCapacityBytes = getTotalCapactity();

      strCapacity = Formatter.formatFileSize(mContext, lngCapacityBytes);

      return strCapacity;
    }

    /**
     * Counts only the blocks available to the app, not every free block.
     */
    public long getAvailableCapactity()
    {
      long lngStorageSize = 0;

      try
      {
        File mStorageDirectory = Environment.getExternalStorageDirectory();
        StatFs mStatFile = new StatFs(mStorageDirectory.toString());
        long lngBlockSize = mStatFile.getBlockSize();
        long lngBlockAvailable = mStatFile.getAvailableBlocks();
        lngStorageSize = lngBlockAvailable * lngBlockSize;
      } catch (RuntimeException exException)
      {
        // Failed to determine any external storage data
      }

      return lngStorageSize;
    }

    public String getAvialableCapacityFormatted()
    {
      String strCapacity = null;
      long lngCapacityBytes = getAvailableCapactity();

      strCapacity = Formatter.formatFileSize(mContext, lngCapacityBytes);

      return strCapacity;
    }

    public long getThreshold()
    {
      return LOW_STORAGE_THRESHOLD;
    }

    public String getThresholdFormatted()
    {
      return Formatter.formatFileSize(mContext, getThreshold());
    }
  }

  /**
   * Keeps the application Context rather than the one passed in. This lets the object outlive an
   * Activity without holding on to it.
   */
  public Device(Context mContext, String strUserAgent)
  {
    this.mContext = mContext.getApplicationContext();
    this.strUserAgent = strUserAgent;
    
    TelephonyManager mTelephonyManager = (TelephonyManager) mContext
        .getSystemService(Context.TELEPHONY_SERVICE);

    this.telephonyManager = mTelephonyManager;
  }

  public String getIdentity()
  {
    return telephonyManager.getDeviceId();
  }

  public String getMSISDN()
  {
    return telephonyManager.getLine1Number();
  }

  public String getIPAddress()
  {
    String strAddress = new String();

    return strAddress;
  }

  public void setUserAgent(String strUserAgent)
  {
    this.strUserAgent = strUserAgent;
  }
  
  public String getUserAgent()
  {
    return strUserAgent;
  }

  public String getIMSI()
  {
    return telephonyManager.getSubscriberId();
  }

  /**
   * Any phone type other than CDMA, GSM or NONE, such as SIP, keeps the UNKNOWN default.
   */
  public String getType()
  {
    String streing = "UNKNOWN";

    switch (telephonyManager.getPhoneType())
    {
    case TelephonyManager.PHONE_TYPE_CDMA:
    {
      streing = "CDMA";
      break;
    }

    case TelephonyManager.PHONE_TYPE_GSM:
    {
      streing = "GSM";
      break;
    }

    case TelephonyManager.PHONE_TYPE_NONE:
    {
      streing = "NONE";
      break;
    }
    }

    return streing;
  }

  public String getSerialNumber()
  {
    return telephonyManager.getSimSerialNumber();
  }

  /**
   * 16 * 1024 * 1024 = 16,777,216 bytes. This is the low mark for internal storage, far below the
   * 512 MiB used for external storage.
   */
  private final static long LOW_STORAGE_THRESHOLD = 16 * 1024 * 1024;

  /**
   * Uses the same rules as the external version, but with the 16 MiB limit. For example, 100 MiB
   * free of 2 GiB is about 0.049, which is LOW by ratio. 1 GiB free of 4 GiB is 0.25 and far above
   * 16 MiB, which is OK. Zero bytes, including a failed StatFs, gives NONE.
   */
  public MediaStorageStatus getStorageStatus()
  {
    MediaStorageStatus eStatus = MediaStorageStatus.STORAGE_STATUS_NONE;
    long lngAvailableCapactity = getAvailableCapactity();
    float dblRelativePercentage = 0;
    long lngTotalCapacity = getTotalCapactity();

    if (lngAvailableCapactity == 0)
    {
      eStatus = MediaStorageStatus.STORAGE_STATUS_NONE;
    }
    else
    {
      dblRelativePercentage = (float) lngAvailableCapactity / (float) lngTotalCapacity;

      if ((dblRelativePercentage < 0.1) || (lngAvailableCapactity < LOW_STORAGE_THRESHOLD))
      {
        eStatus = MediaStorageStatus.STORAGE_STATUS_LOW;
      }
      else
      {
        eStatus = MediaStorageStatus.STORAGE_STATUS_OK;
      }
    }

    return eStatus;
  }

  /**
   * Measures the partition that holds the data directory, giving 0 if StatFs throws.
   */
  public long getTotalCapactity()
  {


    long lngStorageSize = 0;

    try
    {
      String strStorageDirectory = Environment.getDataDirectory().toString();
      StatFs mStatFile = new StatFs(strStorageDirectory);
      long lngBlockSize = mStatFile.getBlockSize();
      long lngBlockTotal = mStatFile.getBlockCount();
      lngStorageSize = lngBlockTotal * lngBlockSize;
    } catch (RuntimeException exException)
    {
      // Failed to determine any storage data
    }

    return lngStorageSize;
  }

  public String getTotalCapacityFormatted()
  {
    String strCapacity = null;
    long lngCapacityBytes = getTotalCapactity();

    strCapacity = Formatter.formatFileSize(mContext, lngCapacityBytes);

    return strCapacity;
  }

  /**
   * Counts the app-available blocks on the data partition, giving 0 if StatFs throws.
   */
  public long getAvailableCapactity()
  {


    long lngStorageSize = 0;

    try
    {
      String strStorageDirectory = Environment.getDataDirectory().toString();
      StatFs mStatFile = new StatFs(strStorageDirectory);
      long lngBlockSize = mStatFile.getBlockSize();
      long lngBlockAvailable = mStatFile.getAvailableBlocks();
      lngStorageSize = lngBlockAvailable * lngBlockSize;
    } catch (RuntimeException exException)
    {
      // Failed to determine any storage data
    }

    return lngStorageSize;
  }

  public String getAvialableCapacityFormatted()
  {
    String strCapacity = null;
    long lngCapacityBytes = getAvailableCapactity();

    strCapacity = Formatter.formatFileSize(mContext, lngCapacityBytes);

    return strCapacity;
  }

  /**
   * These memory figures describe this process's Java heap as reported by Runtime, not the
   * device's physical RAM.
   */
  public long getTotalMemory()
  {
    return Runtime.getRuntime().totalMemory();
  }

  public String getTotalMemoryFormatted()
  {
    return Formatter.formatFileSize(mContext, getTotalMemory());
  }

  public long getAvailableMemory()
  {
    return Runtime.getRuntime().freeMemory();
  }

  public String getAvialableMemoryFormatted()
  {
    return Formatter.formatFileSize(mContext, getAvailableMemory());
  }

  /**
   * Heap currently allocated minus its free part. Each call to Runtime reads a fresh value, so the
   * two readings can drift slightly apart.
   */
  public long getUsedMemory()
  {
    return getTotalMemory() - getAvailableMemory();
  }

  public String getUsedMemoryFormatted()
  {
    return Formatter.formatFileSize(mContext, getUsedMemory());
  }

  public long getThreshold()
  {
    return LOW_STORAGE_THRESHOLD;
  }

  public String getThresholdFormatted()
  {
    return Formatter.formatFileSize(mContext, getThreshold());
  }
}
