/*
 * Completes the profile quick-login flow. Success dismisses the progress dialog and opens the
 * profile page on the beta or regular base with the token, e.g. base + "?ql=abc&goto=/profile".
 * Failure dismisses it and shows the sign-in error alert.
 */
package air.StrelkaSD;

import android.content.Context;

import app.data.SyncQueueManager;

public class ProfileSignInCallback implements SyncQueueManager.QuickLoginCallback {
    public final ProfileActivity activity;
    public final Context context;

    @Override
    public void onSuccess(String token) {
        ProfileActivity.dismissProgressDialog(activity);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.activity.getString(this.activity.userProfile.getUseBetaServer() ? R.string.url_radar_base_beta : R.string.url_radar_base));
        stringBuilder.append("?ql=");
        stringBuilder.append(token);
        stringBuilder.append("&goto=/profile");
        activity.openUrl(stringBuilder.toString());
    }

    @Override
    public void onError(int errorType, String message) {
        // Dismissal comes first on both paths, so the progress dialog is closed before the alert
        // is shown or the URL is opened.
        ProfileActivity.dismissProgressDialog(activity);
        ProfileActivity.showAlertOnUiThread(activity, "", activity.getString(R.string.profile_sign_in_error_message), this.activity.getString(R.string.btn_close), context);
    }

    public ProfileSignInCallback(ProfileActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
