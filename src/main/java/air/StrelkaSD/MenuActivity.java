/*
 * Shows the app's main menu. A click on an item is routed by the clicked view's id name to another
 * screen, an external URL, a confirmation dialog or an email composer prefilled with diagnostics.
 * Three manufacturer-specific instruction rows and their badges are shown or hidden by
 * refreshMenuVisibility, based on Build.MANUFACTURER and a saved flag. That method reruns on every
 * start and resume, so changes made from this menu are visible when the user comes back. Shared
 * state lives in the AppSettings singleton, and every write to it here is followed by save().
 */
package air.StrelkaSD;

import air.StrelkaSD.Views.ItemMenuView;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import radar.cams.CameraDatabase;
import app.config.AppSettings;
import app.radar.RadarController;
import app.velvitor.SpeedCounter;

import java.util.Calendar;

public class MenuActivity extends AppCompatActivity {

    /**
     * Settings singleton; refreshMenuVisibility reads back the instruction flag written by
     * onItemClick, and the diagnostics email reads most of its values from here.
     */
    public AppSettings settings = AppSettings.getInstance();
    /**
     * Controller singleton, used here only for its current position when the profile screen is
     * opened.
     */
    public RadarController appState = RadarController.INSTANCE;

    /**
     * Kept so onStop can dismiss the report dialog; it holds the last dialog shown and stays set
     * after that dialog closes.
     */
    public AlertDialog fixDatabaseDialog;

    /**
     * Manufacturer-specific instruction rows; refreshMenuVisibility hides all three and then shows
     * at most one.
     */
    public View xiaomiInstructionsItem;
    public View meizuInstructionsItem;
    public View huaweiInstructionsItem;
    public View appVersionItem;

    public static final int initialValue = 0;

