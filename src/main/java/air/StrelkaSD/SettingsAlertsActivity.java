/*
 * Runs the alert settings screen, opened from the main settings row. onCreate binds each row and
 * gives every switch a listener that copies the new state into AppSettings, calls save() and
 * redraws. The threshold, distance and test rows get click listeners instead. refreshViews turns
 * the stored values into switch states, the distance and threshold descriptions, and the
 * visibility of the per-type rows, and it runs on start, resume and after every change.
 */
package air.StrelkaSD;

import air.StrelkaSD.Views.ItemMenuBooleanView;
import air.StrelkaSD.Views.ItemMenuDescriptionView;

import app.config.AppSettings;
import app.dialogs.SpeedingThresholdDialog;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class SettingsAlertsActivity extends AppCompatActivity
        implements SpeedingThresholdDialog.SpeedingThresholdDialogListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * All reads and writes on this screen go through this object, and each write is followed by
     * save().
     */
    public AppSettings settings = AppSettings.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_alerts);

        String settingsLabel = getResources().getString(R.string.settings_alerts);
        getSupportActionBar().setTitle(settingsLabel);

       // The light status bar flag exists only from API 23. Older versions keep light icons and so
       // get the darker colour.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
           getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorLightGray));
        } else {
           getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        speedingThresholdItem = findViewById(R.id.settings_item_speeding_threshold);
        speedingThresholdDescription = speedingThresholdItem.findViewById(R.id.item_description);
        alertDistanceItem = findViewById(R.id.settings_item_alert_distance);
        alertDistanceDescription = alertDistanceItem.findViewById(R.id.item_description);
        alertAlwaysSwitch = (Switch)((ItemMenuBooleanView) findViewById(R.id.settings_item_alert_always)).findViewById(R.id.btn_switch);
        // Both the row and its switch are kept for each type, because refreshViews hides the whole
        // row, not only the switch, while alertAlways is on.
        alwaysType11Item = findViewById(R.id.settings_item_alert_always_type_11);
        alwaysType11Switch = (Switch)findViewById(R.id.settings_item_alert_always_type_11).findViewById(R.id.btn_switch);
        alwaysType12Item = findViewById(R.id.settings_item_alert_always_type_12);
        alwaysType12Switch = (Switch)findViewById(R.id.settings_item_alert_always_type_12).findViewById(R.id.btn_switch);
        alwaysType13Item = findViewById(R.id.settings_item_alert_always_type_13);
        alwaysType13Switch = (Switch)findViewById(R.id.settings_item_alert_always_type_13).findViewById(R.id.btn_switch);
        alwaysType3Item = findViewById(R.id.settings_item_alert_always_type_3);
        alwaysType3Switch = (Switch)findViewById(R.id.settings_item_alert_always_type_3).findViewById(R.id.btn_switch);
        alwaysType103Item = findViewById(R.id.settings_item_alert_always_type_103);
        alwaysType103Switch = (Switch)findViewById(R.id.settings_item_alert_always_type_103).findViewById(R.id.btn_switch);
        alwaysType107Item = findViewById(R.id.settings_item_alert_always_type_107);
        alwaysType107Switch = (Switch)findViewById(R.id.settings_item_alert_always_type_107).findViewById(R.id.btn_switch);
        fakeCamsSwitch = (Switch)((ItemMenuBooleanView) findViewById(R.id.settings_item_alert_fake_cams)).findViewById(R.id.btn_switch);
        truckCamsSwitch = (Switch)((ItemMenuBooleanView) findViewById(R.id.settings_item_alert_truck_cams)).findViewById(R.id.btn_switch);
        nearestTruckCamSwitch = (Switch)((ItemMenuBooleanView) findViewById(R.id.settings_item_alert_nearest_truck_cam)).findViewById(R.id.btn_switch);
        noCamsSwitch = (Switch)((ItemMenuBooleanView) findViewById(R.id.settings_item_alert_no_cams)).findViewById(R.id.btn_switch);
        gpsStatusSwitch = (Switch)((ItemMenuBooleanView) findViewById(R.id.settings_item_alert_gps_status)).findViewById(R.id.btn_switch);
        testAlert1Item = findViewById(R.id.settings_item_test_alert_1);
        testAlert2Item = findViewById(R.id.settings_item_test_alert_2);
        testAlert3Item = findViewById(R.id.settings_item_test_alert_3);

        // Opens the threshold dialog seeded with the current value. The confirmed number arrives
        // in onSpeedingThresholdConfirmed and the dialog reference is released in
        // onSpeedingThresholdDismissed.
        speedingThresholdItem.setOnClickListener(new SpeedingThresholdClickListener(this));
        alertDistanceItem.setOnClickListener(new AlertDistanceDialogListener(this));
        // Changing alertAlways leaves the per-type flags as stored. The redraw only hides or shows
        // their rows, so earlier choices reappear when it is turned off.
        alertAlwaysSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settings.alertAlways = isChecked;
            this.settings.save();
            refreshViews();
        });
        alwaysType11Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settings.alertAlwaysType11 = isChecked;
            this.settings.save();
            refreshViews();
        });
        alwaysType12Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settings.alertAlwaysType12 = isChecked;
            this.settings.save();
            refreshViews();
        });
        alwaysType13Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settings.alertAlwaysType13 = isChecked;
            this.settings.save();
            refreshViews();
        });
        alwaysType3Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settings.alertAlwaysType3 = isChecked;
            this.settings.save();
            refreshViews();
        });
        alwaysType103Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settings.alertAlwaysType103 = isChecked;
            this.settings.save();
            refreshViews();
        });
        alwaysType107Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settings.alertAlwaysType107 = isChecked;
            this.settings.save();
            refreshViews();
        });
        fakeCamsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settings.alertFakeCams = isChecked;
            this.settings.save();
            refreshViews();
        });
        truckCamsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settings.alertTruckCams = isChecked;
            this.settings.save();
            refreshViews();
        });
        nearestTruckCamSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settings.alertNearestTruckCam = isChecked;
            this.settings.save();
            refreshViews();
        });
        noCamsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settings.alertNoCams = isChecked;
            this.settings.save();
            refreshViews();
        });
        gpsStatusSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.settings.alertGpsStatus = isChecked;
            this.settings.save();
            refreshViews();
        });
        // The test rows play a sample alert through SoundPlayer with the stored volume, channel
        // and audio focus, and change no setting.
        testAlert1Item.setOnClickListener(new TestAlert1ClickListener(this));
        testAlert2Item.setOnClickListener(new TestAlert2ClickListener(this));
        testAlert3Item.setOnClickListener(new TestAlert3ClickListener(this));
    }

    /**
     * Nothing is stored on cancel, so alertSpeedingThreshold keeps its value.
     */
    @Override
    public void onSpeedingThresholdCancelled() {
    }

    @Override
    public void onSpeedingThresholdDismissed() {
        this.speedingThresholdDialog = null;
    }

    /**
     * The threshold is stored as given, with no range check here. The redraw then writes it into
     * the row description.
     */
    @Override
    public void onSpeedingThresholdConfirmed(int threshold) {
        this.settings.alertSpeedingThreshold = threshold;
        this.settings.save();
        refreshViews();
    }

    /**
     * The screen is redrawn on both start and resume, so values changed while the screen was
     * hidden show when the user returns.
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
     * Closes the AlertDialog held in dialog, if any, before the activity stops.
     */
    @Override
    public void onStop() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        super.onStop();
    }

    /**
     * setChecked fires a switch listener only when the state changes, and each listener has saved
     * the same value first. A redraw therefore causes no second save.
     */
    public final void refreshViews() {
        // An alert distance of 0 is shown as the auto label in lower case, using the default
        // locale. Any other value is shown as a number and the meters string; for example, 300
        // gives the description, ": 300 " and then the meters label.
        this.alertDistanceDescription.setText(getString(R.string.settings_additional_alert_distance_description) +
                ": " + (settings.getAlertDistance() == 0 ? getString(R.string.settings_additional_alert_distance_auto).toLowerCase() : (settings.getAlertDistance() + " " + getString(R.string.meters))));
        this.speedingThresholdDescription.setText(getString(R.string.settings_additional_alert_speeding_threshold_description) +
                ": " + settings.getAlertSpeedingThreshold() + '\u00A0' + getString(R.string.kph));
        this.alertAlwaysSwitch.setChecked(settings.getAlertAlways());
        this.alwaysType11Switch.setChecked(settings.getAlertAlwaysType11());
        this.alwaysType12Switch.setChecked(settings.getAlertAlwaysType12());
        this.alwaysType13Switch.setChecked(settings.getAlertAlwaysType13());
        this.alwaysType3Switch.setChecked(settings.getAlertAlwaysType3());
        this.alwaysType103Switch.setChecked(settings.getAlertAlwaysType103());
        this.alwaysType107Switch.setChecked(settings.getAlertAlwaysType107());
        // The visibility is inverted: while alerts are on for all types, the six per-type rows are
        // hidden; while off, they are shown so each type can be chosen separately.
        int alwaysVisibility = settings.getAlertAlways() ? View.GONE : View.VISIBLE;
        this.alwaysType11Item.setVisibility(alwaysVisibility);
        this.alwaysType12Item.setVisibility(alwaysVisibility);
        this.alwaysType13Item.setVisibility(alwaysVisibility);
        this.alwaysType3Item.setVisibility(alwaysVisibility);
        this.alwaysType103Item.setVisibility(alwaysVisibility);
        this.alwaysType107Item.setVisibility(alwaysVisibility);
        // The remaining switches depend on no other setting and are only set from their stored
        // flags.
        this.fakeCamsSwitch.setChecked(settings.getAlertFakeCams());
        this.truckCamsSwitch.setChecked(settings.getAlertTruckCams());
        this.nearestTruckCamSwitch.setChecked(settings.isAlertNearestTruckCam());
        this.gpsStatusSwitch.setChecked(settings.getAlertGpsStatus());
        this.noCamsSwitch.setChecked(settings.getAlertNoCams());
    }

    public ItemMenuDescriptionView speedingThresholdItem;
    public TextView speedingThresholdDescription;
    public ItemMenuDescriptionView alertDistanceItem;
    public TextView alertDistanceDescription;
    public Switch alertAlwaysSwitch;
    public ItemMenuBooleanView alwaysType11Item;
    public Switch alwaysType11Switch;
    public ItemMenuBooleanView alwaysType12Item;
    public Switch alwaysType12Switch;
    public ItemMenuBooleanView alwaysType13Item;
    public Switch alwaysType13Switch;
    public ItemMenuBooleanView alwaysType3Item;
    public Switch alwaysType3Switch;
    public ItemMenuBooleanView alwaysType103Item;
    public Switch alwaysType103Switch;
    public ItemMenuBooleanView alwaysType107Item;
    public Switch alwaysType107Switch;
    public Switch fakeCamsSwitch;
    public Switch truckCamsSwitch;
    public Switch nearestTruckCamSwitch;
    public Switch noCamsSwitch;
    public Switch gpsStatusSwitch;
    public ItemMenuDescriptionView testAlert1Item;
    public ItemMenuDescriptionView testAlert2Item;
    public ItemMenuDescriptionView testAlert3Item;
    /**
     * Dismissed in onStop whenever it is set.
     */
    public AlertDialog dialog;
    /**
     * Set to null by onSpeedingThresholdDismissed.
     */
    public SpeedingThresholdDialog speedingThresholdDialog;
}
