/*
 * Maps a numeric camera type to the id of a drawable named cam_type_ plus that number, looked up
 * by name at run time through Resources.getIdentifier in the app's own package. Types outside the
 * handled set fall back to the cam_type_0 drawable.
 */
package app.camera.icons;

import android.content.Context;

/** Camera-type icon lookup; the ad SDK internals once here are in AdSdkInternals. */
public class AdSdkUtils {

    /**
     * Returns 0 rather than throwing if the named drawable is missing from the package, because
     * getIdentifier reports an unknown name that way, so callers should check for 0 before using
     * the id.
     */
    public static int getCamTypeDrawableId(int camType, Context context) {
        // The handled codes are not contiguous: 1 to 5, 10 to 18, 41 to 43, and 103, 105 and 107.
        // Any other value, including 0, negatives, 6 to 9 or 104, takes the default branch.
        switch (camType) {
            case 1:
                return context.getResources().getIdentifier("cam_type_1", "drawable", context.getPackageName());
            case 2:
                return context.getResources().getIdentifier("cam_type_2", "drawable", context.getPackageName());
            case 3:
                return context.getResources().getIdentifier("cam_type_3", "drawable", context.getPackageName());
            case 4:
                return context.getResources().getIdentifier("cam_type_4", "drawable", context.getPackageName());
            case 5:
                return context.getResources().getIdentifier("cam_type_5", "drawable", context.getPackageName());
            // The three-digit codes name drawables of their own rather than reusing those for 3, 5
            // and 7, and 107 has no single-digit counterpart among the cases at all.
            case 103:
                return context.getResources().getIdentifier("cam_type_103", "drawable", context.getPackageName());
            case 105:
                return context.getResources().getIdentifier("cam_type_105", "drawable", context.getPackageName());
            case 107:
                return context.getResources().getIdentifier("cam_type_107", "drawable", context.getPackageName());
            case 10:
                return context.getResources().getIdentifier("cam_type_10", "drawable", context.getPackageName());
            case 11:
                return context.getResources().getIdentifier("cam_type_11", "drawable", context.getPackageName());
            case 12:
                return context.getResources().getIdentifier("cam_type_12", "drawable", context.getPackageName());
            case 13:
                return context.getResources().getIdentifier("cam_type_13", "drawable", context.getPackageName());
            case 14:
                return context.getResources().getIdentifier("cam_type_14", "drawable", context.getPackageName());
            case 15:
                return context.getResources().getIdentifier("cam_type_15", "drawable", context.getPackageName());
            case 16:
                return context.getResources().getIdentifier("cam_type_16", "drawable", context.getPackageName());
            case 17:
                return context.getResources().getIdentifier("cam_type_17", "drawable", context.getPackageName());
            case 18:
                return context.getResources().getIdentifier("cam_type_18", "drawable", context.getPackageName());
            case 41:
                return context.getResources().getIdentifier("cam_type_41", "drawable", context.getPackageName());
            case 42:
                return context.getResources().getIdentifier("cam_type_42", "drawable", context.getPackageName());
            case 43:
                return context.getResources().getIdentifier("cam_type_43", "drawable", context.getPackageName());
            // Example: camType 7 matches no case, so the lookup uses the name cam_type_0.
            default:
                return context.getResources().getIdentifier("cam_type_0", "drawable", context.getPackageName());
        }
    }
}
