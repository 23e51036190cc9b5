/*
 * Runs the main settings screen. onCreate binds each row of activity_settings to a field, fills
 * the rows from AppSettings through refreshViews, and only then attaches listeners. Each listener
 * writes the change, calls save() and redraws. The pop-up, auto-start and Bluetooth auto-start
 * switches may first send the user to a permission prompt or system screen, and onActivityResult
 * rechecks the permission by request code 100, 101 or 102. Values picked in dialogs come back
 * through the four listener interfaces, and refreshViews is the one place that turns stored values
 * into switch states, visibility, labels and icons.
 */
package air.StrelkaSD;

import air.StrelkaSD.Views.ItemMenuBooleanView;
import air.StrelkaSD.Views.ItemMenuDescriptionView;

import app.config.AppSettings;
import app.config.NavigatorConfig;
import app.dialogs.SensitivityDialog;
import app.dialogs.SoundChannelDialog;
import app.dialogs.SoundLevelDialog;
import app.dialogs.SpeedCalibrationDialog;
import app.camera.icons.PermissionUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

public class SettingsActivity extends AppCompatActivity
        implements SpeedCalibrationDialog.SpeedCalibrationDialogListener,
        SoundLevelDialog.SoundLevelDialogListener,
        SoundChannelDialog.SoundChannelDialogListener,
        SensitivityDialog.SensitivityDialogListener
{
    public static final int DEFAULT_VALUE = 0;

    /**
     * Every read in refreshViews and every write in the listeners and callbacks goes through this
     * object, and each write is followed by save().
     */
    public AppSettings settings = AppSettings.getInstance();

    /**
     * Asks for background location. "Give permission" starts the system request with requestCode,
     * which is 100 for auto-start and 101 for Bluetooth auto-start, so onActivityResult can tell
     * which flag to set. "Later" only redraws. The shown dialog is kept in the dialog field so
     * that onStop can dismiss it.
     */
    public static void showGpsBackgroundPermissionDialog(SettingsActivity activity, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_gps_background_not_granted_title);
        builder.setMessage(R.string.dialog_gps_background_not_granted_description);
        builder.setPositiveButton(R.string.btn_give_permission, new SettingsActivity.GpsBackgroundPermissionListener(activity, requestCode));
        builder.setNegativeButton(R.string.btn_later, new SettingsActivity.SettingsDismissListener(activity));
        activity.dialog = builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        String settingsLabel = getResources().getString(R.string.settings);
        getSupportActionBar().setTitle(settingsLabel);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, where it gives dark status
        // icons on the light gray bar. Older versions keep light icons, so they get the dark
        // primary colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorLightGray));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // Every boolean row holds its switch under the shared id btn_switch, and description rows
        // use item_icon, item_title and item_description. Each lookup is therefore made inside its
        // row and not across the whole layout, where the id would not be unique.
        voiceSwitch = (Switch) ((ItemMenuBooleanView) findViewById(R.id.settings_item_voice)).findViewById(R.id.btn_switch);
        distanceItem = findViewById(R.id.settings_item_distance);
        distanceSwitch = (Switch) distanceItem.findViewById(R.id.btn_switch);
        alertsSettingsItem = findViewById(R.id.settings_item_settings_alerts);
        countryItem = findViewById(R.id.settings_item_country);
        countryFlag = countryItem.findViewById(R.id.item_icon);
        countryDescription = countryItem.findViewById(R.id.item_description);
        sensitivityItem = findViewById(R.id.settings_item_sensitivity);
        databaseAutoUpdateSwitch = (Switch) ((ItemMenuBooleanView) findViewById(R.id.settings_item_database_auto_update)).findViewById(R.id.btn_switch);
        ambushesAutoUpdateSwitch = (Switch) ((ItemMenuBooleanView) findViewById(R.id.settings_item_ambushes_auto_update)).findViewById(R.id.btn_switch);
        databaseAmbushHeatSwitch = (Switch) ((ItemMenuBooleanView) findViewById(R.id.settings_item_database_ambush_heat)).findViewById(R.id.btn_switch);
        useBetaServerItem = findViewById(R.id.settings_item_use_beta_server);
        useBetaServerSwitch = (Switch) useBetaServerItem.findViewById(R.id.btn_switch);
        showPopupSwitch = (Switch) ((ItemMenuBooleanView) findViewById(R.id.settings_item_show_popup)).findViewById(R.id.btn_switch);
        showPopupButtonItem = findViewById(R.id.settings_item_show_popup_button);
        showPopupButtonSwitch = (Switch) showPopupButtonItem.findViewById(R.id.btn_switch);
        speedCalibrationItem = findViewById(R.id.settings_item_speed_calibration);
        navigatorLaunchItem = findViewById(R.id.settings_item_navigator_launch);
        navigatorLaunchDescription = navigatorLaunchItem.findViewById(R.id.item_description);
        navigatorLaunchIcon = navigatorLaunchItem.findViewById(R.id.item_icon);
        autoStartSwitch = (Switch) ((ItemMenuBooleanView) findViewById(R.id.settings_item_auto_start)).findViewById(R.id.btn_switch);
        drawRaysSwitch = (Switch) ((ItemMenuBooleanView) findViewById(R.id.settings_item_draw_rays)).findViewById(R.id.btn_switch);
        soundLevelItem = findViewById(R.id.settings_item_sound_level);
        soundChannelItem = findViewById(R.id.settings_item_sound_channel);
        requestAudioFocusSwitch = (Switch) ((ItemMenuBooleanView) findViewById(R.id.settings_item_request_audio_focus)).findViewById(R.id.btn_switch);
        autoStartBluetoothSwitch = (Switch) ((ItemMenuBooleanView) findViewById(R.id.settings_item_auto_start_bluetooth)).findViewById(R.id.btn_switch);
        bluetoothDevicesItem = findViewById(R.id.settings_item_bluetooth_devices);
        vehicleModeItem = findViewById(R.id.settings_item_vehicle_mode);
        vehicleModeTitle = vehicleModeItem.findViewById(R.id.item_title);
        vehicleModeDescription = vehicleModeItem.findViewById(R.id.item_description);
        vehicleModeIcon = vehicleModeItem.findViewById(R.id.item_icon);

        // Shown before the listeners are set, so the stored values open no prompt.
        refreshViews();
        // refreshViews calls setChecked, which fires a listener only when the state actually
        // changes. Each listener has already saved the same value before redrawing, so the redraw
        // does not fire it again.
        voiceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.speakOut = isChecked;
            settings.save();
            refreshViews();
        });
        distanceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.speakDistance = isChecked;
            settings.save();
            refreshViews();
        });
        alertsSettingsItem.setOnClickListener(view -> {
            Intent i = new Intent(SettingsActivity.this, SettingsAlertsActivity.class);
            startActivity(i);
        });
        databaseAutoUpdateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.databaseAutoUpdate = isChecked;
            settings.save();
            refreshViews();
        });
        ambushesAutoUpdateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.ambushesAutoUpdate = isChecked;
            settings.save();
            refreshViews();
        });
        databaseAmbushHeatSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.ambushesHeatAlert = isChecked;
            settings.save();
            refreshViews();
        });
        useBetaServerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.useBetaServer = isChecked;
            settings.save();
            refreshViews();
        });
        // The flag is saved as on before the overlay permission is checked. If drawing over other
        // apps is not allowed, the system overlay screen opens with code 102 and the redraw is
        // skipped. The delayed check in onActivityResult then overwrites the flag with whether the
        // permission was actually granted.
        showPopupSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.showPopup = isChecked;
            settings.save();

            if (isChecked) {
                if (!PermissionUtils.canDrawOverlays(SettingsActivity.this)) {
                    PermissionUtils.openOverlaySettings(SettingsActivity.this, 102);
                    return;
                }
            }

            refreshViews();
        });
        showPopupButtonSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.showPopupButton = isChecked;
            settings.save();
            refreshViews();
        });
        // Turning on needs background location from API 30. Without it the flag is not written and
        // a prompt is shown instead; onActivityResult with code 100 sets it once the grant is seen.
        // Turning off never asks.
        autoStartSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!PermissionUtils.hasBackgroundLocationPermission(SettingsActivity.this)) {
                    // While the prompt is open, the switch shows on but autoStart is still stored
                    // as off. Pressing "Later" runs refreshViews, which turns the switch back off
                    // and so calls this listener again with false; that saves false and asks for
                    // nothing.
                    showGpsBackgroundPermissionDialog(SettingsActivity.this, 100);
                    return;
                }
            }

            settings.autoStart = isChecked;
            settings.save();
            refreshViews();
        });
        drawRaysSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.drawRays = isChecked;
            settings.save();
            refreshViews();
        });
        countryItem.setOnClickListener(new CountryPickerListener(SettingsActivity.this));
        navigatorLaunchItem.setOnClickListener(new NavigatorPickerListener(SettingsActivity.this));
        sensitivityItem.setOnClickListener(new SensitivityDialogClickListener(SettingsActivity.this));
        // The dialog reference is held until onSpeedCalibrationDismissed clears it.
        speedCalibrationItem.setOnClickListener(new SpeedCalibrationClickListener(SettingsActivity.this));
        soundLevelItem.setOnClickListener(new SoundLevelDialogClickListener(SettingsActivity.this));
        // Opens the SoundChannelDialog seeded with the current channel. The answer arrives in
        // onSoundChannelConfirmed.
        soundChannelItem.setOnClickListener(new SoundChannelDialogClickListener(SettingsActivity.this));
        requestAudioFocusSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.requestAudioFocus = isChecked;
            settings.save();
            refreshViews();
        });
        autoStartBluetoothSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // This is the same gate as auto-start, but it uses request code 101, so a later grant
            // sets autoStartBluetooth instead of autoStart.
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!PermissionUtils.hasBackgroundLocationPermission(SettingsActivity.this)) {
                    showGpsBackgroundPermissionDialog(SettingsActivity.this, 101);
                    return;
                }
            }

            settings.autoStartBluetooth = isChecked;
            settings.save();
            refreshViews();
        });
        // The device list row is shown by refreshViews only while autoStartBluetooth is on.
        bluetoothDevicesItem.setOnClickListener(new BluetoothDevicesDialogClickListener(SettingsActivity.this));
        vehicleModeItem.setOnClickListener(new VehicleModeClickListener(SettingsActivity.this));
    }

    /**
     * This only drops the dialog reference. The chosen channel, if any, has already been stored by
     * onSoundChannelConfirmed.
     */
    @Override
    public void onSoundChannelDismissed() {
        this.soundChannelDialog = null;
    }

    @Override
    public void onSpeedCalibrationDismissed() {
        this.speedCalibrationDialog = null;
    }

    @Override
    public void onSoundLevelCancelled() {
        this.soundLevelDialog = null;
    }

    /**
     * Nothing is stored on cancel, so speedCalibration keeps its previous value.
     */
    @Override
    public void onSpeedCalibrationCancelled() {

    }

    /**
     * Of the two values passed in, only streetZoneThreshold is kept, as relativeVolume. No redraw
     * follows because refreshViews shows no volume.
     */
    @Override
    public void onSoundLevelConfirmed(float schoolZoneThreshold, float streetZoneThreshold) {
        this.settings.relativeVolume = streetZoneThreshold;
        this.settings.save();
    }

    /**
     * The mode is narrowed to a byte, so only values from -128 to 127 are kept as given; for
     * example, 300 would be stored as 44. refreshViews shows no channel, so no redraw is done
     * here.
     */
    @Override
    public void onSoundChannelConfirmed(int mode) {
        this.settings.soundChannel = (byte)mode;
        this.settings.save();
    }

    /**
     * The confirmed float is stored as speedCalibration and then saved.
     */
    @Override
    public void onSpeedCalibrationConfirmed(float schoolZoneThreshold) {
        this.settings.speedCalibration = schoolZoneThreshold;
        this.settings.save();
        refreshViews();
    }

    /**
     * The request codes match those passed in the listeners above. Code 102 stores whether the
     * overlay is allowed when the delayed check runs. The others only ever set their flag to true,
     * and only if the permission is present then; if it is still missing, nothing is written.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The permission state is checked again shortly after returning from the system screen
        if (requestCode == 102) {
            // new Handler() binds to the Looper of the calling thread, which is the main thread
            // here. The check therefore runs on the UI thread 500 ms later and can touch the
            // views. activity is captured only to serve as the Context for the permission check.
            Handler handler = new Handler();
            SettingsActivity activity = this;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    settings.showPopup = PermissionUtils.canDrawOverlays((Context) activity);
                    settings.save();
                    refreshViews();

                }
            }, 500L);
        }

        // Only a grant is acted on here. If background location is still missing, autoStart stays
        // as it was stored, and the switch is set back from the settings by the redraws in onStart
        // and onResume.
        if (requestCode == 100) {
            Handler handler = new Handler();
            SettingsActivity activity = this;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PermissionUtils.hasBackgroundLocationPermission((Context) activity)) {
                        settings.autoStart = true;
                        settings.save();
                        refreshViews();
                    }

                }
            }, 500L);
        }

        // This works the same as code 100 but for autoStartBluetooth. Its redraw also reveals the
        // Bluetooth devices row.
        if (requestCode == 101) {
            Handler handler = new Handler();
            SettingsActivity activity = this;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PermissionUtils.hasBackgroundLocationPermission((Context) activity)) {
                        settings.autoStartBluetooth = true;
                        settings.save();
                        refreshViews();
                    }

                }
            }, 500L);
        }
    }

    /**
     * The screen is redrawn on both start and resume, so values changed elsewhere, for example on
     * the alerts screen or a system permission screen, show when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshViews();
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshViews();
    }

    /**
     * The permission prompt, if one is held, is dismissed before the activity stops so the dialog
     * does not outlive the visible screen.
     */
    @Override
    public void onStop() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        super.onStop();
    }

    /**
     * The chosen level is split into two flags. For example, 1 gives onlyNonNewbie false and
     * onlyHighRank true, shown as normal. 2 gives both true, shown as max. 0 or any other value
     * gives both false, shown as min. save() runs once inside the branch and again after
     * onlyHighRank is set.
     */
    @Override
    public void onSensitivityConfirmed(int i) {
        boolean highRank;
        switch(i) {
            case 1:
                settings.onlyNonNewbie = false;
                settings.save();
                highRank = true;
                break;
            case 2:
                settings.onlyNonNewbie = true;
                settings.save();
                highRank = true;
                break;
            default:
                settings.onlyNonNewbie = false;
                settings.save();
                highRank = false;
        }
        this.settings.onlyHighRank = highRank;
        this.settings.save();

        refreshViews();
    }

    /**
     * Pushes every stored value into the views, so it needs the fields bound by onCreate first.
     * Rows that depend on another setting are hidden with GONE: distance while voice is off, the
     * beta server row outside developer mode, the pop-up button while pop-ups are off, and the
     * device list while Bluetooth auto-start is off.
     */
    public final void refreshViews() {
        voiceSwitch.setChecked(settings.getSpeakOut());
        distanceSwitch.setChecked(settings.getSpeakDistance());
        databaseAutoUpdateSwitch.setChecked(settings.getDatabaseAutoUpdate());
        ambushesAutoUpdateSwitch.setChecked(settings.getAmbushesAutoUpdate());
        useBetaServerSwitch.setChecked(settings.getUseBetaServer());
        autoStartSwitch.setChecked(settings.getAutoStart());
        showPopupSwitch.setChecked(settings.getShowPopup());
        showPopupButtonSwitch.setChecked(settings.isShowPopupButton());
        drawRaysSwitch.setChecked(settings.getDrawRays());
        databaseAmbushHeatSwitch.setChecked(settings.isAmbushesHeatAlert());
        requestAudioFocusSwitch.setChecked(settings.isRequestAudioFocus());
        autoStartBluetoothSwitch.setChecked(settings.getAutoStartBluetooth());
        distanceItem.setVisibility(settings.getSpeakOut() ? View.VISIBLE : View.GONE);
        useBetaServerItem.setVisibility(settings.isDeveloperMode() ? View.VISIBLE : View.GONE);
        showPopupButtonItem.setVisibility(settings.getShowPopup() ? View.VISIBLE : View.GONE);
        bluetoothDevicesItem.setVisibility(settings.getAutoStartBluetooth() ? View.VISIBLE : View.GONE);
        // The flag and the country name are found by resource name built from the stored country
        // value. A country value of "de", for example, needs a drawable named flag_de and a string
        // named country_de.
        Drawable drawable = AppCompatResources.getDrawable(this,
                getResources().getIdentifier("flag_" + settings.getDataBaseCountry(),
                        "drawable", getPackageName()));
        countryFlag.setBackground(drawable);
        countryDescription.setText(getResources().getIdentifier("country_" + settings.getDataBaseCountry(),
                "string", getPackageName()));

        // Only modes 1, 2 and 3 are drawn. For any other value, the title, description and icon
        // keep whatever they showed before.
        switch (settings.getVehicleMode()) {
            case 1:
                vehicleModeTitle.setText(getString(R.string.settings_additional_vehicle_mode)
                        + ": " + getString(R.string.settings_additional_vehicle_mode_car));
                vehicleModeDescription.setText(getString(R.string.settings_additional_vehicle_mode_car_description));
                vehicleModeIcon.setBackground(
                        getDrawable(getResources().getIdentifier(
                                "vehicle_type_car",
                                "drawable",
                                getPackageName())));
                break;

            case 2:
                vehicleModeTitle.setText(getString(R.string.settings_additional_vehicle_mode)
                        + ": " + getString(R.string.settings_additional_vehicle_mode_bike));
                vehicleModeDescription.setText(getString(R.string.settings_additional_vehicle_mode_bike_description));
                vehicleModeIcon.setBackground(
                        getDrawable(getResources().getIdentifier(
                                "vehicle_type_motorbike",
                                "drawable",
                                getPackageName())));
                break;

            case 3:
                vehicleModeTitle.setText(getString(R.string.settings_additional_vehicle_mode)
                        + ": " + getString(R.string.settings_additional_vehicle_mode_truck));
                vehicleModeDescription.setText(getString(R.string.settings_additional_vehicle_mode_truck_description));
                vehicleModeIcon.setBackground(
                        getDrawable(getResources().getIdentifier(
                                "vehicle_type_truck",
                                "drawable",
                                getPackageName())));
                break;
        }

        // onlyNonNewbie is tested first, so it shows max whatever onlyHighRank holds.
        if (settings.getOnlyNonNewbie()) {
            sensitivityItem.setItemDescription(getString(R.string.settings_sensitivity_description)
                    + ": " + getString(R.string.sensitivity_level_max));
        } else if (settings.getOnlyHighRank()) {
            sensitivityItem.setItemDescription(getString(R.string.settings_sensitivity_description)
                    + ": " + getString(R.string.sensitivity_level_normal));
        } else {
            sensitivityItem.setItemDescription(getString(R.string.settings_sensitivity_description)
                    + ": " + getString(R.string.sensitivity_level_min));
        }

        String description;
        // NAVIGATOR_NONE marks that no navigator is chosen. Any other stored key names its label
        // string through NAVIGATOR_LABELS.
        if ("NAVIGATOR_NONE".equals(settings.getNavigatorLaunch())) {
            description = getString(R.string.settings_navigator_launch_description_empty);
        } else {
            description = getString(R.string.settings_navigator_launch_description_selected) + " "
                    + getString(getResources().getIdentifier(NavigatorConfig.NAVIGATOR_LABELS.get(settings.getNavigatorLaunch()),
                    "string", getPackageName()));
        }
        navigatorLaunchDescription.setText(description);
        // The icon reuses the same NAVIGATOR_LABELS entry as a drawable name. Each navigator key
        // therefore needs both a string and a drawable under that one name.
        navigatorLaunchIcon.setBackground(
                getDrawable(
                        getResources().getIdentifier(
                                NavigatorConfig.NAVIGATOR_LABELS.get(settings.getNavigatorLaunch()),
                                "drawable",
                                getPackageName())));
    }

    public Switch voiceSwitch;
    public ItemMenuBooleanView distanceItem;
    public Switch distanceSwitch;
    public ItemMenuDescriptionView alertsSettingsItem;
    public View countryItem;
    public ImageView countryFlag;
    public TextView countryDescription;
    public ItemMenuDescriptionView sensitivityItem;
    public Switch databaseAutoUpdateSwitch;
    public Switch ambushesAutoUpdateSwitch;
    public Switch databaseAmbushHeatSwitch;
    public ItemMenuBooleanView useBetaServerItem;
    public Switch useBetaServerSwitch;
    public Switch showPopupSwitch;
    public ItemMenuBooleanView showPopupButtonItem;
    public Switch showPopupButtonSwitch;
    public ItemMenuDescriptionView speedCalibrationItem;
    public ItemMenuDescriptionView navigatorLaunchItem;
    public TextView navigatorLaunchDescription;
    public ImageView navigatorLaunchIcon;
    public Switch autoStartSwitch;
    public Switch drawRaysSwitch;
    public ItemMenuDescriptionView soundLevelItem;
    public ItemMenuDescriptionView soundChannelItem;
    public Switch requestAudioFocusSwitch;
    public Switch autoStartBluetoothSwitch;
    public ItemMenuDescriptionView bluetoothDevicesItem;
    public ItemMenuDescriptionView vehicleModeItem;
    public TextView vehicleModeTitle;
    public TextView vehicleModeDescription;
    public ImageView vehicleModeIcon;
    /**
     * Set by showGpsBackgroundPermissionDialog and dismissed in onStop.
     */
    public AlertDialog dialog;
    /**
     * Set to null by onSoundChannelDismissed and onSpeedCalibrationDismissed, and for the sound
     * level by onSoundLevelCancelled.
     */
    public SoundChannelDialog soundChannelDialog;
    public SpeedCalibrationDialog speedCalibrationDialog;
    public SoundLevelDialog soundLevelDialog;

    /**
     * Positive button of the background-location prompt. It keeps the activity and the request
     * code so the outcome can be matched to 100 or 101 in onActivityResult.
     */
    public static class GpsBackgroundPermissionListener
            implements DialogInterface.OnClickListener {
        private int requestId;
        private Activity activity;

        public GpsBackgroundPermissionListener(final Activity activity, int requestId) {
            this.activity = activity;
            this.requestId = requestId;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            PermissionUtils.requestBackgroundLocation(activity, this.requestId);
        }
    }
    /**
     * "Later" button. The AlertDialog closes on any button press, and the setting stays as it was;
     * the switches are shown from the settings again.
     */
    public static class SettingsDismissListener
            implements DialogInterface.OnClickListener {
        private final SettingsActivity activity;

        /**
         * The given activity is cast to SettingsActivity, so passing any other Activity type
         * throws ClassCastException here.
         */
        SettingsDismissListener(final Activity activity) {
            this.activity = (SettingsActivity) activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            activity.refreshViews();
        }
    }
}
