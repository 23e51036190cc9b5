/*
 * Robolectric tests of the update-database button on MainActivity against a BackendStandIn. Each
 * test first calls startBackend, which writes a Russian export made from JSON records into a
 * temporary folder and points CacheUrls.server at the backend. Opening the activity gives the
 * first CamEvent. Each press of btn_left should add one more, and the tests check its errorCode
 * and camCount along with the labels, files and dialogs that follow. The listener registers in
 * @Before; @After unregisters it and stops the backend.
 */
package radar.cams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.StrelkaSD.MainActivity;
import air.StrelkaSD.R;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.CacheUrls;

import backend.BackendStandIn;

import events.CamEvent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class DatabaseDownloadTest {
    /**
     * Every CamEvent is kept: index 0 is the load when the activity opens, and index 1 and later
     * are the downloads started by button presses.
     */
    final List<CamEvent> events = new ArrayList<>();
    /**
     * Set only by startBackend, and stop() dereferences it, so each test must call startBackend
     * before it ends.
     */
    BackendStandIn backend;

    @Subscribe
    public void onCamEvent(CamEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        // Clearing the flag makes opening the activity load the database again, which produces the
        // first event.
        CameraDatabase.instance.loaded = false;
        EventBus.getDefault().register(this);
    }

    /** Starts a backend whose Russian export holds these records (none without a file). */
    void startBackend(String... records) throws Exception {
        Path assets = Files.createTempDirectory("export");
        // With no records no file is written, which gives the empty-export case.
        if (records.length > 0) {
            Files.writeString(assets.resolve("cams_ru.json"), "{\"meta\":{},\"objects\":[\n" + String.join(",\n", records) + "\n]}\n");
        }
        // Port 0 lets the backend take a free port; getUrl then reports the actual address.
        backend = new BackendStandIn(0, Paths.get(BackendStandIn.DEFAULT_ACCOUNTS), assets);
        // This must run before the activity is built, so that its downloads reach this backend.
        CacheUrls.server = backend.getUrl();
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Test
    public void updateDatabaseButtonInstallsTheServerDatabaseAndItsHeatmap() throws Exception {
        // A camera, a police post and a mobile ambush.
        startBackend("{\"id\":7001,\"lat\":55.70,\"lng\":37.50,\"type\":1,\"rank\":2.0,\"isNewbie\":false}",
                "{\"id\":7002,\"lat\":55.71,\"lng\":37.51,\"type\":5,\"rank\":2.0,\"isNewbie\":false}",
                "{\"id\":7003,\"lat\":55.72,\"lng\":37.52,\"type\":105,\"rank\":2.0,\"isNewbie\":false}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> events.size() == 1);
        TextView date = activity.findViewById(R.id.database_loading_date_txt);
        // Before any download, the date label reads database_not_updated.
        assertEquals(activity.getString(R.string.database_not_updated), date.getText().toString());

        activity.findViewById(R.id.btn_left).performClick();
        // The test waits for the event and for the heatmap file, since it asserts both.
        AppTestSupport.waitFor(() -> events.size() == 2 && new File(activity.getFilesDir(), "ambushes_heat.json").exists());
        assertEquals(0, events.get(1).errorCode);
        // The three served records replace the bundled six.
        assertEquals(3, events.get(1).camCount);
        assertEquals(3, CameraDatabase.instance.getCamCount());
        assertTrue(((TextView) activity.findViewById(R.id.database_info_txt)).getText().toString().contains("\n3 "));
        String loaded = CameraDatabase.instance.getLoadingDate("ru");
        // After the download, the label is database_was_loaded, a space, then the date that
        // getLoadingDate("ru") returns.
        assertEquals(activity.getString(R.string.database_was_loaded) + " " + loaded, date.getText().toString());
        assertEquals(2, CameraDatabase.instance.ambushesHeat.size());

        // The finished download released its slot: the next press downloads again.
        activity.findViewById(R.id.btn_left).performClick();
        // A third event with errorCode 0 shows that a second download ran to completion.
        AppTestSupport.waitFor(() -> events.size() == 3);
        assertEquals(0, events.get(2).errorCode);
    }

    @Test
    public void emptyDownloadKeepsTheBundledDatabaseAndShowsTheError() throws Exception {
        startBackend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> events.size() == 1);
        String error = activity.getString(R.string.database_download_error_message);

        // An empty export falls back to the bundled file (error code 1).
        activity.findViewById(R.id.btn_left).performClick();
        AppTestSupport.waitFor(() -> events.size() == 2);
        assertEquals(1, events.get(1).errorCode);
        // The count stays at the bundled six.
        assertEquals(6, CameraDatabase.instance.getCamCount());
        // The error dialog may appear after the event, so the test waits for it before reading its
        // message view.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(error, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
