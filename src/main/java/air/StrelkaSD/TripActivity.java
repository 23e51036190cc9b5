/*
 * Finds a trip by the tripId extra in a freshly loaded SpeedCounter and finishes at once if none
 * matches. onCreate fills four text rows from the trip and then requests the map. onMapReady adds
 * one marker per trip point, styled from the camera record in CameraDatabase, and moves the camera
 * to the last point. trip is the state both methods share, so it is set before getMapAsync is
 * called.
 */
package air.StrelkaSD;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import radar.cams.CameraDatabase;
import model.CamRecord;
import model.Trip;
import model.TripPoint;
import app.velvitor.SpeedCounter;
import app.camera.icons.BitmapUtils;
import app.camera.icons.UnitUtils;

import java.text.SimpleDateFormat;
import java.util.Objects;

/**
 * Shows one saved trip: start and end times, counters, and one map marker per trip point. The map
 * callback onMapReady can run inside onCreate if the map is already ready, or later.
 */
public class TripActivity extends AppCompatActivity implements OnMapReadyCallback {

  /**
   * Set in onCreate and read in onMapReady. It is non-null whenever the map has been requested.
   */
  public Trip trip;
  /**
   * Comes from the tripId extra, with 0 when the extra is absent, and is matched against Trip.id.
   */
  public long tripId;

  public TextView startDateView;
  public TextView endDateView;
  public TextView camsDetectedView;
  public TextView overSpeedingView;

  /**
   * The shared database used to look up each trip point's camId.
   */
  public CameraDatabase dataBase = CameraDatabase.instance;

