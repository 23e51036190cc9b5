/*
 * Starts or stops the radar service from the main toggle, based on radarState.enabled. To start,
 * it first needs the fine-location permission and an enabled GPS provider, and returns at the
 * first check that fails. It then sets the static started flag and starts MainService in the
 * foreground. After that it may show a navigator-launch countdown dialog, download an outdated
 * database, and show a one-time device instruction. To stop, it clears the flag, stops the service
 * and may offer a rating dialog. The GPS dialog and the rating dialog share
 * activity.permissionDialog, so neither opens while the other is showing.
 */
package air.StrelkaSD;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.camera.icons.PermissionUtils;
import app.config.NavigatorConfig;
import app.velvitor.SpeedCounter;
import androidx.core.content.ContextCompat;

public class MainToggleClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public MainToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // updateUi is called before radarState.enabled is read below.
        activity.updateUi();

        if (!activity.radarState.enabled) {
            if (!PermissionUtils.hasFineLocationPermission(view.getContext())) {
                // The runtime request API only exists from API 23. On older versions no request is
                // made and the click just returns. The result arrives in the activity's permission
                // callback with request code 100.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION"}, 100);
                }

                // Returning here keeps the service from starting without permission. The user has
                // to tap again after granting it.
                return;
            }

            if (!PermissionUtils.isGpsProviderEnabled(view.getContext())) {
                // Repeated taps while the GPS dialog is still showing do not stack more dialogs.
                if ((activity.permissionDialog == null) || !activity.permissionDialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.dialog_gps_disabled_title);
                    builder.setMessage(R.string.dialog_gps_disabled_description);
                    builder.setPositiveButton(R.string.dialog_gps_not_granted_open_settings, new LocationSettingsClickListener(activity));

                    // builder.show() creates and shows the dialog in one step. The returned dialog
                    // is kept for the isShowing checks.
                    activity.permissionDialog = builder.show();
                }

                return;
            }

            // The static flag is set before the start call, and the stop branch clears it before
            // stopService.
            MainApplication.isRadarServiceStarted = true;

            Intent intent = new Intent(activity.getApplicationContext(), MainService.class);
            // ContextCompat uses startForegroundService on API 26 and later, where the service
            // must then call startForeground promptly. On older versions it calls plain
            // startService.
            ContextCompat.startForegroundService(activity.getApplicationContext(), intent);

            // NAVIGATOR_KEYS[0] means no navigator launch. Any other key has its label's string
            // resource name in NAVIGATOR_LABELS.
            if (!activity.settings.getNavigatorLaunch().equals(NavigatorConfig.NAVIGATOR_KEYS[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Title is the launch caption followed by the navigator's localized name
                String title = activity.getString(R.string.dialog_navigator_launch_title) + " "
                        + activity.getString(activity.getResources().getIdentifier(NavigatorConfig.NAVIGATOR_LABELS.get(activity.settings.getNavigatorLaunch()), "string", activity.getPackageName()))
                        + "...";
                builder.setTitle(title);
                builder.setNegativeButton(R.string.btn_cancel, null);
                builder.setCancelable(false);

                // The dialog cannot be dismissed by back or outside taps, only by its cancel
                // button. The show listener is attached before show(), so
                // CountdownDialogShowListener runs as soon as the dialog appears.
                activity.pendingDialog = builder.create();
                activity.pendingDialog.setOnShowListener(new CountdownDialogShowListener(activity));
                activity.pendingDialog.show();
            }

            // Because of the short-circuit &&, isDatabaseOutdated is only called when auto update
            // is on.
            if (activity.settings.getDatabaseAutoUpdate() &&
                    activity.dataBase.isDatabaseOutdated(activity.settings.getDataBaseCountry())) {
                activity.dataBase.downloadDatabase(activity.settings.getDataBaseCountry(), activity.settings.getUseBetaServer());
                activity.showDatabaseProgressDialog();
            }

            if (!activity.settings.getDeviceSpecificInstruction()) {
                // The instruction is shown only if the setting is still false and no progress
                // dialog is held in activity.progressDialog.
                if (activity.progressDialog == null) {
                    MainActivity.showAlertDialog(
                            activity,
                            activity.getString(R.string.dialog_device_specific_instruction_title),
                            activity.getString(R.string.dialog_device_specific_instruction_description),
                            activity.getString(R.string.btn_got_it));
                }
            }
        } else {
            MainApplication.isRadarServiceStarted = false;

            Intent intent = new Intent(activity.getApplicationContext(), MainService.class);
            activity.stopService(intent);

            // The rating prompt reuses permissionDialog, so it is skipped while the GPS dialog or
            // an earlier rating dialog is still showing.
            if ((activity.permissionDialog == null) || !activity.permissionDialog.isShowing()) {
                // 50 is the first detection threshold. Each later postponement adds twice that,
                // 100, to the current count.
                byte camsDetectedInit = 50;
                int camsDetectedIncrement = camsDetectedInit * 2;

                SharedPreferences preferences = activity.getSharedPreferences(
                        "rate_dialog_stats",
                        Context.MODE_PRIVATE);

                int camsDetected = SpeedCounter.getDetectedCams();
                // With no stored threshold, 50 is used. For example, with 70 cameras detected and
                // nothing stored, 70 ≥ 50 and the dialog appears unless the app is already marked
                // as rated.
                int camsDetectedThreshold = preferences.getInt("camsDetected", camsDetectedInit);
                boolean isRated = preferences.getBoolean("isAppRatedByUser", false);

                // Offer rating once enough cameras were detected; "later" moves the threshold further
                if (!isRated && (camsDetected >= camsDetectedThreshold)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.rate_dialog_title);
                    // The placeholder has no regex metacharacters, so replaceAll substitutes it
                    // literally.
                    String message = activity.getString(R.string.rate_dialog_description).replaceAll("_store_name_", "Google Play");
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.rate_dialog_btn_rate, new RateAppDialogListener(activity, preferences));
                    // In the example of 70 detections, the later button is given 100 + 70 = 170.
                    builder.setNegativeButton(R.string.btn_later, new CamsDetectedDialogListener(preferences, camsDetectedIncrement + camsDetected));

                    activity.permissionDialog = builder.show();
                }
            }
        }
    }
}
