/*
 * An end-to-end Robolectric test records two radar trips with the app's backend running, then
 * follows the screens a user would use. It goes from the main screen to the menu, the trips list
 * and one trip's map, and then clears the history. The list has a summary row at position 0,
 * followed by one row per trip with the newest first. Counts are read from the bound row views
 * with the text helper. Clearing the trips empties both the list and the stored trip, so the trip
 * screen closes when the same intent opens it again.
 */
package air.StrelkaSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.AppSettings;
import app.radar.RadarController;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class TripsListActivityTest {

    static String text(RecyclerView list, int row, int id) {
        // Reads a row's text through its view holder, which exists only while that row is bound,
        // so the row must be on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void radarTripsShowInTheListAndOnTheTripMap() throws Exception {
        AppTestSupport.startBackend();
        AppSettings.getInstance().onBoardingCompleted = true;
        AppSettings.getInstance().save();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cameras can only be detected once the camera database has loaded, so the drives wait for
        // it.
        AppTestSupport.waitFor(main.dataBase::isLoaded);

        // Trip 1: past camera 1001 (60 km/h, facing 45) at 54 km/h. Trip 2: past camera 1002
        // (60 km/h, rear, facing 180) and then 1001, both at 90 km/h.
        RadarController radar = RadarController.INSTANCE;
        // Each enable and disable of the radar makes one trip. The speeds are in m/s: 15 × 3.6 =
        // 54 km/h, under the 60 limit, and 25 × 3.6 = 90 km/h, over it.
        radar.setEnabled(true);
        AppTestSupport.drivePast(55.762, 37.6278, 45, 400, 15);
        radar.setEnabled(false);
        radar.setEnabled(true);
        AppTestSupport.drivePast(55.7437, 37.6216, 180, 200, 25);
        AppTestSupport.drivePast(55.762, 37.6278, 45, 400, 25);
        radar.setEnabled(false);

        // Main screen: Menu, then Statistics.
        main.rightButton.performClick();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        menu.findViewById(R.id.item_stats).performClick();
        Intent listIntent = shadowOf(menu).getNextStartedActivity();
        TripsListActivity list = Robolectric.buildActivity(TripsListActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.trips_recycler_view);
        // Three rows: the summary plus two trips. The summary adds them up to 3 cameras (1 + 2)
        // and 2 speeding events (2 + 0).
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(list.getString(R.string.trip_cams_detected) + ": 3", text(rows, 0, R.id.stats_cams_detected));
        assertEquals(list.getString(R.string.trip_over_speeding_count) + ": 2", text(rows, 0, R.id.stats_over_speeding_count));
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stats_empty_history).getVisibility());
        // Row 1 is the second, newest trip with 2 cameras both passed too fast, and row 2 is the
        // first trip with 1 camera and no speeding.
        assertEquals(list.getString(R.string.trip_cams_detected) + ": 2", text(rows, 1, R.id.item_trip_cams_detected_text));
        assertEquals(list.getString(R.string.trip_over_speeding_count) + ": 2", text(rows, 1, R.id.item_trip_over_speeding_count_text));
        assertEquals(list.getString(R.string.trip_cams_detected) + ": 1", text(rows, 2, R.id.item_trip_cams_detected_text));
        assertEquals(list.getString(R.string.trip_over_speeding_count) + ": 0", text(rows, 2, R.id.item_trip_over_speeding_count_text));

        // The newest trip opens with its dates and one marker per camera point.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent tripIntent = shadowOf(list).getNextStartedActivity();
        TripActivity trip = Robolectric.buildActivity(TripActivity.class, tripIntent).setup().get();
        assertEquals(2, trip.trip.points.size());
        assertTrue(((TextView) trip.findViewById(R.id.item_trip_start_text)).getText().toString().startsWith(trip.getString(R.string.trip_start_date)));
        assertTrue(((TextView) trip.findViewById(R.id.item_trip_end_text)).getText().toString().startsWith(trip.getString(R.string.trip_end_date)));
        assertEquals(2, trip.map.markers.size());
        assertEquals(trip.getString(R.string.trip_object_id) + ": 1001", trip.map.markers.get(0).options.getTitle());
        assertEquals(trip.getString(R.string.trip_object_id) + ": 1002", trip.map.markers.get(1).options.getTitle());
        // The map is centred at latitude 55.7437, where camera 1002 was passed.
        assertEquals(55.7437, trip.map.cameraTarget.latitude, 1e-4);

        // "Clear", enabled only while there are trips, empties the history; the trip is gone.
        RoboMenu options = new RoboMenu(list);
        // The activity's own callbacks fill and prepare the menu; prepare decides whether "Clear"
        // is enabled.
        list.onCreateOptionsMenu(options);
        list.onPrepareOptionsMenu(options);
        assertTrue(options.findItem(R.id.clear_trips).isEnabled());
        list.onOptionsItemSelected(options.findItem(R.id.clear_trips));
        // Idling runs the work the menu item posted, including the toast.
        ShadowLooper.idleMainLooper();
        assertEquals(list.getString(R.string.trip_history_cleared), ShadowToast.getTextOfLatestToast());
        // Only the summary row is left, and it now shows the empty-history hint.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stats_empty_history).getVisibility());
        list.onPrepareOptionsMenu(options);
        assertFalse(options.findItem(R.id.clear_trips).isEnabled());
        // The old trip intent now points to a trip that no longer exists, and the trip screen
        // finishes straight away.
        assertTrue(Robolectric.buildActivity(TripActivity.class, tripIntent).setup().get().isFinishing());
    }
}
