/*
 * Turns a quick-login token into a link that opens the web map with addObject, putting the user's
 * coordinates in the path when known. Both outcomes dismiss the progress dialog first, and
 * failures show the shared sign-in error alert.
 */
package air.StrelkaSD;

import android.content.Context;

import app.data.SyncQueueManager;

public class ProfileMapAddObjectCallback implements SyncQueueManager.QuickLoginCallback {
    public final ProfileActivity activity;
    public final Context context;

    @Override
    public void onSuccess(String token) {
        ProfileActivity.dismissProgressDialog(activity);
        StringBuilder stringBuilder;
        // A position of exactly 0.0 for both coordinates is treated as unknown, so the path omits
        // coordinates: base + "?ql=abc&goto=/map/actual/&addObject".
        if (activity.userLatitude == 0.0f && activity.userLongitude == 0.0f) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.activity.getString(this.activity.userProfile.getUseBetaServer() ? R.string.url_radar_base_beta : R.string.url_radar_base));
            stringBuilder.append("?ql=");
            stringBuilder.append(token);
            stringBuilder.append("&goto=/map/actual/&addObject");
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.activity.getString(this.activity.userProfile.getUseBetaServer() ? R.string.url_radar_base_beta : R.string.url_radar_base));
            stringBuilder.append("?ql=");
            stringBuilder.append(token);
            stringBuilder.append("&goto=/map/actual/");
            // With latitude 10.5 and longitude 20.25 the URL ends
            // "&goto=/map/actual/10.5/20.25/14&addObject". The floats are appended in their
            // Float.toString form.
            stringBuilder.append(this.activity.userLatitude);
            stringBuilder.append("/");
            stringBuilder.append(this.activity.userLongitude);
            stringBuilder.append("/14&addObject");
        }
        activity.openUrl(stringBuilder.toString());
    }

    @Override
    public void onError(int errorType, String message) {
        // Same error handling as the other quick-login callbacks: an empty title, with the message
        // and close label taken from resources.
        ProfileActivity.dismissProgressDialog(activity);
        ProfileActivity.showAlertOnUiThread(activity, "", activity.getString(R.string.profile_sign_in_error_message), this.activity.getString(R.string.btn_close), context);
    }

    public ProfileMapAddObjectCallback(ProfileActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
