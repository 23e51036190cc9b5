/*
 * Robolectric tests of CameraDatabase that reset its shared instance, subscribe to the EventBus,
 * and keep only CamEvents with action 1 as finished loads. One test opens MainActivity and checks
 * that the bundled Russian database is loaded, copied to cams_ru.json, counted on screen and found
 * by a radius query. Another writes its own cache, user, deleted and id-change files, then calls
 * loadDatabase("ru") and checks what the radius and id lookups return. The last test checks
 * DistanceOrder's comparator on its own.
 */
package radar.cams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.StrelkaSD.MainActivity;
import air.StrelkaSD.R;
import android.widget.TextView;

import app.camera.icons.FileUtils;

import events.CamEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.CamRecord;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CameraDatabaseTest {
    /**
     * Filled by onCamEvent and polled through AppTestSupport.waitFor, so loads.get(0) is the first
     * finished load the test saw.
     */
    final List<CamEvent> loads = new ArrayList<>();

    @Subscribe
    public void onCamEvent(CamEvent event) {
        // Events with any other action are ignored, so they cannot satisfy the wait or change the
        // counts read from the list.
        if (event.action == 1) loads.add(event);
    }

    @Before
    public void freshProcess() {
        // CameraDatabase.instance is one object for the process; clearing its flag and lists means
        // state left by an earlier test cannot change this test's results.
        CameraDatabase db = CameraDatabase.instance;
        db.loaded = false;
        db.userCams = new ArrayList<>();
        db.deletedCams = new ArrayList<>();
        db.idChanges = new ArrayList<>();
        // Registering after the reset puts a subscriber in place before any load can finish;
        // stopListening unregisters it so a later test's events do not reach this list.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void mainScreenLoadsTheBundledDatabaseOfTheDefaultCountry() {
        // setup() creates, starts and resumes the activity, and the test expects this alone to
        // load the default country's database.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> !loads.isEmpty());
        CameraDatabase db = CameraDatabase.instance;
        // The bundled file holds six records, so both the event and the database report 6.
        assertEquals(6, loads.get(0).camCount);
        assertEquals(6, db.getCamCount());
        assertTrue(new File(activity.getFilesDir(), "cams_ru.json").exists());
        // The label is built as database_contains, a newline, the count, a space, then
        // speedcams_and_other_objects.
        assertEquals(activity.getString(R.string.database_contains) + "\n6 " + activity.getString(R.string.speedcams_and_other_objects),
                ((TextView) activity.findViewById(R.id.database_info_txt)).getText().toString());
        // Only camera 1001 lies within radius 300 of this point for the arguments -3 and true.
        ArrayList<CamRecord> near = db.getCamsInRadius(55.7623, 37.6281, 300, -3, true);
        assertEquals(1, near.size());
        assertEquals(1001, near.get(0).id);
    }

    /** A kept cache file, the user's copies, deleted cams and id changes decide what the radar finds. */
    @Test
    public void userCamsShadowDeletedHideAndLowRankOrNewbieDrop() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Each format call fills in id, the last latitude digit, type, rank and isNewbie, so
        // camera 13 sits at 55.763 with type 1 and rank 1.
        String rec = "{\"id\":%d,\"lat\":55.76%d,\"lng\":37.62,\"type\":%d,\"rank\":%d,\"isNewbie\":%b},";
        // The trailing comma is removed from the last record only, which keeps the objects array
        // valid JSON.
        FileUtils.writeFile(new File(dir, "cams_ru.json"), "{\"meta\":{\"country\":\"RU\"},\"objects\":[\n"
                + String.format(rec, 11, 1, 1, 3, false) + "\n" + String.format(rec, 12, 2, 1, 3, false) + "\n"
                + String.format(rec, 13, 3, 1, 1, false) + "\n" + String.format(rec, 14, 4, 5, 1, false) + "\n"
                + String.format(rec, 15, 5, 1, 4, true) + "\n" + String.format(rec, 16, 6, 1, 4, false).replace("},", "}") + "\n]}\n");
        FileUtils.writeFile(new File(dir, "user_cams.json"), "[{\"id\":11,\"latitude\":55.761,\"longitude\":37.62,\"type\":2},"
                + "{\"id\":21,\"latitude\":55.767,\"longitude\":37.62,\"type\":1}]");
        FileUtils.writeFile(new File(dir, "deleted_cams.json"), "[{\"id\":12}]");
        FileUtils.writeFile(new File(dir, "id_changes.json"), "[{\"oldId\":-4,\"newId\":21}]");
        CameraDatabase db = CameraDatabase.instance;
        db.loadDatabase("ru");
        AppTestSupport.waitFor(() -> !loads.isEmpty());

        List<Integer> ids = new ArrayList<>();
        // The query point is 55.763, so camera 14 lies 0.001° away, 11 lies 0.002° away, 16 lies
        // 0.003° away and 21 lies 0.004° away.
        for (CamRecord cam : db.getCamsInRadius(55.763, 37.62, 2000, 2, true)) ids.add(cam.id);
        // The expected order is not nearest first: the cache records 14 and 16 come before the
        // user cams 11 and 21. Camera 12 is deleted, 13 (rank 1) and newbie 15 drop, and 14 stays
        // although its rank is also 1, because its type is 5.
        assertEquals(List.of(14, 16, 11, 21), ids);
        // The user's copy of 11 replaces the cache record, so the type read back is 2 instead of
        // 1.
        assertEquals(2, db.getCamById(11).type);
        // The id change maps -4 to 21, so a lookup by the old id returns the cam now numbered 21.
        assertEquals(21, db.getCamById(-4).id);
        assertTrue(db.isUserCam(-4) && db.isCameraDeleted(12));
        // With the arguments -3 and false, the same area yields six cams instead of four.
        assertEquals(6, db.getCamsInRadius(55.763, 37.62, 2000, -3, false).size());
    }

    /** The radar's nearest-first order of truck cameras: one distance compares equal, as a sort needs. */
    @Test
    public void camerasAtOneDistanceCompareEqual() {
        CamRecord east = new CamRecord(), west = new CamRecord(), near = new CamRecord();
        east.latitude = west.latitude = near.latitude = 55.76f;
        east.longitude = 37.63f;
        west.longitude = 37.61f;
        near.longitude = 37.625f;
        // The comparator is anchored at 55.76, 37.62; the three cams share that latitude and
        // differ only in longitude.
        DistanceOrder order = new DistanceOrder(55.76, 37.62);
        // East and west are each 0.01° of longitude from the anchor, so they are equally far and
        // compare as 0, whatever side they lie on.
        assertEquals(0, order.compare(east, west));
        // Near is 0.005° away, so it sorts before west and after nothing farther: east (0.01°)
        // compares greater than near.
        assertTrue(order.compare(near, west) < 0 && order.compare(east, near) > 0);
    }
}
