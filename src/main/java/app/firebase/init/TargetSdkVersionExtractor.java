/*
 * Returns the app's targetSdkVersion as a decimal string, e.g. 33 becomes "33", or RESULT_UNKNOWN
 * when there is no application info; unlike minSdkVersion, no API level check is needed.
 */
package app.firebase.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.platforminfo.VersionComponent;

public final class TargetSdkVersionExtractor implements VersionComponent.VersionExtractor {

    public static final String RESULT_UNKNOWN = "";

    public static final TargetSdkVersionExtractor INSTANCE =
            new TargetSdkVersionExtractor();

    @Override
    public String extract(Object context) {

        // The argument must be a Context; any other type throws ClassCastException here.
        Context androidContext = (Context) context;

        ApplicationInfo applicationInfo = androidContext.getApplicationInfo();

        if (applicationInfo != null) {
            int targetSdkVersion = applicationInfo.targetSdkVersion;
            return String.valueOf(targetSdkVersion);
        }

        return RESULT_UNKNOWN;
    }

}
