/*
 * Shows a floating window drawn over other apps. It reports the nearest camera and the next one,
 * or else an ambush heat meter, an average-speed section and the distance to a truck camera.
 * showOverlay inflates the layout, places the window at a saved position and attaches the drag and
 * tap handler. updateInfo then switches sub-views on each update, and removeOverlay detaches the
 * window and drops every view reference. A non-null windowManager marks the overlay as shown:
 * showOverlay does nothing while it is set, and updateInfo does nothing while it is null. Section,
 * distance and reset state live in the shared RadarController singleton.
 */
package app.overlay;

import air.StrelkaSD.MainActivity;
import air.StrelkaSD.R;
import air.StrelkaSD.Views.AmbushHeatView;
import air.StrelkaSD.Views.AverageSectionView;
import air.StrelkaSD.Views.CameraInfoView;
import air.StrelkaSD.Views.CameraNextInfoView;
import air.StrelkaSD.Views.NearestTruckCamView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.camera.icons.GeoUtils;

import app.radar.RadarController;

import model.CamRecord;

import java.util.ArrayList;

public class CameraOverlay {

    public final Context context;
    /**
     * Shared singleton state. Its current-camera flag, distances and reset decide which panels
     * appear and what a tap does.
     */
    public final RadarController overlayState = RadarController.INSTANCE;

    /**
     * Set only between showOverlay and removeOverlay, and used as the shown flag throughout.
     */
    public WindowManager windowManager;
    public View overlayView;

    public ImageView appIcon;
    public TextView distanceText;
    public CameraInfoView cameraInfoView;
    public CameraNextInfoView cameraNextInfoView;
    public AmbushHeatView ambushHeatView;
    public AverageSectionView averageSectionView;
    public NearestTruckCamView nearestTruckCamView;
    /**
     * When true, the idle overlay stays on screen as the app icon instead of disappearing.
     */
    public boolean keepVisible = false;


