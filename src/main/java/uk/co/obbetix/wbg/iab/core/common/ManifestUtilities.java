/*
 * Looks up this app's own package record through the PackageManager and returns one field of it,
 * chosen by a ManifestParam, as a string. The context given to the constructor goes to
 * BaseUtilities, which supplies getContext and getPackageName for the lookup. Any failure in the
 * lookup gives an empty string instead of an exception, so a caller cannot tell a failed lookup
 * from an empty value.
 */
package uk.co.obbetix.wbg.iab.core.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ManifestUtilities extends BaseUtilities {

    /* ***********
     * CONSTANTS *
     * **********/

    private final String TAG = extractLocalClassName(getClass());

    /* *************
     * VALUE ITEMS *
     * ************/

    /**
     * All of the parameters currently tracked by this class
     */
    public enum ManifestParam {PACKAGE_NAME, VERSION_CODE, VERSION_NAME};


    /* ****************
     * Constructors   *
     * ***************/

    /**
     * Creates the utilities for the given context.
     */
    public ManifestUtilities(Context mContext) {
        super(mContext);
    }

    /* **********************
     * Instance Method(s)   *
     * *********************/

    public String getManifestParameter(ManifestParam mKey) {

        /*
         * Retrieve package information
         */
        String strValue = "";
        PackageInfo mPackageInfo;

        try {
            final PackageManager mPackageManager = getContext().getPackageManager();
            // Flags of 0 request no optional sections, since only basic fields are read below.
            mPackageInfo = mPackageManager.getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            return strValue;
        }

        /*
         * Attempt to retrieve requested parameter value
         */
        switch (mKey) {
            case PACKAGE_NAME:
                strValue = mPackageInfo.packageName;
                break;
            case VERSION_CODE:
                // The int code becomes its decimal text, e.g. 7 becomes "7".
                strValue = String.valueOf(mPackageInfo.versionCode);
                break;
            case VERSION_NAME:
                strValue = mPackageInfo.versionName;
                break;
            // Reached only if constants are added to ManifestParam without a case here, and then
            // the empty string is returned.
            default:
                break;
        }

        /*
         * Return response
         */
        return strValue;
    }

}
