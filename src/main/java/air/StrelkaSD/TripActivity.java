package air.StrelkaSD;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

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
 * callback k can run inside onCreate if the map is already ready, or later.
 */
public class TripActivity extends q.h_2 implements c4.b_2 {

  public Trip trip;
  public long tripId;

  public TextView startDateView;
  public TextView endDateView;
  public TextView camsDetectedView;
  public TextView overSpeedingView;

  public CameraDatabase state = CameraDatabase.instance;

  public c4.a_2 map;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_trip);

    q.a_2 actionBar = E();
    String title = getResources().getString(R.string.trip_history);
    ((q.w_2) actionBar).e.setTitle(title);
    // The light status bar flag needs API 23, so older devices get the dark primary colour behind
    // the status icons instead.
    if (Build.VERSION.SDK_INT >= 23) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      getWindow().setStatusBarColor(j0.a_2.b(TripActivity.this, R.color.colorLightGray));
    } else {
      getWindow().setStatusBarColor(j0.a_2.b(TripActivity.this, R.color.colorPrimaryDark));
    }
    getWindow().setNavigationBarColor(j0.a_2.b(TripActivity.this, R.color.colorPrimaryDark));

    // load trip
    Intent intent = getIntent(); // gets the previously created intent
    // 0 is used when the extra is missing. The screen is only shown if a loaded trip has this id.
    tripId = intent.getLongExtra("tripId", 0);
    // A new counter is created and loaded each time this screen opens.
    SpeedCounter speedCounter = new SpeedCounter();
    if (!speedCounter.loaded) {
      speedCounter.load();
    }
    // The loop variable hides the field, so this.trip is what records the match. Starting from
    // null lets a missing id be detected below.
    trip = null;
    for (Trip trip : speedCounter.trips) {
      if (trip.id == tripId) {
        this.trip = trip;
        break;
      }
    }

    // Finishing and returning here keeps the view setup and the map request from running with a
    // null trip, since k reads trip too.
    if (trip == null) {
      finish();
      return;
    }

    startDateView = findViewById(R.id.stats_cams_detected);
    endDateView = findViewById(R.id.item_trip_end_text);
    camsDetectedView = findViewById(R.id.item_trip_cams_detected_text);
    overSpeedingView = findViewById(R.id.item_trip_over_speeding_count_text);

    // set views
    startDateView.setText(getString(R.string.trip_start_date) + ": " + new SimpleDateFormat("HH:mm:ss dd/MM/yy").format(trip.startDate));
    endDateView.setText(getString(R.string.trip_end_date) + ": " + new SimpleDateFormat("HH:mm:ss dd/MM/yy").format(trip.endDate));

    camsDetectedView.setText(getString(R.string.trip_cams_detected) + ": " + trip.getCamsDetected());
    overSpeedingView.setText(getString(R.string.trip_over_speeding_count) + ": " + trip.getOverSpeedingCount());

    SupportMapFragment mapFragment =
        (SupportMapFragment) A().G(R.id.map);
    // request the map: a ready map gets the callback at once, else it is queued
    com.google.android.gms.common.internal.d_2.d("getMapAsync must be called on the main thread.");
    SupportMapFragment.b_2 mapFragmentDelegate = mapFragment.S;
    s3.c_2 mapDelegate = mapFragmentDelegate.a;
    if (mapDelegate != null) {
      try {
        ((SupportMapFragment.a_2) mapDelegate).b.W3(new com.google.android.gms.maps.b_2(this));
      } catch (RemoteException e) {
        throw new e4.c_2(e);
      }
    } else {
      mapFragmentDelegate.h.add(this);
    }

  }

  /**
   * Manipulates the map when it's available. This callback is triggered when the map is ready to be used.
   */
  @Override public void k(c4.a_2 googleMap) {
    map = googleMap;

    // Both start at 0,0. An empty trip centres on this point, and after the loop cameraLatLng
    // holds the last trip point.
    LatLng showLatLng = new LatLng(0, 0);
    LatLng cameraLatLng = new LatLng(0, 0);
    Drawable blueArrowIcon = r.a_2.b(this, R.drawable.radar_view_cam_point);
    Drawable redArrowIcon = r.a_2.b(this, R.drawable.radar_view_cam_point);
    Drawable blueArrowIconInverted = r.a_2.b(this, R.drawable.radar_view_cam_point_back_dir);
    Drawable redArrowIconInverted = r.a_2.b(this, R.drawable.radar_view_cam_point_back_dir);

    // mutate() gives each drawable its own state, so tinting one does not recolour others loaded
    // from the same resource.
    blueArrowIcon.mutate().setTint(getResources().getColor(R.color.colorOrange));
    redArrowIcon.mutate().setTint(getResources().getColor(R.color.colorRed));
    blueArrowIconInverted.mutate().setTint(getResources().getColor(R.color.colorOrange));
    redArrowIconInverted.mutate().setTint(getResources().getColor(R.color.colorRed));

    // With no points, the map only moves to 0,0 without a zoom level. No markers and no click
    // listener are set.
    if (trip.tripPoints.size() == 0) {
      s3.b_2 cameraUpdate;
      try {
        d4.a_2 cameraUpdateFactory = f.e_2.a;
        com.google.android.gms.common.internal.d_2.i(cameraUpdateFactory, "CameraUpdateFactory is not initialized");
        cameraUpdate = cameraUpdateFactory.l2(showLatLng);
        Objects.requireNonNull(cameraUpdate, "null reference");
      } catch (RemoteException e) {
        throw new e4.c_2(e);
      }
      try {
        map.a.B0(cameraUpdate);
      } catch (RemoteException e) {
        throw new e4.c_2(e);
      }
    } else {
      for (TripPoint tripPoint : trip.tripPoints) {
        cameraLatLng = new LatLng(tripPoint.latitude, tripPoint.longitude);
        String title = getString(R.string.trip_object_id) + ": " + tripPoint.camId;
        // A null record gets the deleted-camera text and a plain marker with no custom icon,
        // heading or description.
        CamRecord camRecord = state.getCamById(tripPoint.camId);
        String description;
        if (camRecord != null) {
          description = "";
          // Any type code not listed falls back to the type 0 text.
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
          // A camSpeed of 0 selects the no-speed-control line instead of a speed.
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
          // Only negative ids are looked up for a replacement. A result of -1 keeps the recorded
          // id in the title.
          if (camRecord != null && tripPoint.camId<0) {
            if (state.resolveIdChange(tripPoint.camId)!=-1){
              title = getString(R.string.trip_object_id) + ": " + state.resolveIdChange(tripPoint.camId);
            }
          }
        e4.b_2 markerOptions = new e4.b_2();
        if (camRecord != null) {
          markerOptions.a = cameraLatLng;
          markerOptions.b = title;
          Bitmap bitmap = BitmapUtils.fromDrawable(redArrowIcon);
          q.s_2 icon;
          try {
            z3.c_2 bitmapDescriptorFactory = h0.a_2.a;
            com.google.android.gms.common.internal.d_2.i(bitmapDescriptorFactory, "IBitmapDescriptorFactory is not initialized");
            s3.b_2 bitmapWrapper = bitmapDescriptorFactory.F3(bitmap);
            icon = new q.s_2(bitmapWrapper);
          } catch (RemoteException e) {
            throw new e4.c_2(e);
          }
          markerOptions.d = icon;
          // The camera direction is offset by 180, so 90 becomes 270 and 300 becomes 480. The sum
          // is not wrapped here.
          markerOptions.j = camRecord.direction + 180;
          markerOptions.c = description;
          markerOptions.i = true;
        } else {
          markerOptions.a = cameraLatLng;
          markerOptions.b = title;
        }
        map.a(markerOptions);
      }
      // Move the camera to the last trip point and zoom in
      s3.b_2 cameraUpdate;
      try {
        d4.a_2 cameraUpdateFactory = f.e_2.a;
        com.google.android.gms.common.internal.d_2.i(cameraUpdateFactory, "CameraUpdateFactory is not initialized");
        // Zoom 12 is centred on the last trip point in list order, not on the whole route.
        cameraUpdate = cameraUpdateFactory.l3(cameraLatLng, 12.0F);
        Objects.requireNonNull(cameraUpdate, "null reference");
      } catch (RemoteException e) {
        throw new e4.c_2(e);
      }
      try {
        map.a.A0(cameraUpdate);
      } catch (RemoteException e) {
        throw new e4.c_2(e);
      }


      // keep the default marker click behaviour
      c4.a_2.a_3 markerClickListener = new c4.a_2.a_3() {
        @Override public boolean onMarkerClick(e4.b_2 marker) {
          // Returning false leaves the map's default marker click handling in place.
          return false;
        }
      };
      try {
        map.a.e4(new c4.e_2(markerClickListener));
      } catch (RemoteException e) {
        throw new e4.c_2(e);
      }
    }
  }

}
