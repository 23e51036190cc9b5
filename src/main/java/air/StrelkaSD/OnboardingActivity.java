/*
 * Walks a first-run user through a fixed sequence of ViewPager slides, moving forward only through
 * the Next button. For each slide index, handleSlideAction either advances at once or first has
 * the user pick a database country or grant location, overlay or storage permission.
 * Permission-prompt results and returns from system settings screens come back through
 * onRequestPermissionsResult and onActivityResult, which then advance or rerun the step.
 * currentSlide is the one piece of state these paths share, and it is preserved across recreation.
 * From the last slide, the completion flag is saved and MainActivity replaces this screen.
 */
package air.StrelkaSD;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import app.config.AppSettings;
import androidx.core.content.ContextCompat;
import dialogs.OpenSettingsListener;
import app.ui.OnboardingAdapter;
import app.camera.icons.KeyFormatter;
import app.camera.icons.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnboardingActivity extends AppCompatActivity implements OnboardingAdapter.OnboardingListener {

    public ViewPager viewPager;
    public Button nextButton;

    /**
     * Index of the current slide. Within this class only showNextSlide changes it; it is saved in
     * onSaveInstanceState and read back in onCreate, and both handleSlideAction and
     * updateNextButtonText decide by it.
     */
    public int currentSlide;

    /**
     * The length of its headers array sets the slide count; the last index is the completion step.
     */
    public OnboardingAdapter pagerAdapter;
    public AppSettings settings = AppSettings.getInstance();

    public static final int initialSlide = 0;

    /**
     * Country picker, kept so onStop can dismiss it.
     */
    public AlertDialog countryDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        viewPager = findViewById(R.id.view_pager);
        nextButton = findViewById(R.id.btn_next);

        if (savedInstanceState != null) {
            // Restores the slide index after recreation; on a fresh start the field keeps its
            // default of 0.
            currentSlide = savedInstanceState.getInt("currentSlide", initialSlide);
        }

        boolean isPro = true;

        pagerAdapter = new OnboardingAdapter(this, isPro);
        // Adapter callbacks come to this activity through the OnboardingListener interface it
        // implements.
        pagerAdapter.listener = this;
        viewPager.setAdapter(pagerAdapter);

        // Must come after the adapter is set up, because updateNextButtonText reads
        // pagerAdapter.headers.
        updateNextButtonText();

        // Touches on the pager go to OnboardingTouchBlocker, and Next-button clicks go to
        // OnboardingNextListener.
        viewPager.setOnTouchListener(new OnboardingTouchBlocker(this));

        nextButton.setOnClickListener(new OnboardingNextListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentSlide", currentSlide);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled during onboarding.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Dismissed before super.onStop so an open country picker does not outlive the visible
        // activity.
        if (countryDialog != null) {
            countryDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs the step for the current slide. It either advances directly, or first asks for a
     * country or a permission and leaves the index unchanged until that step succeeds; on the last
     * index it finishes onboarding instead.
     */
    public void handleSlideAction() {
        if (currentSlide < pagerAdapter.headers.length - 1) {
            switch (currentSlide) {
                case 2:
                    List<String> countryCodes = Arrays.asList(AppSettings.COUNTRY_CODES);
                    // indexOf gives -1 when the saved country is not in COUNTRY_CODES, and in that
                    // case no item starts checked.
                    int selectedCountryId =
                            countryCodes.indexOf(
                                    settings.getDataBaseCountry());
                    List<String> countryList = new ArrayList<>();
                    // Each label is a string resource looked up by a name built from "country_"
                    // and the code. getIdentifier yields 0 for an unknown name, and getString(0)
                    // then throws, so every code needs its own string resource.
                    for (String countryCode : AppSettings.COUNTRY_CODES) {
                        String keyName = KeyFormatter.join("country_", countryCode);
                        int id =
                                getResources()
                                        .getIdentifier(
                                                keyName, "string", getPackageName());
                        countryList.add(getResources().getString(id));
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    String title = getResources().getString(R.string.select_country);
                    builder.setTitle(title);
                    // There is no item listener, so the dialog's list tracks the checked row. The
                    // OK button's OnboardingCountryListener gets the same COUNTRY_CODES array,
                    // whose order matches the labels.
                    builder.setSingleChoiceItems(countryList.toArray(new String[countryList.size()]),
                            selectedCountryId,
                            null);
                    builder.setPositiveButton(getResources().getString(R.string.btn_ok),
                            new OnboardingCountryListener(this, AppSettings.COUNTRY_CODES));
                    builder.setNegativeButton(getResources().getString(R.string.btn_cancel), null);

                    countryDialog = builder.create();
                    countryDialog.show();
                    break;

                case 3:
                    // Without fine location, the system prompt is shown (request 100) and the
                    // method returns, so this slide advances only from onRequestPermissionsResult.
                    if (!PermissionUtils.hasFineLocationPermission(this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(
                                    new String[]{
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION},
                                    100);
                        }
                        return;
                    }
                    showNextSlide();
                    break;

                case 4:
                    // Overlay permission is granted on a system settings screen rather than in a
                    // prompt, and the return arrives as request 102 in onActivityResult. If the
                    // overlay screen can't be launched, the app's details screen opens with the
                    // same code.
                    if (PermissionUtils.canDrawOverlays(this)) {
                        showNextSlide();
                    } else {
                        try {
                            Intent intent =
                                    new Intent(
                                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getApplicationContext().getPackageName()));
                            startActivityForResult(intent, 102);
                        } catch (Exception ex) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, 102);
                        }
                    }
                    break;

                case 5:

                    // Storage counts as granted when read or write is granted; otherwise the
                    // prompt is shown with request 103.
                    if (hasStoragePermission()) {
                        showNextSlide();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    103);
                        }
                    }
                    break;

                default:
                    showNextSlide();
            }
        } else {
            // The completion flag is saved before MainActivity starts, and finish() removes
            // onboarding from the back stack.
            settings.onBoardingCompleted = Boolean.TRUE;
            settings.save();

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Below API 23 both values stay 0, which equals PERMISSION_GRANTED, and the last clause
     * returns true in any case. From API 23 on, either read or write being granted is enough.
     */
    public final Boolean hasStoragePermission() {
        int permissionReadStorage = 0;
        int permissionWriteStorage = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        return (permissionReadStorage == PackageManager.PERMISSION_GRANTED
                || permissionWriteStorage == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {
            // Request 100 asked for fine and then coarse, so index 0 is fine and index 1 is
            // coarse. An empty grantResults, as from an interrupted request, fails the length
            // check and goes to the else branch.
            if (grantResults.length > 1
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                showNextSlide();
            } else {
                // From API 31 the user can grant only approximate location; coarse granted with
                // fine denied shows a dialog about precise location, whose positive button goes to
                // OpenSettingsListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && grantResults.length > 1
                        && (grantResults[0] != PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED
                )) {

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(R.string.dialog_gps_precise_title);
                    dialogBuilder.setMessage(R.string.dialog_gps_precise_description);

                    dialogBuilder.setNegativeButton(R.string.btn_got_it, null);

                    dialogBuilder.setPositiveButton(R.string.dialog_gps_not_granted_open_settings, new OpenSettingsListener(this));
                    dialogBuilder.show();

                } else {
                    // When no rationale should be shown, for example after a permanent denial, the
                    // app details screen opens with request 101, and onActivityResult checks again
                    // on return.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        openAppSettingsForResult(101);
                    }
                }
            }
        }

        if (requestCode == 103) {
            // Storage follows the same pattern: both permissions granted advances, otherwise the
            // details screen opens with request 104 when no rationale applies.
            if (grantResults.length > 1 &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                showNextSlide();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openAppSettingsForResult(104);
                }
            }
        }
    }

    public void updateNextButtonText() {
        // Slides 1 to 5 are tested before the last-slide test, so each keeps its own label even if
        // it is the last. With seven headers, for example, slide 6 shows Done and slide 0 shows
        // Continue.
        if (currentSlide == 1) {
            nextButton.setText(getString(R.string.onboarding_slide_2_next_button));
        } else if (currentSlide == 2) {
            nextButton.setText(getString(R.string.onboarding_slide_3_next_button));
        } else if (currentSlide == 3) {
            nextButton.setText(getString(R.string.onboarding_slide_4_next_button));
        } else if (currentSlide == 4) {
            nextButton.setText(getString(R.string.onboarding_slide_5_next_button));
        } else if (currentSlide == 5) {
            nextButton.setText(getString(R.string.onboarding_slide_6_next_button));
        } else if (currentSlide == pagerAdapter.headers.length - 1) {
            nextButton.setText(getString(R.string.btn_done));
        } else {
            nextButton.setText(getString(R.string.btn_continue));
        }
    }

    public void showNextSlide() {
        currentSlide++;
        // Smooth-scrolls to the new index, then relabels the button. From slide 4 the index
        // becomes 5, the pager moves to 5, and the recursive call then moves it to 6, so one Next
        // press from slide 4 lands on slide 6.
        viewPager.setCurrentItem(currentSlide, true);
        updateNextButtonText();

        // slide 5 is skipped
        if (currentSlide == 5) {
            showNextSlide();
        }
    }

    /**
     * Opens this app's system details screen; requestCode tells onActivityResult which permission
     * to check again.
     */
    public void openAppSettingsForResult(int requestCode) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not used. After returning from settings, the permission is queried again
        // 500 ms later on a Handler tied to the current thread's looper, and only when it is now
        // granted does handleSlideAction rerun the step for the unchanged slide and advance. If it
        // is still missing, nothing happens until Next is pressed again.
        if (requestCode == 101) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PermissionUtils.hasFineLocationPermission(OnboardingActivity.this)) {
                        handleSlideAction();
                    }
                }
            }, 500);
        }

        if (requestCode == 104) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasStoragePermission()) {
                        handleSlideAction();
                    }
                }
            }, 500);
        }

        // Checks overlay permission again the same way, covering both the overlay screen and the
        // details-screen fallback, since both use request 102.
        if (requestCode == 102) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PermissionUtils.canDrawOverlays(OnboardingActivity.this)) {
                        handleSlideAction();
                    }
                }
            }, 500);
        }
    }
}
