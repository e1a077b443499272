package uk.co.obbetix.wbg.iab.core.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

import uk.co.obbetix.wbg.iab.core.component.MetaContentWrapper;

/**
 * This class provides common utility methods.
 */
public class MiscUtilities extends BaseUtilities {

    /* ***********
     * CONSTANTS *
     * **********/

    private static final String TAG = extractLocalClassName(MiscUtilities.class);
    /**
     * A compile-time constant, so setting it to false lets the compiler drop the whole body of
     * logStats.
     */
    public static final boolean ENABLE_REPORTING_FEATURE = true;

    /* ********
     * FIELDS *
     * *******/

    private static long intLogSession = 0;

    /* ****************
     * Constructors   *
     * ***************/

    /**
     * Creates the utilities for the given context.
     */
    public MiscUtilities(Context mContext) {
        super(mContext);
    }

    /**
     * Logs a stats item. This feature is merely intended to allow the capture
     * of statistical data when in debug mode.
     *
     * @param strContext
     * @param mMetaContentWrapper
     */
    public synchronized static void logStats(String strContext, MetaContentWrapper mMetaContentWrapper) {
        // Synchronized on the class so concurrent calls cannot lose a counter increment. The
        // wrapper and its getFileSource() must be non-null; only the strings read from them are
        // checked.
        if (ENABLE_REPORTING_FEATURE) {
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append("logStats");
            String strFilename = mMetaContentWrapper.getFileName();
            if (strFilename != null) {
                mStringBuilder.append(" Filename: ");
                mStringBuilder.append(strFilename);
            }
            String strSource = mMetaContentWrapper.getFileSource().getAsString();
            if (strSource != null) {
                mStringBuilder.append(" Source: ");
                mStringBuilder.append(strSource);
            }
            String strTaken = DateUtilities.formatMSToString(mMetaContentWrapper.getTimeTakenInMs());
            if (strTaken != null) {
                mStringBuilder.append(" In: ");
                mStringBuilder.append(strTaken);
            }
            SystemLogUtilities.logVerboseMsg(TAG, mStringBuilder.toString());
            // Updated only while the class lock of this synchronized method is held.
            intLogSession += 1;
        }
    }