    /**
     * Taps on the version row since this activity instance was created; it is not saved, so a
     * recreated activity starts again from 0.
     */
    public int devModeTapCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        String menuTitle = getResources().getString(R.string.menu);
        getSupportActionBar().setTitle(menuTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // tint status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag needs API 23+; it makes the status-bar icons dark so they
            // stay visible on the light gray bar, and older versions fall back to the dark primary
            // color.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorLightGray));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // Looked up once here; refreshMenuVisibility dereferences these fields, and it runs from
        // onStart and onResume, which always follow onCreate.
        xiaomiInstructionsItem = findViewById(R.id.main_menu_item_xiaomi_instructions);
        meizuInstructionsItem = findViewById(R.id.main_menu_item_meizu_instructions);
        huaweiInstructionsItem = findViewById(R.id.main_menu_item_huawei_instructions);
        appVersionItem = findViewById(R.id.main_menu_app_version);

        ItemMenuView questionAboutProgramItem = findViewById(R.id.main_menu_item_question_about_program);

        appVersionItem.setOnClickListener(v -> {
            devModeTapCount++;
            // The counter keeps rising on every tap, so the eighth tap (count 8 > 7) switches the
            // mode on; the isDeveloperMode check keeps later taps from saving or showing the toast
            // again.
            if (devModeTapCount > 7) {
                if (!settings.isDeveloperMode()) {
                    settings.developerMode = true;
                    settings.save();

                    Toast toast =
                            Toast.makeText(v.getContext(),
                                    getString(R.string.menu_toast_developer_mode),
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    /**
     * Обработчик нажатия на элемент меню.
     */
    public void onItemClick(View view) {
        Intent intent;

        // Dispatches on the resource entry name of the clicked view's id, so each case string must
        // match an id name in the layout. A renamed id falls through silently, and a view without
        // an id makes getResourceEntryName throw Resources.NotFoundException.
        switch (getResources().getResourceEntryName(view.getId())) {
            case "item_settings":
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            case "item_profile":
                intent = new Intent(this, ProfileActivity.class);
                // The profile screen gets an update flag plus the controller's current latitude
                // and longitude as extras.
                intent.putExtra("updateUserInfo", true);
                intent.putExtra("userLat", appState.position.latitude);
                intent.putExtra("userLong", appState.position.longitude);
                startActivity(intent);
                break;
            case "main_menu_item_huawei_instructions":
                // The flag is saved before leaving, so on return onStart and onResume rerun
                // refreshMenuVisibility and the badge is hidden; all three instruction rows set
                // this same flag.
                settings.deviceSpecificInstruction = Boolean.TRUE;
                settings.save();
                openUrl(getString(R.string.url_huawei_instruction_antiradar));
                break;

            case "main_menu_item_xiaomi_instructions":
                settings.deviceSpecificInstruction = Boolean.TRUE;
                settings.save();
                openUrl(getString(R.string.url_xiaomi_instruction_antiradar));
                break;

            case "main_menu_item_meizu_instructions":
                settings.deviceSpecificInstruction = Boolean.TRUE;
                settings.save();
                openUrl(getString(R.string.url_meizu_instruction_antiradar));
                break;

            case "main_menu_item_general_recommendations_description":
                openUrl(getString(R.string.url_general_recommendation));
                break;

            case "main_menu_item_faq":
                openUrl(getString(R.string.url_radarbase_gpsantiradar_faq));
                break;

            case "main_menu_item_forum":
                openUrl(getString(R.string.url_radarbase_forum));
                break;

            case "main_menu_item_report_database_inaccuracies":

                // The positive button is handed to MenuOpenSiteListener; the negative button has
                // no listener and only closes the dialog.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.dialog_fix_database_title);
                dialogBuilder.setMessage(R.string.dialog_fix_database_description);
                dialogBuilder.setPositiveButton(R.string.dialog_fix_database_positive_button, new MenuOpenSiteListener(this));
                dialogBuilder.setNegativeButton(R.string.btn_later, null);

                // show() builds and displays the dialog in one step; the returned instance is kept
                // for onStop.
                fixDatabaseDialog = dialogBuilder.show();
                break;

            case "main_menu_item_objects_types_description":

                openUrl(getString(R.string.url_cam_types));
                break;

            case "main_menu_item_terms_of_use":
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.about_terms_of_use));
                intent.putExtra("url", getString(R.string.url_terms_of_use));
                startActivity(intent);
                break;

            case "main_menu_item_privacy_policy":
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.about_privacy_policy));
                intent.putExtra("url", getString(R.string.url_privacy_policy));
                startActivity(intent);
                break;

            case "item_stats":
                intent = new Intent(this, TripsListActivity.class);
                startActivity(intent);
                break;

            case "main_menu_item_question_about_program":
                // Subject is the question prefix, the full app name and fixed version and edition
                // strings, joined by single spaces; the final empty append adds nothing.
                StringBuilder subject = new StringBuilder();
                subject.append(getString(R.string.email_question_about_program))
                        .append(" ")
                        .append(getString(R.string.app_name_full))
                        .append(" ")
                        .append("32.4")
                        .append(" ")
                        .append("PRO")
                        .append("");

                // Body is a diagnostic block of "key: value" lines taken from settings, from the
                // camera database (loading date for the selected country and camera count), from
                // SpeedCounter's detected cams and from the device's manufacturer and SDK level,
                // followed by a prompt for the user's question.
                String emailBody = "" +
                        getString(R.string.email_do_not_delete_diagnostic_information) + "\n\n" +
                        "appID: " +
                        settings.getAppId() +
                        "\n" +
                        "userRating: " +
                        settings.getUserRating() +
                        "\n" +
                        "dataBaseCountry: " +
                        settings.getDataBaseCountry() +
                        "\n" +
                        "dataBaseLoadingDate: " +
                        CameraDatabase.instance.getLoadingDate(settings.getDataBaseCountry()) +
                        "\n" +
                        "dataBaseSize: " +
                        CameraDatabase.instance.getCamCount() +
                        "\n" +
                        "databaseAutoUpdate: " +
                        settings.getDatabaseAutoUpdate() +
                        "\n" +
                        "ambushesAutoUpdate: " +
                        settings.getAmbushesAutoUpdate() +
                        "\n" +
                        "onlyHighRank: " +
                        settings.getOnlyHighRank() +
                        "\n" +
                        "onlyNonNewbie: " +
                        settings.getOnlyNonNewbie() +
                        "\n" +
                        "speakOut: " +
                        settings.getSpeakOut() +
                        "\n" +
                        "speakDistance: " +
                        settings.getSpeakDistance() +
                        "\n" +
                        "alertSpeedingThreshold: " +
                        settings.getAlertSpeedingThreshold() +
                        "\n" +
                        "speedCalibration: " +
                        settings.getSpeedCalibration() +
                        "\n" +
                        "soundChannel: " +
                        settings.getSoundChannel() +
                        "\n" +
                        "relativeVolume: " +
                        settings.getRelativeVolume() +
                        "\n" +
                        "requestAudioFocus: " +
                        settings.isRequestAudioFocus() +
                        "\n" +
                        "speedCalibration: " +
                        settings.getSpeedCalibration() +
                        "\n" +
                        "alertAlways: " +
                        settings.getAlertAlways() +
                        "\n" +
                        "alertAlways_11: " +
                        settings.getAlertAlwaysType11() +
                        "\n" +
                        "alertAlways_12: " +
                        settings.getAlertAlwaysType12() +
                        "\n" +
                        "alertAlways_13: " +
                        settings.getAlertAlwaysType13() +
                        "\n" +
                        "alertAlways_3: " +
                        settings.getAlertAlwaysType3() +
                        "\n" +
                        "alertAlways_103: " +
                        settings.getAlertAlwaysType103() +
                        "\n" +
                        "alertAlways_107: " +
                        settings.getAlertAlwaysType107() +
                        "\n" +
                        "alertDistance: " +
                        settings.getAlertDistance() +
                        "\n" +
                        "autoStart: " +
                        settings.getAutoStart() +
                        "\n" +
                        "autoStartBluetooth: " +
                        settings.getAutoStartBluetooth() +
                        "\n" +
                        "navigatorLaunch: " +
                        settings.getNavigatorLaunch() +
                        "\n" +
                        "showPopup: " +
                        settings.getShowPopup() +
                        "\n" +
                        "vehicleMode: " +
                        settings.getVehicleMode() +
                        "\n" +
                        "detectedCams: " +
                        SpeedCounter.getDetectedCams() +
                        "\n" +
                        "deviceManufacturer: " +
                        Build.MANUFACTURER +
                        "\n" +
                        "androidSDK: " +
                        Build.VERSION.SDK_INT +
                        "\n" +
                        "\n\n" +
                        getString(R.string.email_write_question_here) +
                        ": \n";
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_app_help)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject.toString());
                emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
                // setData clears the type set just before, so the intent resolves by the mailto:
                // scheme alone; recipient, subject and body travel as extras.
                emailIntent.setType("message/rfc822");
                emailIntent.setData(Uri.parse("mailto:"));

                // The chooser lets the user pick a mail client on every send, under the localized
                // title.
                startActivity(
                        Intent.createChooser(
                                emailIntent, getString(R.string.email_choose_email_client) + ":"));
                break;
        }
    }

