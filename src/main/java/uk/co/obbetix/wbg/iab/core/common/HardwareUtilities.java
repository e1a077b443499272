package uk.co.obbetix.wbg.iab.core.common;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Utility functions that deal with hardware features
 *
 */
public class HardwareUtilities extends BaseUtilities
{
  private final String TAG = BaseUtilities.extractLocalClassName(this.getClass());

  public HardwareUtilities(final Context mContext) {
    super(mContext);
  }

  /**
   * Fetches the unique international mobile equipment identity or 'IMEI' for the
   * hardware parameter provided.
   *
   * @param mContext
   * @return
   */
  public static String getIMEI(final Context mContext)
  {
    // getDeviceId() needs the READ_PHONE_STATE permission and can return null on devices without a
    // telephony identifier.
    final TelephonyManager mTelephonyManager =
        (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    return mTelephonyManager.getDeviceId();
  }  

}