    /**
     * Multiplies the given value by the display density, rounded to the nearest integer.
     *
     * @param mContext The application context.
     * @param intPixels The value to scale.
     *
     * @return The scaled value
     */
    public static int pixelToDensityPixel(Context mContext, int intPixels) {
        SystemLogUtilities.logVerboseMsg(TAG, "pixelToDensityPixel");
        // Adding 0.5 before the int cast rounds half up for positive results: 3 at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5. The cast truncates toward zero, so -3 gives -4.5 + 0.5 =
        // -4.0, so -4.
        return (int) (intPixels * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Divides the given value by the display density, rounded to the nearest integer.
     *
     * @param mContext The application context.
     * @param intDensityPixels The value to scale.
     *
     * @return The scaled value
     */
    public static int densityPixelToPixel(Context mContext, int intDensityPixels) {
        SystemLogUtilities.logVerboseMsg(TAG, "densityPixelToPixel");
        // 5 at density 1.5 gives 3.33 + 0.5 = 3.83, cast to 3.
        return (int) (intDensityPixels / mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Truncates a double to the specified number of decimal places.
     *
     * @param mDouble The double to truncate.
     * @param intDecimalPlaces The number of decimal places to keep.
     *
     * @return The truncated double value.
     */
    public static double round2nDecimalPlaces(double mDouble, int intDecimalPlaces) {
        SystemLogUtilities.logVerboseMsg(TAG, "round2nDecimalPlaces");
        // Digits are dropped toward zero from the decimal form of the value: (3.14159, 2) gives
        // 3.14, (-2.567, 1) gives -2.5 and (0.29, 2) gives 0.29.
        return BigDecimal.valueOf(mDouble).setScale(intDecimalPlaces, RoundingMode.DOWN).doubleValue();
    }

    /**
     * Converts an asset to a string.
     *
     * @param mContext The application context.
     * @param strAsset The asset to convert (path + filename).
     *
     * @return The string value.
     *
     * @throws java.io.IOException Occurs when the asset cannot be found or otherwise accessed.
     */
    public static String covertAssetToString(Context mContext, String strAsset) throws IOException {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("covertAssetToString");
        // A null name is still logged, without the name, before it is rejected below.
        if (strAsset != null) {
            mStringBuilder.append(" Asset: ");
            mStringBuilder.append(strAsset);
        }
        SystemLogUtilities.logVerboseMsg(TAG, mStringBuilder.toString());
        // Verify parameters
        if (strAsset == null) {
            // A null name is rejected as an IOException with no message, keeping to the declared
            // throws clause.
            throw new IOException();
        }
        // Attempt to convert asset
        InputStream mInputStream = null;
        try {
            // The path is relative to the assets folder, for example "html/page.html"; a missing
            // asset surfaces as an IOException.
            mInputStream = mContext.getAssets().open(strAsset);
            String convertedAsset = convertInputStreamToString(mInputStream);
            mInputStream.close();
            return convertedAsset;
        } finally {
            if (mInputStream != null) {
                mInputStream.close();
            }
        }
    }

    /**
     * Attempts to convert a raw resource into a string.
     *
     * @param mContext The application context.
     * @param resRawId The resource ID.
     *
     * @return The string value of the resource.
     *
     * @throws IOException Occurs when the resource cannot be found or otherwise accessed.
     */
    public static String covertRawResourceToString(Context mContext, Integer resRawId)
            throws IOException {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("covertRawResourceToString");
        if (resRawId != null) {
            mStringBuilder.append(" RawResource: ");
            mStringBuilder.append(String.valueOf(resRawId));
        }
        SystemLogUtilities.logVerboseMsg(TAG, mStringBuilder.toString());
        // Verify parameters
        if (resRawId == null) {
            throw new IOException();
        }
        // Attempt to convert resource
        InputStream mInputStream = null;
        try {
            // An unknown id throws the unchecked Resources.NotFoundException, not the declared
            // IOException.
            mInputStream = mContext.getResources().openRawResource(resRawId);
            String convertedResource = convertInputStreamToString(mInputStream);
            mInputStream.close();
            return convertedResource;
        } finally {
            if (mInputStream != null) {
                mInputStream.close();
            }
        }
    }

    /**
     * Attempts to convert a raw resource into a string.
     *
     * @param mContext The application context.
     * @param strRawID The RAW ID.
     *
     * @return The string value of the resource.
     *
     * @throws IOException Occurs when the resource cannot be found or otherwise accessed.
     */
    public static String covertRawResourceToString(Context mContext, String strRawID)
            throws IOException {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("covertRawResourceToString");
        if (strRawID != null) {
            mStringBuilder.append(" RawResource: ");
            mStringBuilder.append(strRawID);
        }
        SystemLogUtilities.logVerboseMsg(TAG, mStringBuilder.toString());
        // Verify parameters
        if (strRawID == null) {
            throw new IOException();
        }
        // Attempt to convert resource
        InputStream mInputStream = null;
        try {
            // "intro" becomes "raw/intro". The name must omit the file extension. An unmatched
            // name yields id 0, and openRawResource then throws Resources.NotFoundException.
            strRawID = "raw/" + strRawID;
            int id = mContext.getResources().getIdentifier(strRawID, "raw", mContext.getPackageName());
            mInputStream = mContext.getResources().openRawResource(id);
            String convertedResource = convertInputStreamToString(mInputStream);
            mInputStream.close();
            return convertedResource;
        } finally {
            if (mInputStream != null) {
                mInputStream.close();
            }
        }
    }

    /**
     * Attempts to convert the content of a local file into a string.
     *
     * @param strFilename The filename to convert.
     *
     * @return The string value.
     *
     * @throws java.io.IOException Occurs when the file cannot be found or otherwise accessed.
     */
    public static String convertLocalFileToString(String strFilename) throws IOException {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("covertLocalFilenameToString");
        if (strFilename != null) {
            mStringBuilder.append(" Filename: ");
            mStringBuilder.append(strFilename);
        }
        SystemLogUtilities.logVerboseMsg(TAG, mStringBuilder.toString());
        // Verify parameters
        if (strFilename == null) {
            throw new IOException();
        }
        // Attempt to convert file by first converting it into a byte array
        InputStream mInputStream = null;
        try {
            // Names resolve from the classpath root, without a leading slash.
            mInputStream = MiscUtilities.class.getClassLoader().getResourceAsStream(strFilename);
            if (mInputStream == null) {
                throw new IOException(strFilename);
            }
            String convertedResource = convertInputStreamToString(mInputStream);
            mInputStream.close();
            return convertedResource;
        } finally {
            if (mInputStream != null) {
                mInputStream.close();
            }
        }
    }

    /**
     * Converts an input stream to String.
     *
     * @param mInputStream The inputstream to convert.
     *
     * @return The string representation of the input stream.
     *
     * @throws IOException Occurs if the method encounters an error whilst attempting to
     * access the files contents.
     */
    public static String convertInputStreamToString(InputStream mInputStream)
            throws IOException {
        try {
            // Read to the end, whatever available() says. An empty stream gives an empty string.
            ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int intRead; (intRead = mInputStream.read(buffer)) != -1; ) {
                mBytes.write(buffer, 0, intRead);
            }
            mInputStream.close();
            // Decoded with the platform default charset, which is UTF-8 on Android.
            return new String(mBytes.toByteArray());
        } finally {
            if (mInputStream != null) {
                mInputStream.close();
            }
        }
    }

}
