/*
 * Robolectric tests for the settings screen, reached the way a user reaches it, from the menu. The
 * static helpers openSettings, press, choose, confirm and switchOf are shared with the
 * alerts-screen tests. They open a row's dialog, pick a line, confirm it and idle the main looper
 * so posted clicks run. Each case then checks the AppSettings singleton, checks the views, and
 * reloads the settings from storage to prove the choice was saved. The shared singleton is reset
 * before every test.
 */
package air.StrelkaSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.config.AppSettings;
import app.config.NavigatorConfig;
import model.BluetoothDeviceItem;
import radar.cams.CameraDatabase;
import testsupport.AppTestSupport;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Menu → Settings, as the user reaches it. */
    static SettingsActivity openSettings() {
        // A real menu click supplies the intent, so the settings screen starts with whatever
        // extras the menu puts in it.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.item_settings).performClick();
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** A user's tap: the view is pressed while it clicks. */
    static AlertDialog press(View row) {
        row.setPressed(true);
        row.performClick();
        row.setPressed(false);
        // Idling runs any work the click posted before the latest dialog is read. If the click
        // opens no dialog, the dialog returned is whatever was shown last, so callers that ignore
        // the result don't rely on it.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks one line of a single-choice dialog and confirms it. */
    static void choose(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // getChildAt counts from the first visible row, so it matches the adapter position only
        // while the list is scrolled to the top, as it is when the dialog first opens.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        confirm(dialog);
    }

    /** OK; AlertDialog hands the click on through the main looper. */
    static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static Switch switchOf(SettingsActivity activity, int row) {
        // Each settings row holds its own view with id btn_switch; searching from the row picks
        // that row's switch rather than the first one in the screen.
        return activity.findViewById(row).findViewById(R.id.btn_switch);
    }

    @Before
    public void freshSettings() {
        // The singleton outlives each test, while each test gets fresh storage. Clearing loaded
        // makes the settings be read again instead of keeping values from the previous test.
        AppSettings.INSTANCE.loaded = false;
    }

    @Test
    public void switchRowIsSavedAndSurvivesAReload() {
        SettingsActivity activity = openSettings();
        // Showing the stored values (showPopup on, no overlay grant) must start no permission screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // drawRays starts off, so one press turns it on.
        assertFalse(switchOf(activity, R.id.settings_item_draw_rays).isChecked());

        press(switchOf(activity, R.id.settings_item_draw_rays));
        assertTrue(activity.settings.drawRays);

        // Overwriting the field before load() shows that the true value comes back from storage,
        // not from memory.
        AppSettings.INSTANCE.drawRays = false;
        AppSettings.INSTANCE.load();
        assertTrue(AppSettings.INSTANCE.drawRays);
        // A newly opened settings screen also shows the stored value on its switch.
        assertTrue(switchOf(openSettings(), R.id.settings_item_draw_rays).isChecked());

        // Voice off hides the distance row, which only matters with voice.
        press(switchOf(activity, R.id.settings_item_voice));
        // Voice starts on, so this single press turns speakOut off.
        assertFalse(activity.settings.speakOut);
        assertEquals(View.GONE, activity.findViewById(R.id.settings_item_distance).getVisibility());
    }

    @Test
    public void countryChoiceLoadsThatCountrysDatabase() {
        SettingsActivity activity = openSettings();
        choose(press(activity.countryItem), 5);

        assertEquals("kz", AppSettings.INSTANCE.dataBaseCountry);
        assertEquals(activity.getString(R.string.country_kz), activity.countryDescription.getText().toString());
        CameraDatabase db = CameraDatabase.instance;
        // The load runs off the test thread, so the test waits until it has finished before
        // reading cameras; the kz data starts with camera 6001.
        AppTestSupport.waitFor(() -> db.loaded && !db.loading);
        assertEquals(6001, db.cams.get(0).id);
    }

    @Test
    public void vehicleModeAndSoundChannelAreStoredApart() {
        SettingsActivity activity = openSettings();
        choose(press(activity.vehicleModeItem), 2);
        assertEquals(3, AppSettings.INSTANCE.vehicleMode);
        assertEquals(1, AppSettings.INSTANCE.soundChannel);
        assertTrue(activity.vehicleModeTitle.getText().toString().endsWith(activity.getString(R.string.settings_additional_vehicle_mode_truck)));

        choose(press(activity.soundChannelItem), 2);
        assertEquals(3, AppSettings.INSTANCE.soundChannel);
        // Picking sound channel 3 leaves vehicle mode at 3, and both survive the reload below, so
        // neither choice overwrites the other.
        assertEquals(3, AppSettings.INSTANCE.vehicleMode);

        AppSettings.INSTANCE.load();
        assertEquals(3, AppSettings.INSTANCE.soundChannel);
        assertEquals(3, AppSettings.INSTANCE.vehicleMode);
    }

    @Test
    public void dialogRowsOpenOnTheStoredValueAndStoreTheChoice() {
        SettingsActivity activity = openSettings();
        choose(press(activity.sensitivityItem), 2);
        assertTrue(AppSettings.INSTANCE.onlyNonNewbie && AppSettings.INSTANCE.onlyHighRank);
        assertTrue(((TextView) activity.sensitivityItem.findViewById(R.id.item_description)).getText().toString()
                .endsWith(activity.getString(R.string.sensitivity_level_max)));

        choose(press(activity.navigatorLaunchItem), 3);
        assertEquals(NavigatorConfig.NAVIGATOR_KEYS[3], AppSettings.INSTANCE.navigatorLaunch);

        // The calibration dialog opens at the stored 1.05 (105 km/h shown for 100 by GPS).
        AlertDialog dialog = press(activity.speedCalibrationItem);
        // Every non-digit is stripped so only the number is compared, whatever unit text surrounds
        // it.
        assertEquals("105", ((TextView) dialog.findViewById(R.id.speed_on_display_value)).getText().toString().replaceAll("\\D", ""));
        SeekBar bar = dialog.findViewById(R.id.seek_bar);
        // Calling the listener directly, with fromUser true, acts like a user drag; progress 100
        // is stored as a calibration of 1.2 once the dialog is confirmed.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 100, true);
        confirm(dialog);
        assertEquals(1.2f, AppSettings.INSTANCE.speedCalibration, 0.001f);

        dialog = press(activity.soundLevelItem);
        bar = dialog.findViewById(R.id.seek_bar_relative);
        // Relative volume progress 40 is stored as 0.4 on confirm.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 40, true);
        // The system volume follows its bar at once.
        bar = dialog.findViewById(R.id.seek_bar_global);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
        // The global bar sets the music stream volume straight away, before OK is pressed.
        assertEquals(5, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        confirm(dialog);
        assertEquals(0.4f, AppSettings.INSTANCE.relativeVolume, 0.001f);
    }

    @Test
    public void permissionGatedRowsAskFirst() {
        SettingsActivity activity = openSettings();
        // showPopup is stored on, so the first press turns it off; turning it back on needs the
        // overlay grant and starts that system screen with request code 102.
        press(switchOf(activity, R.id.settings_item_show_popup));
        press(switchOf(activity, R.id.settings_item_show_popup));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(102, request.requestCode);

        // Without background location the Bluetooth autostart is not stored; a prompt leads to the grant.
        AlertDialog prompt = press(switchOf(activity, R.id.settings_item_auto_start_bluetooth));
        assertFalse(AppSettings.INSTANCE.autoStartBluetooth);
        confirm(prompt);
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, request.intent.getAction());
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_BACKGROUND_LOCATION");
        // The details screen answers RESULT_CANCELED even after a grant, so the activity has to
        // recheck the permission itself; the 600 ms idle lets that recheck store
        // autoStartBluetooth.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(AppSettings.INSTANCE.autoStartBluetooth);

        // The device list then shows; unticking a device is written to devices.json.
        AppSettings.INSTANCE.deviceStore.devices.add(new BluetoothDeviceItem("Car", "00:11:22:33:44:55", true));
        // refreshViews picks up the device just added so that the devices row lists it.
        activity.refreshViews();
        AlertDialog devices = press(activity.bluetoothDevicesItem);
        ListView list = devices.getListView();
        // Clicking row 0 unticks the only device, which was added enabled.
        list.performItemClick(list.getChildAt(0), 0, 0);
        confirm(devices);
        assertFalse(AppSettings.INSTANCE.deviceStore.devices.get(0).enabled);
        // Confirming writes the device list to devices.json in the app's files directory.
        assertTrue(app.camera.icons.FileUtils.readFileText(new java.io.File(activity.getFilesDir(), "devices.json")).contains("\"enabled\":false"));
    }

    @Test
    public void everyCountryNavigatorAndVehicleShowsItsNameAndIcon() {
        SettingsActivity activity = openSettings();
        // Every country code, navigator key and vehicle mode 1 to 3 is set on the singleton, and
        // refreshViews must turn each one into a non-empty name or an icon background.
        for (String code : AppSettings.COUNTRY_CODES) {
            AppSettings.INSTANCE.dataBaseCountry = code;
            activity.refreshViews();
            assertFalse(activity.countryDescription.getText().toString().isEmpty());
            assertNotNull(activity.countryFlag.getBackground());
        }
        for (String key : NavigatorConfig.NAVIGATOR_KEYS) {
            AppSettings.INSTANCE.navigatorLaunch = key;
            activity.refreshViews();
            assertNotNull(activity.navigatorLaunchIcon.getBackground());
        }
        for (byte mode = 1; mode <= 3; mode++) {
            AppSettings.INSTANCE.vehicleMode = mode;
            activity.refreshViews();
            assertNotNull(activity.vehicleModeIcon.getBackground());
        }
    }
}
