package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import air.StrelkaSD.ProfileLoginActivity;
import air.StrelkaSD.R;

/**
 * "Open site" button of the password-restore help dialog: opens the site of the server in use,
 * where the password is restored.
 */
public class RestoreSiteListener implements DialogInterface.OnClickListener {

    private final ProfileLoginActivity activity;

    public RestoreSiteListener(ProfileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = activity.getString(activity.userProfile.getUseBetaServer() ? R.string.url_radar_base_beta : R.string.url_radar_base);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.menu_toast_browser_not_found), Toast.LENGTH_LONG).show();
        }
    }
}
