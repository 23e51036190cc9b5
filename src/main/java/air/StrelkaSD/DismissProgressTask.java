/*
 * Closes the login activity's progress dialog if there is one. The field is read when the task
 * runs, not when it is created, and a null field is skipped.
 */
package air.StrelkaSD;

import android.app.ProgressDialog;

public class DismissProgressTask implements Runnable {

    private final ProfileLoginActivity activity;

    public DismissProgressTask(ProfileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProgressDialog progressDialog = activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
