package uk.co.obbetix.wbg.iab.core.common;

import android.content.Context;

/**
 * The base of the library's utility classes: the context they work in, and the short class name
 * used for log tags and cache file names.
 */
public class BaseUtilities {

    private final Context mContext;

    public BaseUtilities(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The class name without its package, e.g. "MiscUtilities"; a nested class keeps its outer
     * name, as in "Outer$Inner".
     */
    public static String extractLocalClassName(Class<?> mClass) {
        final String strName = mClass.getName();
        return strName.substring(strName.lastIndexOf('.') + 1);
    }

    public Context getContext() {
        return mContext;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }
}
