/*
 * Returns the app's minSdkVersion as a decimal string, or RESULT_UNKNOWN when there is no
 * application info or the device is below API 24, where ApplicationInfo has no minSdkVersion
 * field.
 */
package app.firebase.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import app.platforminfo.VersionComponent;

public final class MinSdkVersionExtractor implements VersionComponent.VersionExtractor {

    public static final String RESULT_UNKNOWN = "";
    public static final MinSdkVersionExtractor INSTANCE = new MinSdkVersionExtractor();

    @Override
    public String extract(Object context) {

        // The argument must be a Context; any other type throws ClassCastException here.
        Context androidContext = (Context) context;

        ApplicationInfo applicationInfo = androidContext.getApplicationInfo();

        if (applicationInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return String.valueOf(applicationInfo.minSdkVersion);
        }

        return RESULT_UNKNOWN;
    }

}
