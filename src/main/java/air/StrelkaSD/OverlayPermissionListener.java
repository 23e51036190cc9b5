/*
 * Handles a dialog button click by opening the system screen where this app can be allowed to draw
 * over other apps.
 */
package air.StrelkaSD;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class OverlayPermissionListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public OverlayPermissionListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            Intent myIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getApplicationContext().getPackageName()));
            activity.startActivityForResult(myIntent, 102);
        } catch (Exception e) {
            // Any exception from the first launch leads here, to this app's details screen; both
            // paths use request code 102, so the activity receives one result code.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 102);
        }
    }
}
