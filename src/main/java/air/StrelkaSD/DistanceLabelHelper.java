/*
 * Appends a localized string resource to the caller's builder and returns the full text. The
 * builder itself is changed. For example, "300 " plus the meters string gives one distance label.
 */
package air.StrelkaSD;

public final class DistanceLabelHelper {

    public static String appendLocalizedText(SettingsAlertsActivity activity,
                                              int resourceId,
                                              StringBuilder builder) {
        builder.append(activity.getString(resourceId));
        return builder.toString();
    }
}
