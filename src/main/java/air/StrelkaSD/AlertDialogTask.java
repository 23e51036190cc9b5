/*
 * Shows a one-button alert dialog built from the stored title, message and close label, and
 * records the shown dialog on the profile activity. The negative button has no listener, so
 * pressing it only dismisses the dialog.
 */
package air.StrelkaSD;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogTask implements Runnable {
    public final ProfileActivity activity;
    public final Context context;
    public final String title;
    public final String message;
    public final String buttonClose;

    @Override
    public void run() {
        final AlertDialog.Builder builderError = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builderError.setTitle(title);
        builderError.setMessage(message);
        builderError.setNegativeButton(buttonClose, null);
        // Keeping the returned dialog in activity.alertDialog lets the activity reach it after run
        // returns. run must execute on the UI thread because it shows a dialog.
        activity.alertDialog = builderError.show();
    }

    public AlertDialogTask(ProfileActivity activity, Context context, String title, String message, String buttonClose) {
        this.activity = activity;
        this.context = context;
        this.title = title;
        this.message = message;
        this.buttonClose = buttonClose;
    }
}
