/*
 * Lists saved trips from a SpeedCounter in a vertical RecyclerView and opens TripActivity with the
 * id of the tapped trip. The options menu offers clearing the history, enabled only while trips is
 * non-empty. Clearing empties and saves the history, then rebuilds the adapter from the emptied
 * list.
 */
package air.StrelkaSD;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.Trip;
import app.velvitor.SpeedCounter;
import app.ui.TripsAdapter;

import java.util.ArrayList;

public class TripsListActivity extends AppCompatActivity {

  public final static int initialFilter = 0;

  public RecyclerView recyclerView;
  public RecyclerView.LayoutManager layoutManager;
  public TripsAdapter adapter;
  /**
   * The list the adapter is built on. It is replaced when the history is cleared.
   */
  public ArrayList<Trip> trips;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trips_list);
    ActionBar actionBar = getSupportActionBar();
    String title = getResources().getString(R.string.statistics);
    actionBar.setTitle(title);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      getWindow().setStatusBarColor(ContextCompat.getColor(TripsListActivity.this, R.color.colorLightGray));
    } else {
      getWindow().setStatusBarColor(ContextCompat.getColor(TripsListActivity.this, R.color.colorPrimaryDark));
    }
    getWindow().setNavigationBarColor(ContextCompat.getColor(TripsListActivity.this, R.color.colorPrimaryDark));
    // load trips
    final SpeedCounter speedCounter = new SpeedCounter();
    if (!speedCounter.loaded) {
      speedCounter.load();
    }
    trips = speedCounter.trips;

    initRecyclerView();
  }

  /**
   * Also called after clearing, so each call builds a new adapter and listener rather than
   * updating the old ones.
   */
  public final void initRecyclerView() {
    recyclerView = findViewById(R.id.trips_recycler_view);
    // vertical list
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, /*reverseLayout*/ false);
    adapter = new TripsAdapter(trips);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    // The adapter reports the tapped trip's id here. TripActivity then looks the trip up again by
    // that id in its own SpeedCounter.
    adapter.listener = new TripClickListener(this) {
      @Override
      public void onTripClick(long tripId) {
        Intent intent = new Intent(TripsListActivity.this, TripActivity.class);
        intent.putExtra("tripId", tripId);
        startActivity(intent);

      }
    };
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.trip_list_menu, menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem menuClearTrips = menu.findItem(R.id.clear_trips);
    // This runs before the menu is shown, so the clear item is disabled whenever there is nothing
    // to clear.
    if (trips.size()>0) {
      menuClearTrips.setEnabled(true);
    } else {
      menuClearTrips.setEnabled(false);
    }
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case R.id.clear_trips:
        final SpeedCounter speedCounter = new SpeedCounter();
        if (!speedCounter.loaded) {
          speedCounter.load();
        }
        // Emptying the loaded list and saving it stores an empty history.
        speedCounter.trips.clear();
        speedCounter.save();

        if (!speedCounter.loaded) {
          speedCounter.load();
        }
        // trips now refers to the emptied list, so the rebuilt adapter shows no rows and the clear
        // item becomes disabled.
        trips = speedCounter.trips;
        initRecyclerView();
        Toast.makeText(this, getString(R.string.trip_history_cleared), Toast.LENGTH_LONG).show();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * The adapter's trip rows reach this activity, and its trips, through the activity field.
   */
  public abstract static class TripClickListener implements TripsAdapter.TripListener {
    public final TripsListActivity activity;

    public TripClickListener(TripsListActivity activity) {
      this.activity = activity;
    }
  }
}
