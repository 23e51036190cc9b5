/*
 * Robolectric tests for the alerts settings screen, opened through the settings screen and reusing
 * its press, choose and confirm helpers. The cases check that the alert switches are saved and
 * reloaded, and that rows hide or show according to the alertAlways switch. They check that a
 * chosen alert distance changes which cameras the radar reports, and that the speeding threshold
 * and test alerts use the stored values. Before each test, the AppSettings singleton is marked
 * unloaded so that it reads its storage again.
 */
package air.StrelkaSD;

import static air.StrelkaSD.SettingsActivityTest.choose;
import static air.StrelkaSD.SettingsActivityTest.confirm;
import static air.StrelkaSD.SettingsActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import app.config.AppSettings;
import app.radar.RadarController;
import radar.cams.CameraDatabase;
import testsupport.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsAlertsActivityTest {

    @Before
    public void freshSettings() {
        // Clearing loaded makes the settings be read again from this test's storage.
        AppSettings.INSTANCE.loaded = false;
    }

    /** Menu → Settings → the alerts row. */
    static SettingsAlertsActivity openAlerts() {
        SettingsActivity settings = SettingsActivityTest.openSettings();
        press(settings.alertsSettingsItem);
        // The settings row starts the alerts screen, and its intent is used to build it.
        return Robolectric.buildActivity(SettingsAlertsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void switchRowIsSavedAndSurvivesAReload() {
        SettingsAlertsActivity activity = openAlerts();
        // alertAlways starts on, so the per-type rows are hidden.
        assertEquals(View.GONE, activity.alwaysType11Item.getVisibility());

        // Off "always": the per-type rows show, and one of them is switched on.
        press(activity.alertAlwaysSwitch);
        assertFalse(AppSettings.INSTANCE.alertAlways);
        assertEquals(View.VISIBLE, activity.alwaysType11Item.getVisibility());
        press(activity.alwaysType11Switch);
        assertTrue(AppSettings.INSTANCE.alertAlwaysType11);

        // The field is cleared before load() so that only storage can bring the true value back.
        AppSettings.INSTANCE.alertAlwaysType11 = false;
        AppSettings.INSTANCE.load();
        assertTrue(AppSettings.INSTANCE.alertAlwaysType11);
        // A freshly opened alerts screen shows the stored value on its switch.
        assertTrue(openAlerts().alwaysType11Switch.isChecked());
    }

    @Test
    public void alertDistanceIsTheRadarsRange() {
        CameraDatabase db = CameraDatabase.instance;
        // The kz data holds camera 6005; the load finishes in the background, so the test waits
        // for it.
        db.loadDatabase("kz");
        AppTestSupport.waitFor(() -> db.loaded && !db.loading);
        // 500 m north of camera 6005 (no direction, own range 300 m), driving towards it.
        RadarController radar = RadarController.INSTANCE;
        // One degree of latitude is about 111195 m, so adding 500 / 111195 degrees puts the car
        // 500 m north; bearing 180 points it south, towards the camera.
        radar.position.latitude = 51.1389f + 500 / 111195f;
        radar.position.longitude = 71.4303f;
        radar.position.bearing = 180;
        radar.position.speed = 10;
        radar.refreshCameras();
        // The camera is 500 m away and its own range is 300 m, so it is not active before the
        // alert distance changes.
        assertTrue(radar.activeCameras.isEmpty());

        SettingsAlertsActivity activity = openAlerts();
        choose(press(activity.alertDistanceItem), 4);
        assertEquals(600, AppSettings.INSTANCE.alertDistance);
        assertTrue(activity.alertDistanceDescription.getText().toString().contains("600"));

        radar.refreshCameras();
        // With a 600 m alert distance, the camera 500 m ahead becomes the first active camera.
        assertEquals(6005, radar.activeCameras.get(0).id);
    }

    @Test
    public void thresholdDialogAndTestAlertsUseTheStoredSettings() {
        SettingsAlertsActivity activity = openAlerts();
        AlertDialog dialog = press(activity.speedingThresholdItem);
        SeekBar bar = dialog.findViewById(R.id.seek_bar);
        // The dialog opens at the stored default threshold of 10.
        assertEquals(10, bar.getProgress());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 25, true);
        confirm(dialog);
        // Progress 25 is stored as a threshold of 25 and shown in the row.
        assertEquals(25, AppSettings.INSTANCE.alertSpeedingThreshold);
        assertTrue(activity.speedingThresholdDescription.getText().toString().contains("25"));

        // A test alert plays on the stored channel (here alarm), holding the focus as stored.
        AppSettings.INSTANCE.soundChannel = 3;
        // Sound channel 3 is stored as channel 3; the test alert must request audio focus on
        // STREAM_ALARM.
        AppSettings.INSTANCE.requestAudioFocus = true;
        press(activity.testAlert1Item);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(audio).getLastAudioFocusRequest().streamType);
    }
}
