/*
 * Runs the main screen under Robolectric against a local backend and checks the camera editor from
 * both of its entry points. The left button adds a user camera where the car is, and the right
 * button edits the nearest alert. Each save is followed into CameraDatabase's user cameras, into
 * user_cams.json and into the backend's objects, while SyncQueueManager decides whether a creation
 * is sent. startRadar resets the shared singletons first, so no state from an earlier test leaks
 * in.
 */
package air.StrelkaSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import backend.BackendStandIn;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.camera.icons.FileUtils;
import app.config.AppSettings;
import app.data.SyncQueueManager;
import app.radar.RadarController;
import model.CamRecord;
import radar.cams.CameraDatabase;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CamEditorActivityTest {

    /**
     * objects() maps ids to JSON; its size is compared before and after a save, and the backend
     * already holds cameras such as 1001.
     */
    BackendStandIn backend;
    MainActivity main;

    /** The main screen on a loaded database, with the radar just started and no user cameras yet. */
    @Before
    public void startRadar() throws Exception {
        // These are static singletons that outlive a test. So the radar is switched off, user
        // cameras are dropped and the sync time is zeroed before anything starts.
        RadarController.INSTANCE.setEnabled(false);
        CameraDatabase.instance.userCams.clear();
        SyncQueueManager.instance.lastSyncTime = 0;
        backend = AppTestSupport.startBackend();
        // Saved before the activity is built; without it MainActivity hands over to onboarding, as
        // MainActivityTest shows.
        AppSettings.getInstance().onBoardingCompleted = true;
        AppSettings.getInstance().save();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(main.dataBase::isLoaded);
        // Switched on only after loading, so the top speed counted since the radar started comes
        // from this test's drive alone; the third test depends on that.
        RadarController.INSTANCE.setEnabled(true);
    }

    /** The editor the main screen's left or right button opens. */
    ActivityController<CamEditorActivity> openEditor(TextView button) {
        // Robolectric only records the started intent, so the editor is built here from it. The
        // controller is returned so a test can recreate the activity.
        button.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CamEditorActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CamEditorActivity.class, intent).setup();
    }

    @Test
    public void addedCameraIsStoredFoundAndCreatedOnTheBackend() {
        int before = backend.objects().size();
        // Driving east at 54 km/h where there is no camera; "Add camera" takes the car's place.
        AppTestSupport.drivePast(55.70, 37.50, 90, 100, 15);
        ActivityController<CamEditorActivity> controller = openEditor(main.leftButton);
        CamEditorActivity editor = controller.get();
        assertEquals(editor.getString(R.string.editor_title_new_object), editor.headerText.getText().toString());
        // Chosen type, raised speed and rear mode come back below as type 1, speed 70 and
        // directionType 3.
        editor.findViewById(R.id.item_cam_type_1).performClick();
        editor.speedUpButton.performClick();
        editor.rearModeButton.performClick();

        // Rotation keeps what was chosen.
        RuntimeEnvironment.setQualifiers("+land");
        // recreate() rebuilds the activity under the landscape qualifier, and the new instance
        // must still show 70.
        editor = controller.recreate().get();
        assertEquals("70", editor.speedValue.getText().toString());
        editor.saveButton.performClick();
        assertTrue(editor.isFinishing());

        CamRecord added = main.dataBase.userCams.get(0);
        assertEquals(1, added.type);
        assertEquals(3, added.directionType);
        assertEquals(70, added.speedControls.get(0).speed);
        // The camera takes the drive's heading, with 5 degrees of tolerance.
        assertEquals(90, added.direction, 5);
        assertTrue(main.dataBase.getCamsInRadius(main.radarState.getLatitude(), main.radarState.getLongitude(), 10, -3.0F, false).contains(added));
        // Creation runs in the background, so the test polls until exactly one object was added.
        AppTestSupport.waitFor(() -> backend.objects().size() == before + 1);
        // maxId() finds the new object only because a new object gets the highest id.
        JsonObject created = backend.objects().get(maxId());
        assertEquals(1, created.get("type").getAsInt());
        assertEquals(3, created.get("dirType").getAsInt());
        assertEquals(added.latitude, created.get("lat").getAsDouble(), 1e-5);
        assertEquals(added.longitude, created.get("lng").getAsDouble(), 1e-5);
        // The server's id replaces the local one, in memory and in user_cams.json.
        AppTestSupport.waitFor(() -> added.id == maxId());
        String stored = FileUtils.readFileText(new File(editor.getFilesDir(), "user_cams.json"));
        assertTrue(stored, stored.contains("\"id\":" + added.id));

        // A second "Add camera" at the same place and heading is refused.
        main.leftButton.performClick();
        // openEditor already consumed the first intent, so null means this click started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void editedSpeedOfTheNearestCameraReachesTheBackend() {
        // Approaching camera 1001 (60 km/h, facing 45) from the south-west: the nearest alert.
        AppTestSupport.drivePast(55.762 - 0.00127, 37.6278 - 0.00226, 45, 150, 15);
        CamEditorActivity editor = openEditor(main.rightButton).get();
        assertEquals(1001, editor.cameraId);
        assertEquals("60", editor.speedValue.getText().toString());
        editor.speedUpButton.performClick();
        editor.saveButton.performClick();

        AppTestSupport.waitFor(() -> backend.objects().get(1001).getAsJsonArray("speedControls").get(0).getAsJsonObject().get("speed").getAsInt() == 70);
        assertEquals("current", backend.objects().get(1001).getAsJsonArray("speedControls").get(0).getAsJsonObject().get("type").getAsString());
        // An edited database camera also becomes a user camera kept in user_cams.json.
        assertTrue(main.dataBase.isUserCam(1001));
        assertTrue(FileUtils.readFileText(new File(editor.getFilesDir(), "user_cams.json")).contains("\"id\":1001"));
    }

    @Test
    public void newCamerasReachTheBackendOnlyAfterFastDrivingAndOncePerFiveMinutes() {
        int before = backend.objects().size();
        SyncQueueManager sync = SyncQueueManager.instance;
        // Never above 25 km/h since the radar started: the camera stays on the device.
        AppTestSupport.drivePast(55.70, 37.50, 90, 100, 5);
        openEditor(main.leftButton).get().saveButton.performClick();
        assertTrue(sync.queue.isEmpty());

        // At 54 km/h the next one is created on the backend, and one more right after is held back.
        AppTestSupport.drivePast(55.70, 37.52, 90, 100, 15);
        openEditor(main.leftButton).get().saveButton.performClick();
        // busy is polled too, so the third save comes only after the first send has finished.
        AppTestSupport.waitFor(() -> backend.objects().size() == before + 1 && !sync.busy);
        AppTestSupport.drivePast(55.70, 37.54, 90, 100, 15);
        openEditor(main.leftButton).get().saveButton.performClick();
        // Right after a send, the new camera is held back: nothing is queued, and the backend
        // still has just one new object.
        assertTrue(sync.queue.isEmpty());
        assertEquals(3, main.dataBase.userCams.size());
        assertEquals(before + 1, backend.objects().size());
    }

    /**
     * getAsInt throws if the backend holds no objects.
     */
    int maxId() {
        return backend.objects().keySet().stream().mapToInt(Integer::intValue).max().getAsInt();
    }
}
