/*
 * Handles a failed sign-in. It runs postIfActive on the login activity, clears the password field
 * while that activity is active, and shows a dialog whose message is chosen from the error code.
 * The context given at construction is passed on to showAlertDialog.
 */
package air.StrelkaSD;

import android.content.Context;

import app.data.SyncQueueManager;

public class LoginErrorCallback implements SyncQueueManager.LoginCallback {

    public final ProfileLoginActivity loginActivity;
    private final Context context;

    public LoginErrorCallback(ProfileLoginActivity loginActivity, Context context) {
        this.loginActivity = loginActivity;
        this.context = context;
    }

    @Override
    public void onSignInError(int errorCode, String errorMessage) {
        ProfileLoginActivity.postIfActive(loginActivity);

        // runOnUiThread queues the clear on the UI thread, or runs it at once if already on that
        // thread. This keeps the view access on the UI thread wherever the callback comes from.
        if (ProfileLoginActivity.isActive) {
            loginActivity.runOnUiThread(new ClearTextTask(loginActivity));
        }

        int messageId;
        // Known codes get specific messages. For example, 2 shows the wrong-password text and
        // -32602 asks the user to check login and password. Any other code, such as 5, shows the
        // general sign-in error.
        switch (errorCode) {
            case -32602:
                messageId = R.string.profile_please_check_login_and_password;
                break;

            case 1:
                messageId = R.string.profile_user_not_found;
                break;

            case 2:
                messageId = R.string.profile_wrong_password;
                break;

            case 9:
                messageId = R.string.profile_email_not_confirmed;
                break;

            case 10:
                messageId = R.string.profile_sign_up_suspended;
                break;

            default:
                messageId = R.string.profile_sign_in_error_message;
                break;
        }

        // The title is an empty string. The only button is a close button.
        loginActivity.showAlertDialog(
                "",
                loginActivity.getString(messageId),
                loginActivity.getString(R.string.btn_close),
                this.context);
    }
}
