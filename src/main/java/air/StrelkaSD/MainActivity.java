/*
 * Main screen of the radar app: it binds the views from the layout, loads the shared camera
 * database once, and hands each button to a listener object built with this activity. It registers
 * with EventBus in onStart and unregisters in onStop, so radar, GPS, database and progress events
 * only reach it while started. Each radar or GPS event leads to updateUi, which switches the whole
 * screen between an idle layout (database info, country flag, vehicle icon, badges) and an active
 * layout (speed, current and next camera, heat meter, truck indicator, average-speed section).
 * Between those calls it keeps the nearest and last rated camera ids, which survive recreation
 * through the saved state, and the progress dialog of a database download. onResume first sizes
 * the panels, then refreshes the screen, then posts a delayed runnable.
 */
package air.StrelkaSD;

import air.StrelkaSD.Views.AmbushHeatView;
import air.StrelkaSD.Views.AverageSectionView;
import air.StrelkaSD.Views.CameraInfoView;
import air.StrelkaSD.Views.CameraNextInfoView;
import air.StrelkaSD.Views.NearestTruckCamView;
import air.StrelkaSD.Views.RadarView;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import app.camera.icons.GeoUtils;
import app.camera.icons.UnitUtils;
import app.config.AppSettings;
import app.config.NavigatorConfig;
import app.data.MessageBuilder;
import app.data.SyncQueueManager;
import app.radar.RadarController;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import events.CamEvent;
import events.GpsStateEvent;
import events.LocationEvent;
import events.ProgressEvent;
import events.RadarActiveEvent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import model.CamRecord;
import model.CarState;
import radar.cams.CameraDatabase;
import org.greenrobot.eventbus.EventBus;

