/*
 * Drives the radar singleton straight at camera 1001 and presses the like or dislike button shown
 * on the main screen. Each test checks the vote the backend receives and the counters in the
 * trips_stat preferences. The dislike test also checks what happens to the stored and nearby
 * cameras. Setup leaves 1001 as the nearest camera with the buttons visible, and the radar is
 * switched off after each test because it is shared.
 */
package air.StrelkaSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.config.AppSettings;
import app.radar.RadarController;

import backend.BackendStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import radar.cams.CameraDatabase;
import testsupport.AppTestSupport;

/** Like/dislike on the main screen while the radar passes camera 1001 (RU, facing 45 degrees). */
@RunWith(RobolectricTestRunner.class)
public class CamVoteTest {
    BackendStandIn backend;
    MainActivity activity;

    @Before
    public void driveTowardsACamera() throws Exception {
        // Both singletons are static, so their loaded flags are cleared before the screen starts.
        AppSettings.INSTANCE.loaded = false;
        AppSettings.getInstance().onBoardingCompleted = true;
        CameraDatabase.instance.loaded = false;
        backend = AppTestSupport.startBackend();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> CameraDatabase.instance.isLoaded() && activity.databaseInfoText.length() > 0);
        RadarController radar = RadarController.INSTANCE;
        radar.setEnabled(true);
        // North-east along the camera's direction, from 600 m to 150 m before it, at 15 m/s.
        for (int metres = 600; metres >= 150; metres -= 25) {
            // At 600 m the car is 600 × 0.7071 / 111320 ≈ 0.00381 degrees south and 600 × 0.7071 /
            // 62600 ≈ 0.00678 degrees west of the camera. Nineteen fixes then bring it to 150 m.
            radar.onLocationChanged(55.762 - metres * 0.7071 / 111320, 37.6278 - metres * 0.7071 / 62600, 15, 5);
        }
        // Checked here so every test starts with 1001 nearest and voting possible.
        assertEquals(1001, activity.lastNearestCamId);
        assertEquals(View.VISIBLE, activity.camLikeButton.getVisibility());
    }

    @After
    public void stopRadar() {
        RadarController.INSTANCE.setEnabled(false);
    }

    @Test
    public void likeSendsAVoteOncePerCamera() {
        activity.camLikeButton.performClick();
        // The vote is sent in the background; the test polls until exactly one arrives.
        AppTestSupport.waitFor(() -> backend.votes().size() == 1);
        assertEquals(1001, backend.votes().get(0).targetId);
        assertEquals(1, backend.votes().get(0).voteType);
        assertEquals(1, activity.getSharedPreferences("trips_stat", 0).getInt("votesUpCount", 0));
        assertEquals("Your vote is counted", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // The camera is rated: a dislike now does nothing.
        activity.camDislikeButton.performClick();
        // A dislike on its own fills deletedCams, as the next test shows, so an empty list proves
        // this one was ignored.
        assertTrue(CameraDatabase.instance.deletedCams.isEmpty());
        assertEquals(0, activity.getSharedPreferences("trips_stat", 0).getInt("votesDownCount", 0));
    }

    @Test
    public void dislikeSendsAVoteAndHidesTheCamera() throws Exception {
        activity.camDislikeButton.performClick();
        AppTestSupport.waitFor(() -> backend.votes().size() == 1);
        assertEquals(1001, backend.votes().get(0).targetId);
        assertEquals(-1, backend.votes().get(0).voteType);
        assertEquals(1, activity.getSharedPreferences("trips_stat", 0).getInt("votesDownCount", 0));
        // The dislike is also persisted, by id, in deleted_cams.json.
        assertTrue(Files.readString(new File(activity.getFilesDir(), "deleted_cams.json").toPath()).contains("1001"));
        // CamEvent 4 made the radar drop it.
        assertTrue(RadarController.INSTANCE.getNearbyCameras().stream().noneMatch(cam -> cam.id == 1001));
    }
}
