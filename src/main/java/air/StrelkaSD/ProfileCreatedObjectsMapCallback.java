/*
 * Handles the quick-login token for the created-objects map, first dismissing the progress dialog
 * in both outcomes. Success opens a URL on the beta or regular base that carries the token and a
 * goto path; failure shows a sign-in error alert.
 */
package air.StrelkaSD;

import android.content.Context;

import app.data.SyncQueueManager;

public class ProfileCreatedObjectsMapCallback implements SyncQueueManager.QuickLoginCallback {
    public final ProfileActivity activity;
    public final Context context;

    @Override
    public void onSuccess(String token) {
        ProfileActivity.dismissProgressDialog(activity);
        StringBuilder stringBuilder = new StringBuilder();
        // For example, token abc produces base + "?ql=abc&goto=/profile/map/created-objects-all/";
        // the token is appended as given.
        stringBuilder.append(this.activity.getString(this.activity.userProfile.getUseBetaServer() ? R.string.url_radar_base_beta : R.string.url_radar_base));
        stringBuilder.append("?ql=");
        stringBuilder.append(token);
        stringBuilder.append("&goto=/profile/map/created-objects-all/");
        activity.openUrl(stringBuilder.toString());
    }

    @Override
    public void onError(int errorType, String message) {
        ProfileActivity.dismissProgressDialog(activity);
        // The empty title leaves the alert with only the error message and a close button.
        ProfileActivity.showAlertOnUiThread(activity, "", activity.getString(R.string.profile_sign_in_error_message), this.activity.getString(R.string.btn_close), context);
    }

    public ProfileCreatedObjectsMapCallback(ProfileActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