    /**
     * Cameras take priority: the ambush, average-section and truck panels appear only when the
     * camera list is null or empty. Only the first two list entries are shown.
     */
    public void updateInfo(final ArrayList<CamRecord> camera, float ambushLevel, Boolean isCameraUnderControl, byte speedOption, float latitude, float longitude) {
        if (windowManager == null)
            return;
        // The unbraced outer if wraps the inner if. The idle branch therefore runs only when there
        // are no cameras, heat is at most 0.3, there is no current section and truckDistance is
        // not positive.
        if ((camera == null) || camera.isEmpty())
            if ((ambushLevel <= 0.3F) && !overlayState.getHasCurrentCamera() && (overlayState.truckDistance <= 0)) {
                overlayView.setVisibility(keepVisible ? View.VISIBLE : View.GONE);
                cameraInfoView.setVisibility(View.GONE);
                cameraNextInfoView.setVisibility(View.GONE);
                distanceText.setVisibility(View.GONE);
                ambushHeatView.setVisibility(View.GONE);
                averageSectionView.setVisibility(View.GONE);
                nearestTruckCamView.setVisibility(View.GONE);
                appIcon.setVisibility(View.VISIBLE);
                overlayView.setBackgroundResource(R.drawable.background_black_rounded);
                return;
            }

        overlayView.setVisibility(View.VISIBLE);
        appIcon.setVisibility(View.GONE);
        if ((camera != null) && (camera.size() > 0)) {
            ambushHeatView.setVisibility(View.GONE);
            averageSectionView.setVisibility(View.GONE);
            nearestTruckCamView.setVisibility(View.GONE);
            cameraInfoView.setVisibility(View.VISIBLE);
            distanceText.setVisibility(View.VISIBLE);
            // Distance runs from the first camera to the given position and is followed by the
            // localized meters label.
            distanceText.setText(GeoUtils.haversineDistance(camera.get(0).latitude, camera.get(0).longitude, latitude, longitude) + " " + context.getString(R.string.meters));
            // speedOption selects which limits getSpeedLimits returns, and its first two elements
            // are passed on.
            short[] speeds = camera.get(0).getSpeedLimits(speedOption);
            cameraInfoView.update(camera.get(0).type, camera.get(0).directionType, speeds[0], speeds[1]);
            // Auto-unboxing means a null isCameraUnderControl would throw a NullPointerException
            // here.
            if (isCameraUnderControl)
                overlayView.setBackgroundResource(R.drawable.background_red_rounded);
            else
                overlayView.setBackgroundResource(R.drawable.background_black_rounded);
            if (camera.size() > 1) {
                cameraNextInfoView.setVisibility(View.VISIBLE);
                speeds = camera.get(1).getSpeedLimits(speedOption);
                // The next-camera panel also receives whether the radar state reports this
                // camera's id as ahead.
                cameraNextInfoView.update(camera.get(1).type, speeds[0], speeds[1], overlayState.isCameraAhead(camera.get(1).getId()));
            } else
                cameraNextInfoView.setVisibility(View.GONE);
        } else {
            cameraInfoView.setVisibility(View.GONE);
            cameraNextInfoView.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);
            overlayView.setBackgroundResource(R.drawable.background_black_rounded);
            // Uses the same 0.3 threshold as the idle check, so a heat of exactly 0.3 keeps the
            // meter hidden while 0.5 shows it.
            if (ambushLevel > 0.3F) {
                ambushHeatView.setVisibility(View.VISIBLE);
                ambushHeatView.setHeatLevel(ambushLevel);
            } else
                ambushHeatView.setVisibility(View.GONE);
            if (overlayState.getHasCurrentCamera()) {
                averageSectionView.setVisibility(View.VISIBLE);
                averageSectionView.setAverageSectionDistance(overlayState.currentDistance);
                averageSectionView.setAverageSpeed(overlayState.position.getAverageSpeed());
            } else
                averageSectionView.setVisibility(View.GONE);
            // A non-positive truckDistance means no truck camera is reported.
            if (overlayState.truckDistance > 0) {
                nearestTruckCamView.setVisibility(View.VISIBLE);
                nearestTruckCamView.setDistance(overlayState.truckDistance);
            } else
                nearestTruckCamView.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing every reference makes later updateInfo calls return early and lets showOverlay
     * build a fresh window. A second call skips removeView because of the null check.
     */
    public void removeOverlay() {
        if ((windowManager != null) && (overlayView != null)) {
            windowManager.removeView(overlayView);
            overlayView.setOnTouchListener(null);
        }
        windowManager = null;
        appIcon = null;
        cameraNextInfoView = null;
        distanceText = null;
        cameraInfoView = null;
        overlayView = null;
        ambushHeatView = null;
        averageSectionView = null;
        nearestTruckCamView = null;
    }

    public CameraOverlay(Context context) {
        this.context = context;
    }

    /**
     * The visible argument only sets keepVisible, which controls whether the idle state shows the
     * icon or hides the window.
     */
    public void showOverlay(boolean visible) {
        if (windowManager != null)
            return;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        overlayView = inflater.inflate(R.layout.activity_background, null, false);

        cameraInfoView = (CameraInfoView) overlayView.findViewById(R.id.cam_info_container);
        distanceText = (TextView) overlayView.findViewById(R.id.distance_txt);
        appIcon = (ImageView) overlayView.findViewById(R.id.app_icon);
        ambushHeatView = (AmbushHeatView) overlayView.findViewById(R.id.ambush_heat_meter);
        averageSectionView = (AverageSectionView) overlayView.findViewById(R.id.average_speed_section);
        nearestTruckCamView = (NearestTruckCamView) overlayView.findViewById(R.id.nearest_truck_cam);

        cameraNextInfoView = (CameraNextInfoView) overlayView.findViewById(R.id.cam_next_info_container);

        appIcon.setImageResource(R.mipmap.ic_launcher_round);

        keepVisible = visible;

        // Android O and later require TYPE_APPLICATION_OVERLAY for windows over other apps; older
        // versions use TYPE_PHONE. FLAG_NOT_FOCUSABLE lets key input reach the apps underneath.
        final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // The position is restored from this preferences file, defaulting to x 0 and y 25, and the
        // touch handler writes it back on each release.
        SharedPreferences sharedPreferences = context.getSharedPreferences("background_window_position", Context.MODE_PRIVATE);
        mParams.gravity = Gravity.TOP;
        mParams.y = sharedPreferences.getInt("y", 25);
        mParams.x = sharedPreferences.getInt("x", 0);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        windowManager.addView(overlayView, mParams);
        // An update with no data puts the freshly added window straight into the idle state.
        updateInfo(null, 0.0f, Boolean.FALSE, (byte) 0, 0.0f, 0.0f);
        // Dragging moves the overlay; a short tap resets the average section or opens the app.
        overlayView.setOnTouchListener(new View.OnTouchListener() {


            // These fields capture the window position and the finger's screen position at
            // touch-down, so each move can be applied as an offset from them.
            private float downRawX;
            private float downRawY;
            private int downX;
            private int downY;
            private long downTime = 0;

            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = mParams.x;
                        downY = mParams.y;
                        downRawX = ev.getRawX();
                        downRawY = ev.getRawY();
                        downTime = System.currentTimeMillis();
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Moves the window by the finger's travel since touch-down. For example, a
                        // window at x 0 touched at raw x 100 and dragged to raw x 160 lands at x
                        // 60.
                        int x = downX + ((int) (ev.getRawX() - downRawX));
                        int y = downY + ((int) (ev.getRawY() - downRawY));
                        mParams.x = x;
                        mParams.y = y;
                        windowManager.updateViewLayout(overlayView, mParams);
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        // A release under 200 ms counts as a tap, and the else belongs to the
                        // inner if. With the average section showing, the tap resets the radar
                        // state; otherwise it closes the overlay and opens MainActivity.
                        if (System.currentTimeMillis() - downTime < 200)
                            if (averageSectionView.getVisibility() == View.VISIBLE)
                                overlayState.reset();
                            else {
                                removeOverlay();
                                Intent startMain = new Intent(context, MainActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                                // from a context outside any activity task.
                                startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(startMain);
                            }
                        // Runs after drags and taps alike. mParams still holds the last position
                        // even after removeOverlay has cleared the views.
                        SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences("background_window_position", Context.MODE_PRIVATE).edit();
                        sharedPreferencesEditor.putInt("y", mParams.y);
                        sharedPreferencesEditor.putInt("x", mParams.x);
                        sharedPreferencesEditor.apply();
                        return true;
                    }
                    // Returning false leaves other actions such as cancel unconsumed.
                    default:
                        return false;
                }
            }
        });
    }

}