  public GoogleMap map;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_trip);

    ActionBar actionBar = getSupportActionBar();
    String title = getResources().getString(R.string.trip_history);
    actionBar.setTitle(title);
    // On API 23 and later, the light-status-bar flag gives dark icons on a light gray bar. Older
    // versions keep the dark primary color.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      getWindow().setStatusBarColor(ContextCompat.getColor(TripActivity.this, R.color.colorLightGray));
    } else {
      getWindow().setStatusBarColor(ContextCompat.getColor(TripActivity.this, R.color.colorPrimaryDark));
    }
    getWindow().setNavigationBarColor(ContextCompat.getColor(TripActivity.this, R.color.colorPrimaryDark));

    // load trip
    Intent intent = getIntent(); // gets the previously created intent
    tripId = intent.getLongExtra("tripId", 0);
    SpeedCounter speedCounter = new SpeedCounter();
    // The trips list is loaded into this new SpeedCounter before it is searched.
    if (!speedCounter.loaded) {
      speedCounter.load();
    }
    trip = null;
    // This is a linear search and the first trip with a matching id wins. For example, a missing
    // extra gives tripId 0, which matches only a trip whose id is 0.
    for (Trip trip : speedCounter.trips) {
      if (trip.id == tripId) {
        this.trip = trip;
        break;
      }
    }

    // Finishing and returning here keeps the view setup and the map request from running with a
    // null trip, since onMapReady reads trip too.
    if (trip == null) {
      finish();
      return;
    }

    startDateView = findViewById(R.id.item_trip_start_text);
    endDateView = findViewById(R.id.item_trip_end_text);
    camsDetectedView = findViewById(R.id.item_trip_cams_detected_text);
    overSpeedingView = findViewById(R.id.item_trip_over_speeding_count_text);

    // set views
    startDateView.setText(getString(R.string.trip_start_date) + ": " + new SimpleDateFormat("HH:mm:ss dd/MM/yy").format(trip.startTime));
    endDateView.setText(getString(R.string.trip_end_date) + ": " + new SimpleDateFormat("HH:mm:ss dd/MM/yy").format(trip.endTime));

    camsDetectedView.setText(getString(R.string.trip_cams_detected) + ": " + trip.getCamsDetected());
    overSpeedingView.setText(getString(R.string.trip_over_speeding_count) + ": " + trip.getOverSpeedingCount());

    SupportMapFragment mapFragment =
        (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    // request the map: a ready map gets the callback at once, else it is queued
    mapFragment.getMapAsync(this);

  }

  /**
   * Manipulates the map when it's available. This callback is triggered when the map is ready to be used.
   */
  @Override public void onMapReady(GoogleMap googleMap) {
    map = googleMap;

    // Fallback target of (0,0), used only when the trip has no points.
    LatLng showLatLng = new LatLng(0, 0);
    // Overwritten for each point, so after the loop it holds the last point, which the camera then
    // zooms to.
    LatLng cameraLatLng = new LatLng(0, 0);
    Drawable orangeArrowIcon = ContextCompat.getDrawable(this, R.drawable.radar_view_cam_point);
    Drawable redArrowIcon = ContextCompat.getDrawable(this, R.drawable.radar_view_cam_point);
    Drawable orangeArrowIconInverted = ContextCompat.getDrawable(this, R.drawable.radar_view_cam_point_back_dir);
    Drawable redArrowIconInverted = ContextCompat.getDrawable(this, R.drawable.radar_view_cam_point_back_dir);

    // mutate() gives each drawable its own state. Without it, tinting red could also change the
    // orange copy loaded from the same resource.
    orangeArrowIcon.mutate().setTint(getResources().getColor(R.color.colorOrange));
    redArrowIcon.mutate().setTint(getResources().getColor(R.color.colorRed));
    orangeArrowIconInverted.mutate().setTint(getResources().getColor(R.color.colorOrange));
    redArrowIconInverted.mutate().setTint(getResources().getColor(R.color.colorRed));

    // With no points, the camera just moves to (0,0) at the current zoom, and no markers or click
    // listener are added.
    if (trip.points.size() == 0) {
      CameraUpdate cameraUpdate;
      cameraUpdate = CameraUpdateFactory.newLatLng(showLatLng);
      map.moveCamera(cameraUpdate);
    } else {
      for (TripPoint tripPoint : trip.points) {
        cameraLatLng = new LatLng(tripPoint.latitude, tripPoint.longitude);
        String title = getString(R.string.trip_object_id) + ": " + tripPoint.camId;
        // This is null when the camera is no longer in the database, which selects the plain
        // marker titled by id with no snippet.
        CamRecord camRecord = dataBase.getCamById(tripPoint.camId);
        String description;
        if (camRecord != null) {
          description = "";
          // Any type not listed falls through to the cam_type_0 text.
          switch (camRecord.type) {
            case 1: description += getString(R.string.cam_type_1); break;
            case 2: description += getString(R.string.cam_type_2); break;
            case 3: description += getString(R.string.cam_type_3); break;
            case 4: description += getString(R.string.cam_type_4); break;
            case 5: description += getString(R.string.cam_type_5); break;
            case 10: description += getString(R.string.cam_type_10); break;
            case 11: description += getString(R.string.cam_type_11); break;
            case 12: description += getString(R.string.cam_type_12); break;
            case 13: description += getString(R.string.cam_type_13); break;
            case 14: description += getString(R.string.cam_type_14); break;
            case 15: description += getString(R.string.cam_type_15); break;
            case 16: description += getString(R.string.cam_type_16); break;
            case 17: description += getString(R.string.cam_type_17); break;
            case 18: description += getString(R.string.cam_type_18); break;
            case 41: description += getString(R.string.cam_type_41); break;
            case 42: description += getString(R.string.cam_type_42); break;
            case 43: description += getString(R.string.cam_type_43); break;
            case 103: description += getString(R.string.cam_type_103); break;
            case 105: description += getString(R.string.cam_type_105); break;
            case 107: description += getString(R.string.cam_type_107); break;
            default: description+= getString(R.string.cam_type_0); break;
          }

          description+= "\n";
          // A camSpeed of 0 replaces the speed line with the no-speed-control text. A non-zero
          // value is formatted with UnitUtils and followed by the unit.
          if (tripPoint.camSpeed != 0) {
            description+= getString(R.string.trip_event_cam_speed) + ": " + UnitUtils.formatSpeed(tripPoint.camSpeed);
              description += " км/ч\n";
          } else {
              description += getString(R.string.trip_event_cam_no_speed_control) + "\n";
          }
          description += getString(R.string.trip_event_user_speed) + ": " + UnitUtils.formatSpeed(tripPoint.userSpeed);
                description +=" км/ч";
        } else {
          description = getString(R.string.trip_event_cams_deleted);
        }
          // Negative ids are passed to resolveIdChange, and -1 from it leaves the stored id in the
          // title. For example, a camId of -7 that resolves to 1234 shows 1234. This runs only
          // when a camera record was found.
          if (camRecord != null && tripPoint.camId<0) {
            if (dataBase.resolveIdChange(tripPoint.camId)!=-1){
              title = getString(R.string.trip_object_id) + ": " + dataBase.resolveIdChange(tripPoint.camId);
            }
          }
        MarkerOptions markerOptions = new MarkerOptions();
        if (camRecord != null) {
          markerOptions.position(cameraLatLng);
          markerOptions.title(title);
          Bitmap bitmap = BitmapUtils.fromDrawable(redArrowIcon);
          BitmapDescriptor icon;
          icon = BitmapDescriptorFactory.fromBitmap(bitmap);
          markerOptions.icon(icon);
          // Rotating by direction + 180 points the arrow opposite the stored camera direction. A
          // flat marker lies on the map surface and turns with the map.
          markerOptions.rotation(camRecord.direction + 180);
          markerOptions.snippet(description);
          markerOptions.flat(true);
        } else {
          // Points without a camera record get the default marker with only a position and title.
          markerOptions.position(cameraLatLng);
          markerOptions.title(title);
        }
        map.addMarker(markerOptions);
      }
      // Move the camera to the last trip point and zoom in
      CameraUpdate cameraUpdate;
      // Zoom level 12 centred on the last trip point.
      cameraUpdate = CameraUpdateFactory.newLatLngZoom(cameraLatLng, 12.0F);
      map.moveCamera(cameraUpdate);


      // keep the default marker click behaviour
      GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        @Override public boolean onMarkerClick(Marker marker) {
          // Returning false keeps the map's default handling, which opens the info window and
          // moves to the marker.
          return false;
        }
      };
      map.setOnMarkerClickListener(markerClickListener);
    }
  }

}
