/*
 * Passes the login activity to ProfileLoginActivity.postIfActive. The button index is not checked,
 * so every button wired to this listener behaves the same.
 */
package air.StrelkaSD;

import android.content.DialogInterface;

public class LoginDialogOkListener implements DialogInterface.OnClickListener {

    private final ProfileLoginActivity activity;

    public LoginDialogOkListener(ProfileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ProfileLoginActivity.postIfActive(activity);
    }

}