    /**
     * Rebuilds the instruction rows and the version text. It runs from both onStart and onResume,
     * so it runs twice when returning from the stopped state; it only sets visibility and text, so
     * a repeat gives the same result.
     */
    public final void refreshMenuVisibility() {
        // All three rows are hidden first, so only the row matching the lower-cased
        // Build.MANUFACTURER is shown; a manufacturer that matches no case sees none of them, and
        // two cases map two names to one row.
        meizuInstructionsItem.setVisibility(View.GONE);
        xiaomiInstructionsItem.setVisibility(View.GONE);
        huaweiInstructionsItem.setVisibility(View.GONE);

        View badgeView;

        switch (Build.MANUFACTURER.toLowerCase()) {
            case "huawei":
            case "honor":
                huaweiInstructionsItem.setVisibility(View.VISIBLE);
                badgeView = huaweiInstructionsItem.findViewById(R.id.badge);
                // The badge stays visible until the shared instruction flag is saved as true by
                // opening any of the three instruction rows.
                if (!settings.getDeviceSpecificInstruction()) {
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
                break;
            case "xiaomi":
                xiaomiInstructionsItem.setVisibility(View.VISIBLE);
                badgeView = xiaomiInstructionsItem.findViewById(R.id.badge);

                if (!settings.getDeviceSpecificInstruction()) {
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
                break;
            case "meizu":
            case "zte":
                meizuInstructionsItem.setVisibility(View.VISIBLE);
                badgeView = meizuInstructionsItem.findViewById(R.id.badge);
                if (!settings.getDeviceSpecificInstruction()) {
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
                break;
        }

        // Text is rebuilt on each call, with the year read from the device clock at that moment.
        // It gives "© <year> <app name>, <version label> <version> <edition>" on the first line
        // and the build-for label with the store name on the second.
        TextView appVersionTextView = appVersionItem.findViewById(R.id.item_menu_group_title);
        StringBuilder message = new StringBuilder();
        message.append("© ")
                .append(Calendar.getInstance().get(Calendar.YEAR))
                .append(" ")
                .append(getString(R.string.app_name_full))
                .append(", ")
                .append(getString(R.string.version))
                .append(" ")
                .append("32.4")
                .append(" ")
                .append("PRO")
                .append("")
                .append("\n")
                .append(getString(R.string.build_for))
                .append(" ")
                .append("Google Play");
        appVersionTextView.setText(message.toString());
    }

    /**
     * Opens the URL with ACTION_VIEW in whichever app handles it; if no app can handle it, or the
     * launch is refused, a long toast is shown instead of letting the exception escape.
     */
    public final void openUrl(String url) {
        try {
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException | SecurityException ex) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.menu_toast_browser_not_found),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMenuVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshMenuVisibility();
    }

    @Override
    public void onStop() {
        // Dismissed before super.onStop so the report dialog is not left attached to a window that
        // is no longer visible; the null check covers the case where the dialog was never shown.
        if (fixDatabaseDialog != null) {
            fixDatabaseDialog.dismiss();
        }
        super.onStop();
    }
}