/**
 * Most fields are public, and the static helpers below reach them through the activity argument
 * rather than through this.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Fallback for both camera ids when the saved state has no value for them.
     */
    public static final int DEFAULT_ID = 0;

    /**
     * Shared singletons: the database, its update queue and the radar state are the same objects
     * across recreations, so onCreate only loads the database when it is not loaded yet.
     */
    public final CameraDatabase dataBase = CameraDatabase.instance;
    public final SyncQueueManager dataBaseUpdater = SyncQueueManager.instance;
    public final RadarController radarState = RadarController.INSTANCE;

    public final AppSettings settings = AppSettings.getInstance();

    public Button startButton;
    public Button rightButton;
    public Button leftButton;
    public ImageView vehicleTypeIcon;

    public ImageView databaseFlag;
    public TextView databaseInfoText;
    public TextView databaseLoadingDateText;

    public View badgeLeft;
    public TextView badgeLeftText;
    public View badgeRight;
    public TextView badgeRightText;

    public ImageView starLeft;
    public ImageView starRight;

    public TextView gpsStatusText;
    public LinearLayout gpsStatusLine;

    public TextView speedText;
    public TextView averageSpeedText;
    public LinearLayout currentSpeedLayout;
    public LinearLayout averageSpeedLayout;

    public CameraInfoView camInfoView;
    public CameraNextInfoView camNextInfoView;
    public NearestTruckCamView nearestTruckCamView;
    public AverageSectionView averageSectionView;
    public AmbushHeatView ambushHeatView;

    public RelativeLayout mainLogoLayout;
    public RelativeLayout mainPanel;

    public RadarView radarView;

    /**
     * Set in updateUi to the id of the first sorted alert. The vote buttons slide in only while
     * this differs from lastRatedCamId, and both ids are written to and read back from the saved
     * state.
     */
    public int lastNearestCamId;
    public int lastRatedCamId;
    public Button camLikeButton;
    public Button camDislikeButton;

    public Button mapButton;
    public Button socialGroupButton;

    public Button aboutProButton;
    public Button proActivatedButton;
    /**
     * Non-null only while a database download dialog exists; the database event, the progress
     * event, the cancel button and dismissProgressDialog all test it for null before using it.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds the last dialog shown either by the permission result handler or by showAlertDialog.
     * No new permission dialog is built while it is showing, and onStop dismisses it.
     */
    public AlertDialog permissionDialog;
    /**
     * If this dialog is still on screen when the activity stops, onStop closes it and opens the
     * chosen navigator app.
     */
    public AlertDialog pendingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        startButton = findViewById(R.id.btn_start);
        rightButton = findViewById(R.id.btn_right);
        leftButton = findViewById(R.id.btn_left);
        aboutProButton = findViewById(R.id.btn_about_pro);

        gpsStatusLine = findViewById(R.id.gps_status_line);
        // The text view is looked up inside its own container, which keeps the search scoped to
        // that part of the layout.
        gpsStatusText = gpsStatusLine.findViewById(R.id.gps_status_text);

        radarView = findViewById(R.id.radar_view);

        speedText = findViewById(R.id.speed_txt);
        currentSpeedLayout = findViewById(R.id.current_speed);

        averageSpeedLayout = findViewById(R.id.average_speed);
        averageSpeedText = averageSpeedLayout.findViewById(R.id.average_speed_txt);

        camInfoView = findViewById(R.id.cam_info_container);
        camNextInfoView = findViewById(R.id.cam_next_info_container);
        ambushHeatView = findViewById(R.id.ambush_heat_meter);
        nearestTruckCamView = findViewById(R.id.nearest_truck_cam_indicator);

        mainPanel = findViewById(R.id.main_panel);
        mainLogoLayout = findViewById(R.id.main_logo);
        // Database text, date, flag and vehicle icon are all found inside the logo layout, which
        // updateUi shows or hides as one block.
        databaseInfoText = mainLogoLayout.findViewById(R.id.database_info_txt);
        databaseLoadingDateText = mainLogoLayout.findViewById(R.id.database_loading_date_txt);
        databaseFlag = mainLogoLayout.findViewById(R.id.database_flag);
        vehicleTypeIcon = mainLogoLayout.findViewById(R.id.vehicle_type);

        badgeLeft = mainPanel.findViewById(R.id.badge_left);
        // Both badges contain a child with the same badge_text id, so each lookup is scoped to its
        // own badge container to get the matching text view.
        badgeLeftText = badgeLeft.findViewById(R.id.badge_text);
        badgeRight = mainPanel.findViewById(R.id.badge_right);
        badgeRightText = badgeRight.findViewById(R.id.badge_text);

        starLeft = mainPanel.findViewById(R.id.star_left);
        starRight = mainPanel.findViewById(R.id.star_right);

        mapButton = mainLogoLayout.findViewById(R.id.btn_map);
        socialGroupButton = mainLogoLayout.findViewById(R.id.btn_social_group);

        camLikeButton = findViewById(R.id.btn_cam_like);
        camDislikeButton = findViewById(R.id.btn_cam_dislike);

        averageSectionView = findViewById(R.id.average_speed_section);

        proActivatedButton = findViewById(R.id.btn_pro_activated);

        // Loading only when the shared database is not loaded yet avoids reading it again each
        // time the activity is recreated, for example on rotation.
        if (!dataBase.isLoaded()) {
            dataBase.loadDatabase(settings.getDataBaseCountry());
        }

        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Every listener receives the activity so it can reach the public fields and helpers
        // declared here.
        startButton.setOnClickListener(new MainToggleClickListener(this));
        rightButton.setOnClickListener(new MainMenuClickListener(this));
        leftButton.setOnClickListener(new MainActionClickListener(this));
        mapButton.setOnClickListener(new RadarUrlClickListener(this));
        socialGroupButton.setOnClickListener(new VkGroupClickListener(this));
        camDislikeButton.setOnClickListener(new VoteDownClickListener(this));
        camLikeButton.setOnClickListener(new VoteUpClickListener(this));
        aboutProButton.setOnClickListener(new MainAboutClickListener(this));
        proActivatedButton.setOnClickListener(new MainProfileClickListener(this));
        averageSectionView.setOnClickListener(new MainActivityClickListener(this));

        // Only a recreated activity has saved ids; on a fresh start both stay 0.
        if (savedInstanceState != null) {
            lastRatedCamId = savedInstanceState.getInt("lastRatedCamID", DEFAULT_ID);
            lastNearestCamId = savedInstanceState.getInt("lastNearestCamID", DEFAULT_ID);
        }

        logSettings();
        // Duration 0 hides the vote buttons at once if they are visible; if they are not visible
        // the call returns without doing anything.
        fadeOutCamButtons(0);

        // A session request is sent only when a user token is stored, with a callback bound to
        // this activity.
        if (!settings.getUserToken().equals("")) {
            dataBaseUpdater.requestSessionUser(new MainActivityStateCallback(this), settings.getAppId(), settings.getUserToken(), settings.getUseBetaServer());
        }
    }

    /**
     * Screen work for a database event is posted to the main looper, so the view changes run on
     * the main thread whatever thread posted the event.
     */
    @Subscribe
    public void onDataBaseUpdateEvent(final CamEvent event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateUi();
                logSettings();

                // Action 1 together with the auto-start setting simulates a tap on the start
                // button, but only while the radar is off, so an enabled radar is not toggled
                // again.
                if (settings.getAutoStart() && !radarState.enabled && event.action == 1) {
                    startButton.performClick();
                }
            }
        });

        // Action 2 closes the download dialog, if one is open; error code 0 shows a success
        // snackbar in the accent colour, and any other code shows an alert dialog with a close
        // button.
        if (progressDialog != null && event.action == 2) {
            progressDialog.dismiss();
            progressDialog = null;

            if (event.errorCode == 0) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showSnackbar(getResources().getString(R.string.database_updated_successfully), getResources().getColor(R.color.colorAccent));
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.showAlertDialog(MainActivity.this, getString(R.string.database_download_error_title), getString(R.string.database_download_error_message), getString(R.string.btn_close));
                    }
                });
            }
        }
    }

    /**
     * Request code 100 is the location request. The grant branch needs results at indexes 0 and 1
     * both granted, and it then taps start again so the toggle runs with the permissions in place.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                startButton.callOnClick();
            } else {
                // On API 23 and above, a false rationale answer for fine location is treated as a
                // permanent denial, and the dialog is chosen by the coarse grant: without coarse
                // location the "not granted" dialog shows, with it the "precise location" dialog
                // does. Both dialogs open the settings screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean permanentlyDenied = !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permanentlyDenied) {
                        boolean coarseLocationGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                        if (!coarseLocationGranted) {
                            // No second dialog is stacked while the one held in permissionDialog
                            // is still on screen.
                            if (permissionDialog == null || !permissionDialog.isShowing()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                                alertDialogBuilder.setTitle(R.string.dialog_gps_not_granted_title);
                                alertDialogBuilder.setMessage(R.string.dialog_gps_not_granted_description);
                                alertDialogBuilder.setPositiveButton(R.string.dialog_gps_not_granted_open_settings, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        // Opens this app's details page in system settings,
                                        // addressed by a package URI built from the package name,
                                        // so the user can change the permission there.
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                });
                                permissionDialog = alertDialogBuilder.show();
                            }
                        } else {
                            if (permissionDialog == null || !permissionDialog.isShowing()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                                alertDialogBuilder.setTitle(R.string.dialog_gps_precise_title);
                                alertDialogBuilder.setMessage(R.string.dialog_gps_precise_description);
                                alertDialogBuilder.setPositiveButton(R.string.dialog_gps_not_granted_open_settings, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                });
                                permissionDialog = alertDialogBuilder.show();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Logs whether the radar was active at the moment the activity became visible.
        MessageBuilder.start("... Radar is active: ")
                .append(radarState.enabled);


        super.onStart();
        logSettings();
        // Registration is paired with the unregister in onStop, so each start and stop cycle
        // registers exactly once.
        EventBus.getDefault().register(this);
        // Until onboarding is completed this screen hands over to the onboarding activity and
        // closes itself.
        if (!settings.getOnBoardingCompleted()) {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
        }
    }

    /**
     * Only the like button's visibility is checked, because both vote buttons are always shown and
     * hidden together in this class.
     */
    public final void fadeOutCamButtons(int duration) {
        if (camLikeButton.getVisibility() != View.VISIBLE) return;

        // Duration 0, or a fade that is already running on either button, hides both buttons at
        // once. So a second call in the middle of a 7000 ms fade cuts the fade short instead of
        // starting it again.
        if (duration == 0 || camLikeButton.getAnimation() != null || camDislikeButton.getAnimation() != null) {
            camLikeButton.clearAnimation();
            camDislikeButton.clearAnimation();
            camLikeButton.setVisibility(View.GONE);
            camDislikeButton.setVisibility(View.GONE);
        } else {
            // One alpha animation, from fully opaque to transparent, is shared by both buttons.
            // Its end callback sets both buttons to GONE, because an alpha fade on its own would
            // leave them laid out and clickable.
            AlphaAnimation fadeAnimation = new AlphaAnimation(1, 0);
            fadeAnimation.setDuration(duration);
            fadeAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    camLikeButton.setVisibility(View.GONE);
                    camDislikeButton.setVisibility(View.GONE);
                    camDislikeButton.clearAnimation();
                    camLikeButton.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            camLikeButton.startAnimation(fadeAnimation);
            camDislikeButton.startAnimation(fadeAnimation);
        }
    }

    /**
     * Synchronized, because the database handler, three radar event handlers, onResume and the
     * runnable posted in onResume all call it. The radar's enabled flag selects between the idle
     * and the active layout.
     */
    public final synchronized void updateUi() {
        if (!radarState.getEnabled()) {
            //Default main activity
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            // Leaving over-speed mode resets the background and bar colours that
            // setOverSpeedColors(true) applied.
            if (radarView.getOverSpeeding()) {
                setOverSpeedColors(false);
            }
            if (gpsStatusLine.getVisibility() != View.INVISIBLE) {
                gpsStatusLine.setVisibility(View.INVISIBLE);
            }

            // The speed block, the average speed and the average-section view are hidden together,
            // but only when the speed block is not already invisible.
            if (currentSpeedLayout.getVisibility() != View.INVISIBLE) {
                currentSpeedLayout.setVisibility(View.INVISIBLE);
                averageSpeedLayout.setVisibility(View.INVISIBLE);

                averageSectionView.setVisibility(View.INVISIBLE);
            }

            if (camInfoView.getVisibility() != View.INVISIBLE) {
                camInfoView.setVisibility(View.INVISIBLE);
            }
            if (camNextInfoView.getVisibility() != View.INVISIBLE) {
                camNextInfoView.setVisibility(View.INVISIBLE);
            }
            if (ambushHeatView.getVisibility() != View.INVISIBLE) {
                ambushHeatView.setVisibility(View.INVISIBLE);
            }
            if (nearestTruckCamView.getVisibility() != View.INVISIBLE) {
                nearestTruckCamView.setVisibility(View.INVISIBLE);
            }
            if (mainLogoLayout.getVisibility() != View.VISIBLE) {
                mainLogoLayout.setVisibility(View.VISIBLE);
            }
            // The radar view is cleared only on the change from visible to invisible, so the next
            // start does not show stale drawings.
            if (radarView.getVisibility() != View.INVISIBLE) {
                radarView.setVisibility(View.INVISIBLE);
                radarView.clear();
            }
            // The button set is rebuilt only when the start label differs from the idle label: the
            // left button becomes database update, the right button becomes menu, and both return
            // to full opacity. The active branch does the same with the stop label.
            if (startButton.getText() != getString(R.string.btn_start)) {
                Drawable background = ContextCompat.getDrawable(this, R.drawable.btn_start_selector);
                startButton.setBackground(background);
                startButton.setText(getString(R.string.btn_start));

                leftButton.setText(getString(R.string.update_database));
                leftButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_sync_black_48dp), null, null);

                rightButton.setText(getString(R.string.menu));
                rightButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_menu_black_48dp), null, null);
                rightButton.setAlpha(1f);
                leftButton.setAlpha(1f);
            }
            // The right badge is shown with empty text whenever getDeviceSpecificInstruction is
            // false.
            if (!settings.getDeviceSpecificInstruction()) {
                badgeRight.setVisibility(View.VISIBLE);
                badgeRightText.setText("");
            } else {
                badgeRight.setVisibility(View.GONE);
            }

            // With cameras loaded the text shows the count, for example 1200 gives the "contains"
            // line, a line break, then "1200" followed by the objects label. An empty database
            // hides the date and the left badge.
            if (dataBase.getCamCount() > 0) {
                databaseInfoText.setText(getString(R.string.database_contains) + "\n" + dataBase.getCamCount() + " " + getString(R.string.speedcams_and_other_objects));
                databaseLoadingDateText.setVisibility(View.VISIBLE);

                // For an outdated database the left badge shows only while the right badge is
                // hidden, so the two badges never appear together in this branch.
                if (dataBase.isDatabaseOutdated(settings.getDataBaseCountry())) {
                    databaseLoadingDateText.setText(getString(R.string.database_not_updated));
                    if (badgeRight.getVisibility() == View.GONE) {
                        badgeLeft.setVisibility(View.VISIBLE);
                        badgeLeftText.setText("");
                    } else {
                        badgeLeft.setVisibility(View.GONE);
                    }
                } else {
                    databaseLoadingDateText.setText(getString(R.string.database_was_loaded) + " " + dataBase.getLoadingDate(settings.getDataBaseCountry()));
                    badgeLeft.setVisibility(View.GONE);
                }
            } else {
                databaseLoadingDateText.setVisibility(View.GONE);
                badgeLeft.setVisibility(View.GONE);
            }

            // The country is cached in the flag's tag, so the drawable is replaced only when the
            // country changes. Its resource is looked up by name, with country X giving drawable
            // flag_X.
            if (databaseFlag.getTag() == null || (databaseFlag.getTag() != null && databaseFlag.getTag() != settings.getDataBaseCountry())) {
                databaseFlag.setTag(settings.getDataBaseCountry());
                int flag_res_id = getResources().getIdentifier("flag_" + settings.getDataBaseCountry(), "drawable", getPackageName());
                databaseFlag.setImageDrawable(ContextCompat.getDrawable(this, flag_res_id));
            }

            // Mode 1 hides the icon and modes 2 and 3 show the motorbike or truck icon; any other
            // value leaves the icon as it was.
            switch (settings.getVehicleMode()) {
                case 1:
                    vehicleTypeIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    vehicleTypeIcon.setVisibility(View.VISIBLE);
                    vehicleTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vehicle_type_motorbike));
                    break;
                case 3:
                    vehicleTypeIcon.setVisibility(View.VISIBLE);
                    vehicleTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vehicle_type_truck));
                    break;
            }

            // The fade listener is detached before clearing, so the end callback set in
            // fadeOutCamButtons does not run when the animation is cleared; both buttons are then
            // hidden directly.
            if (camLikeButton.getAnimation() != null) {
                camLikeButton.getAnimation().setAnimationListener(null);
                camLikeButton.clearAnimation();
            }
            if (camDislikeButton.getAnimation() != null) {
                camDislikeButton.getAnimation().setAnimationListener(null);
                camDislikeButton.clearAnimation();
            }
            camLikeButton.setVisibility(View.GONE);
            camDislikeButton.setVisibility(View.GONE);
        } else {
            //Radar is active main activity

            if (startButton.getText() != getString(R.string.btn_stop)) {
                Drawable background = ContextCompat.getDrawable(this, R.drawable.btn_stop_selector);
                startButton.setBackground(background);
                startButton.setText(getString(R.string.btn_stop));

                leftButton.setText(getString(R.string.add_camera));
                leftButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_add), null, null);

                rightButton.setText(getString(R.string.edit_camera));
                rightButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_edit), null, null);
            }

            // The add-camera button is dimmed to half opacity unless GPS is fully on, matching
            // openCamEditor, which refuses to add a camera in any other GPS state.
            if (radarState.getGpsState() == "GPS_ON") {
                if (settings != null) {
                    leftButton.setAlpha(1f);
                }
            } else {
                leftButton.setAlpha(0.5f);
            }

            if (badgeLeft.getVisibility() != View.GONE) {
                badgeLeft.setVisibility(View.GONE);
            }
            if (badgeRight.getVisibility() != View.GONE) {
                badgeRight.setVisibility(View.GONE);
            }
            if (mainLogoLayout.getVisibility() != View.INVISIBLE) {
                mainLogoLayout.setVisibility(View.INVISIBLE);
            }
            if (radarView.getVisibility() != View.VISIBLE) {
                radarView.setVisibility(View.VISIBLE);
            }

            // With GPS on, the status line is hidden and the status bar colour reset only when the
            // line was visible, so a steady GPS_ON state does not touch the bar on each update.
            if (radarState.getGpsState() == "GPS_ON") {
                if (gpsStatusLine.getVisibility() != View.INVISIBLE) {
                    gpsStatusLine.setVisibility(View.INVISIBLE);
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                }
            }

            // Low and lost GPS first clear over-speed colours, then colour the status line and
            // bar. The call at the end of this branch applies the colours again from the alert
            // state, so the orange or red bar stays only while no alert is active.
            if (radarState.getGpsState() == "GPS_LOW") {
                setOverSpeedColors(false);
                gpsStatusLine.setVisibility(View.VISIBLE);
                gpsStatusLine.setBackgroundColor(ContextCompat.getColor(this, R.color.colorOrange));
                gpsStatusText.setText(getString(R.string.gps_low));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorOrange));
            }

            if (radarState.getGpsState() == "GPS_OFF") {
                setOverSpeedColors(false);
                gpsStatusLine.setVisibility(View.VISIBLE);
                gpsStatusLine.setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));
                gpsStatusText.setText(getString(R.string.gps_off));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorRed));
            }

            if (currentSpeedLayout.getVisibility() != View.VISIBLE) {
                currentSpeedLayout.setVisibility(View.VISIBLE);
            }

            // The radar's current speed is passed through UnitUtils.metersPerSecondToKmh before it
            // is shown.
            speedText.setText(String.valueOf(UnitUtils.metersPerSecondToKmh(radarState.getCurrentSpeed())));
            radarView.update(radarState.getNearbyCameras(), radarState.getActiveCameras(), radarState.getAmbushes(), radarState.getPosition());

            // The first alert is treated as the current camera and the second as the next one.
            ArrayList<CamRecord> camSortedList = radarState.getSortedAlerts();
            // With no alert, the edit button is dimmed, since openCamEditor refuses to edit
            // without one, and visible vote buttons start a 7000 ms fade unless an animation is
            // already attached.
            if (camSortedList.size() == 0) {
                averageSpeedLayout.setVisibility(View.GONE);
                camInfoView.setVisibility(View.INVISIBLE);
                camNextInfoView.setVisibility(View.INVISIBLE);

                rightButton.setAlpha(0.5f);

                if (camLikeButton.getVisibility() == View.VISIBLE && camLikeButton.getAnimation() == null) {
                    fadeOutCamButtons(7000);
                }
            } else {
                lastNearestCamId = camSortedList.get(0).getId();

                if (radarState != null && settings != null) {
                    rightButton.setAlpha(1f);
                }

                // Distance from the current position to the first alert, passed through
                // GeoUtils.haversineDistance and cast to short. It decides the vote buttons
                // against a 300 threshold.
                short currentDistance = (short) GeoUtils.haversineDistance(camSortedList.get(0).getLatitude(), camSortedList.get(0).getLongitude(), radarState.getLatitude(), radarState.getLongitude());
                // The limits depend on the vehicle mode; index 0 and index 1 of the returned array
                // are passed to the info view.
                short[] currentCamSpeeds = camSortedList.get(0).getSpeedLimits(settings.getVehicleMode());

                camInfoView.setVisibility(View.VISIBLE);
                camInfoView.update(camSortedList.get(0).getType(), camSortedList.get(0).getDir(), currentCamSpeeds[0], currentCamSpeeds[1]);

                // Farther than 300 the buttons fade out in 250 ms. Nearer than 300, an unrated
                // camera whose buttons are hidden slides them in; for example at 120 with
                // lastRatedCamId still holding another camera's id. At exactly 300 neither rule
                // applies.
                if (currentDistance > 300 && camLikeButton.getVisibility() == View.VISIBLE) {
                    fadeOutCamButtons(250);
                }
                if (lastRatedCamId != lastNearestCamId && camLikeButton.getVisibility() != View.VISIBLE && currentDistance < 300) {
                    slideInVoteButtons();
                }
            }

            // The next-camera view also receives whether the radar reports that camera as ahead,
            // and it is removed from the layout when there is only one alert.
            if (camSortedList.size() > 1) {
                short[] nextCamSpeeds = camSortedList.get(1).getSpeedLimits(settings.getVehicleMode());
                camNextInfoView.setVisibility(View.VISIBLE);
                camNextInfoView.update(camSortedList.get(1).getType(), nextCamSpeeds[0], nextCamSpeeds[1],
                        radarState.isCameraAhead(camSortedList.get(1).getId()));
            } else {
                camNextInfoView.setVisibility(View.GONE);
            }

            // The heat meter needs the setting on, GPS fully on and an ambush factor strictly
            // above 0.3; for example 0.45 shows the meter and 0.3 hides it.
            if (settings.isAmbushesHeatAlert() && radarState.getAmbushFactor() > 0.3F
                    && radarState.getGpsState() == "GPS_ON") {
                if (ambushHeatView.getVisibility() != View.VISIBLE) {
                    ambushHeatView.setVisibility(View.VISIBLE);
                }

                ambushHeatView.setHeatLevel(radarState.getAmbushFactor());
            } else {
                if (ambushHeatView.getVisibility() != View.GONE) {
                    ambushHeatView.setVisibility(View.GONE);
                }
            }

            // The truck indicator shows only for a positive distance, with its setting on and GPS
            // fully on.
            if (settings.isAlertNearestTruckCam() && radarState.getTruckDistance() > 0
                    && radarState.getGpsState() == "GPS_ON") {
                if (nearestTruckCamView.getVisibility() != View.VISIBLE) {
                    nearestTruckCamView.setVisibility(View.VISIBLE);
                }

                nearestTruckCamView.setDistance(radarState.getTruckDistance());
            } else {
                if (nearestTruckCamView.getVisibility() != View.GONE) {
                    nearestTruckCamView.setVisibility(View.GONE);
                }
            }

            // Inside a section with a current camera the average speed is shown. The section
            // distance view appears only when neither the camera info view nor the GPS status line
            // is visible, otherwise it is removed from the layout.
            if (radarState.getHasCurrentCamera()) {
                averageSpeedLayout.setVisibility(View.VISIBLE);
                averageSpeedText.setText(String.valueOf(UnitUtils.metersPerSecondToKmh(radarState.getAverageSpeed())));

                if (camInfoView.getVisibility() != View.VISIBLE && gpsStatusLine.getVisibility() != View.VISIBLE) {
                    averageSectionView.setVisibility(View.VISIBLE);
                    averageSectionView.setAverageSectionDistance(radarState.getCurrentDistance());
                } else {
                    averageSectionView.setVisibility(View.GONE);
                }
            } else {
                averageSpeedLayout.setVisibility(View.GONE);

                averageSectionView.setVisibility(View.GONE);
            }
            camSortedList.clear();

            // Runs last so the over-speed state sets the final background, navigation bar and
            // status bar colours for this update.
            setOverSpeedColors(radarState.getAlertActive());
        }

        // Runs after both branches.
        updateProViews();
    }

    /**
     * The pro layer is hidden while the radar is off, and both stars are hidden in every case.
     */
    public final void updateProViews() {
        if (!radarState.enabled) {
            mainLogoLayout.findViewById(R.id.about_pro_layer).setVisibility(View.GONE);
        }
        starRight.setVisibility(View.GONE);
        starLeft.setVisibility(View.GONE);
    }

    public final void slideInVoteButtons() {
        // A running fade is stopped with its listener detached first, so its end callback cannot
        // hide the buttons that are about to slide in.
        if (camLikeButton.getAnimation() != null) {
            camLikeButton.getAnimation().setAnimationListener(null);
            camLikeButton.clearAnimation();
        }
        if (camDislikeButton.getAnimation() != null) {
            camDislikeButton.getAnimation().setAnimationListener(null);
            camDislikeButton.clearAnimation();
        }

        // The buttons start 100 pixels apart from their rest position on opposite sides, like to
        // the right and dislike to the left, and each animates back to offset 0 over 500 ms while
        // already visible.
        camLikeButton.setTranslationX(100);
        camDislikeButton.setTranslationX(-100);

        ObjectAnimator camLikeXAnimator = ObjectAnimator.ofFloat(camLikeButton, "translationX", 0);
        camLikeXAnimator.setDuration(500);
        camLikeXAnimator.start();
        ObjectAnimator camDislikeXAnimator = ObjectAnimator.ofFloat(camDislikeButton, "translationX", 0);
        camDislikeXAnimator.setDuration(500);
        camDislikeXAnimator.start();

        camLikeButton.setVisibility(View.VISIBLE);
        camDislikeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes follow the current orientation each time onResume runs, with the start button kept
     * square.
     */
    public final void adjustLayoutSizes() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        ViewGroup.LayoutParams mainPanelLayoutParams;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainPanelLayoutParams = mainPanel.getLayoutParams();
            // Portrait example: a width of 1080 px gives a panel of 972 px by 310 px (972 / 3.14 =
            // 309.55, rounded), and a start button of 276 px (310 × 0.89 = 275.9).
            mainPanelLayoutParams.width = (int) (Math.round(screenWidth * 0.90));
            mainPanelLayoutParams.height = (int) Math.round(mainPanelLayoutParams.width / 3.14);
            mainPanel.setLayoutParams(mainPanelLayoutParams);

            ViewGroup.LayoutParams startButtonLayoutParams = startButton.getLayoutParams();
            startButtonLayoutParams.width = (int) Math.round(mainPanelLayoutParams.height * 0.89);
            startButtonLayoutParams.height = startButtonLayoutParams.width;
            startButton.setLayoutParams(startButtonLayoutParams);
        } else {
            mainPanelLayoutParams = mainPanel.getLayoutParams();
            // Landscape example: a height of 1080 px gives a panel of 950 px by 303 px (950 / 3.14
            // = 302.5, rounded up), and a start button of 270 px (303 × 0.89 = 269.7).
            mainPanelLayoutParams.height = (int) (Math.round(screenHeight * 0.88));
            mainPanelLayoutParams.width = (int) Math.round(mainPanelLayoutParams.height / 3.14);
            mainPanel.setLayoutParams(mainPanelLayoutParams);

            ViewGroup.LayoutParams startButtonLayoutParams = startButton.getLayoutParams();
            startButtonLayoutParams.width = (int) Math.round(mainPanelLayoutParams.width * 0.89);
            startButtonLayoutParams.height = startButtonLayoutParams.width;
            startButton.setLayoutParams(startButtonLayoutParams);
        }
    }

    public final void openUrl(String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException | SecurityException exception) {
            Toast.makeText(getApplicationContext(), getString(R.string.menu_toast_browser_not_found), Toast.LENGTH_LONG).show();
        }
    }

    public final void setOverSpeedColors(Boolean overSpeedActive) {
        // The radar view's over-speed flag acts as the current state, so colours change only on a
        // transition, and repeated calls with the same value do nothing.
        if (overSpeedActive != radarView.getOverSpeeding()) {
            if (overSpeedActive) {
                radarView.setOverSpeeding(true);
                findViewById(R.id.main_activity_bg).setBackgroundColor(ContextCompat.getColor(this, R.color.colorRedDark));
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRedSuperDark));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorRedSuperDark));
            } else {
                radarView.setOverSpeeding(false);
                findViewById(R.id.main_activity_bg).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            }
        }
    }

    /**
     * Static helper reached through the activity argument. True prepares a new camera at the
     * current position, and false edits the first sorted alert.
     */
    public static void openCamEditor(MainActivity activity, Boolean newCam) {
        Intent intent;
        if (newCam) {

            // A new camera needs GPS fully on; any other state shows a red snackbar and returns.
            if (activity.radarState.gpsState != "GPS_ON") {
                activity.showSnackbar(activity.getString(R.string.toast_cant_add_cam_low_gps), activity.getResources().getColor(R.color.colorRedSoft));
                return;
            }

            Boolean allowToAdd = true;
            int radiusLimitOnRoad = 50;

            CameraDatabase db = activity.dataBase;
            CarState position = activity.radarState.position;
            float lat = position.latitude;
            float lon = position.longitude;
            int currDir = position.bearing;
            // Three queries around the current position, with radius arguments 50, 100 and 150;
            // the two trailing arguments are the same in each query.
            ArrayList<CamRecord> camsInLimit = db.getCamsInRadius(lat, lon, radiusLimitOnRoad, -2.0F, false);
            radiusLimitOnRoad = 100;
            ArrayList<CamRecord> camsInLimit2 = db.getCamsInRadius(lat, lon, radiusLimitOnRoad, -2.0F, false);
            radiusLimitOnRoad = 150;
            ArrayList<CamRecord> camsInLimit3 = db.getCamsInRadius(lat, lon, radiusLimitOnRoad, -2.0F, false);

            // the wider the radius, the smaller the direction difference that blocks adding
            for (CamRecord cam : camsInLimit3) {
                if (GeoUtils.angleDifference(cam.direction, currDir) < 25) {
                    allowToAdd = false;
                    break;
                }
            }
            for (CamRecord cam : camsInLimit2) {
                if (GeoUtils.angleDifference(cam.direction, currDir) < 30) {
                    allowToAdd = false;
                    break;
                }
            }
            for (CamRecord cam : camsInLimit) {
                if (GeoUtils.angleDifference(cam.direction, currDir) < 35) {
                    allowToAdd = false;
                    break;
                }
            }
            if (!allowToAdd) {
                activity.showSnackbar(activity.getString(R.string.toast_cant_add_cam_already_have_camera), activity.getResources().getColor(R.color.colorRedSoft));
                return;
            }
            // The editor receives the bearing, latitude and longitude of the radar's current
            // position.
            intent = new Intent(activity, CamEditorActivity.class);
            intent.putExtra("dir", activity.radarState.position.bearing);
            intent.putExtra("latitude", activity.radarState.position.latitude);
            intent.putExtra("longitude", activity.radarState.position.longitude);
        } else {
            // Editing needs at least one sorted alert; the id of the first one is passed to the
            // editor as cameraID.
            if (activity.radarState.getSortedAlerts().size() == 0) {
                activity.showSnackbar(activity.getString(R.string.toast_cant_edit_cam_no_cams), activity.getResources().getColor(R.color.colorRedSoft));
                return;
            }
            intent = new Intent(activity, CamEditorActivity.class);
            intent.putExtra("cameraID", activity.radarState.getSortedAlerts().get(0).id);
        }
        activity.startActivity(intent);
    }

    /**
     * The only button has no listener, so tapping it just closes the dialog. Storing it in
     * permissionDialog lets onStop dismiss it and keeps the permission handler from stacking
     * another dialog on top of it.
     */
    public static void showAlertDialog(MainActivity activity, String header, String text, String btnText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(header);
        builder.setMessage(text);
        builder.setNegativeButton(btnText, null);
        activity.permissionDialog = builder.show();
    }

    /**
     * The bar stays indeterminate until the first progress event switches it to a 0 to 100 scale.
     * Back and outside taps are ignored, so the Cancel button is the only way to close it.
     */
    public final void showDatabaseProgressDialog() {
        try {
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage(getString(R.string.alert_database_updating));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);

            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel closes the dialog, detaches the updater's listener so later progress
                    // does not reach it, and cancels the download task, allowing an interrupt of a
                    // running task; a failure while cancelling is only logged.
                    MainActivity.dismissProgressDialog(MainActivity.this);

                    // detach the listener and cancel a running download
                    SyncQueueManager updater = dataBase.state;
                    updater.listener = null;
                    AsyncTask downloadTask = updater.dbDownload;
                    if (downloadTask != null) {
                        try {
                            downloadTask.cancel(true);
                        } catch (Exception e) {
                            Log.e("GPS_Antiradar", e.getMessage());
                        }
                    }
                }
            });
            progressDialog.show();
        } catch (NullPointerException nullPointerException) {
            Log.e("GPS_Antiradar", "MainActivity: NullPointerException in showProgressDialog()");
        }
    }

    /**
     * Clearing the field matters because the database and progress handlers check it for null to
     * decide whether a dialog is still open.
     */
    public static void dismissProgressDialog(MainActivity activity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    /**
     * The three radar handlers call updateUi directly, unlike the database handler, which posts
     * its work to the main looper.
     */
    @Subscribe
    public void onRadarUpdateEvent(LocationEvent event) {
        updateUi();
    }

    @Subscribe
    public void onRadarGpsStatusUpdateEvent(GpsStateEvent event) {
        updateUi();
    }

    @Subscribe
    public void onRadarActiveStateUpdateEvent(RadarActiveEvent event) {
        updateUi();
    }

    @Subscribe
    public void onProgressUpdateEvent(ProgressEvent event) {
        // The dialog switches to a determinate bar and maps the fraction to percent, for example
        // 0.427 gives 43.
        if (progressDialog != null) {
            progressDialog.setIndeterminate(false);
            progressDialog.setProgress(Math.round(event.progress * 100));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustLayoutSizes();
        updateUi();
        // Runs 250 ms after resuming, after sizes and screen state are already set.
        new Handler(Looper.getMainLooper()).postDelayed(new ExecutorTaskRunnable(this), 250);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones read in onCreate, including the capitalisation of "ID".
        outState.putInt("lastNearestCamID", lastNearestCamId);
        outState.putInt("lastRatedCamID", lastRatedCamId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with a result intent counts. An earned reward starts the download for
        // the current country and server choice, then opens the progress dialog.
        if (requestCode != 101) return;
        if (data == null) return;

        String status = data.getStringExtra("result");
        if (status.equals("RESULT_CODE_REWARD_EARNED")) {
            dataBase.downloadDatabase(settings.getDataBaseCountry(), settings.getUseBetaServer());
            showDatabaseProgressDialog();
        }
    }

    @Override
    public void onStop() {
        // Unregistered before the dialogs are closed, so no event arrives while the screen is
        // being torn down.
        EventBus.getDefault().unregister(this);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        // A pending dialog that is still showing when the screen stops is closed, and the
        // navigator is opened in its place.
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
            openNavigator();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void openNavigator() {
        PackageManager manager = getPackageManager();
        // The package is taken from the navigator list at the index stored in settings. Android
        // returns null when that package has no launch intent, which leads to a centred toast
        // instead of a launch.
        Intent intent = manager.getLaunchIntentForPackage(NavigatorConfig.NAVIGATOR_PACKAGES.get((settings.getNavigatorLaunch())));
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        } else {
            Toast toast = Toast.makeText(this, getString(R.string.toast_navigator_not_found), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public final void showSnackbar(String message, int color) {
        // The snackbar is anchored to the main panel and given the requested background colour,
        // for example the red used by openCamEditor for its refusals.
        Snackbar snackbar = Snackbar.make(mainPanel, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    /**
     * Runs on create, on start and after each database event. Each run stores the app id as the
     * report user id and refreshes the setting keys.
     */
    public final void logSettings() {
        FirebaseCrashlytics logger = FirebaseCrashlytics.getInstance();

        // use the app id as the user id of the reports
        String appId = settings.getAppId();
        logger.setUserId(appId);

        // Each key is the literal getter expression. Booleans and numbers are turned into strings
        // first, and the database key records the current camera count.
        logger.setCustomKey("settings.getAppID()", settings.getAppId());
        logger.setCustomKey("settings.getDataBaseCountry()", settings.getDataBaseCountry());
        logger.setCustomKey("settings.getOnBoardingCompleted()", Boolean.toString(settings.getOnBoardingCompleted()));
        logger.setCustomKey("settings.getVehicleMode()", Integer.toString(settings.getVehicleMode()));
        logger.setCustomKey("dataBase.getDataBaseSize()", Integer.toString(dataBase.getCamCount()));
    }
}
