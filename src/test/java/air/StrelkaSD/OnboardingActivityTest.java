/*
 * Walks a fresh install through onboarding. MainActivity hands over to OnboardingActivity and
 * finishes, then the test pages through the slides, picks a country and answers Android's
 * permission requests and settings screens itself. It ends by checking the values written to the
 * app_settings preferences and how the next MainActivity loads the chosen country's cameras. The
 * static helpers carry the steps both tests share, in order: firstStart, toLocationSlide, then
 * answerPermissions or slideButton. Progress is read from viewPager's current item: 3 is the
 * location slide, 4 the overlay slide and 6 the last one.
 */
package air.StrelkaSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import app.config.AppSettings;
import radar.cams.CameraDatabase;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    /** A fresh install: the settings singleton reads this test's empty preferences again. */
    @Before
    public void freshInstall() {
        // The AppSettings singleton outlives a single test, so without this reset firstStart could
        // see state left by another test.
        AppSettings.getInstance().loaded = false;
    }

    /**
     * One result per requested permission, in the order of requestedPermissions; the location
     * slide asks for two.
     */
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    /** Starts the launcher activity on a fresh install and returns the onboarding it hands over to. */
    static OnboardingActivity firstStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent handedOver = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), handedOver.getComponent().getClassName());
        // MainActivity finishes itself after handing over, so it is not left on the back stack.
        assertTrue(main.isFinishing());
        // Blocks until the camera database has finished loading before the onboarding screen is
        // built.
        AppTestSupport.waitFor(CameraDatabase.instance::isLoaded);
        return Robolectric.buildActivity(OnboardingActivity.class, handedOver).setup().get();
    }

    /** Android's answer to the last permission request, after the user's choice in its dialog. */
    static void answerPermissions(OnboardingActivity activity, int[] results) {
        // Only the most recent request is answered, and its request code must be 100.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        for (int i = 0; i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                // Granted entries are also granted on the shadow application, so a later
                // permission check inside the activity agrees with the results it is given.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        // Robolectric shows no system permission dialog, so the activity's callback is called
        // directly, as Android would after the user's choice.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The slide button of the slide on show. */
    static Button slideButton(OnboardingActivity activity) {
        // ViewPager keeps neighbouring slides as children too, so the button is chosen by being
        // visible and by carrying the adapter's label for the current position. For example, on
        // position 4 it is the button whose text equals buttonLabels[4].
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            Button button = activity.viewPager.getChildAt(i).findViewById(R.id.slide_button);
            if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals(activity.pagerAdapter.buttonLabels[activity.viewPager.getCurrentItem()])) {
                return button;
            }
        }
        throw new AssertionError("no slide button on slide " + activity.viewPager.getCurrentItem());
    }

    /** Next through welcome and terms, then Belarus in the country dialog. */
    static Button toLocationSlide(OnboardingActivity activity) {
        Button next = activity.findViewById(R.id.btn_next);
        // Two of the three clicks page forward, and the third opens the country dialog.
        next.performClick();
        next.performClick();
        next.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks list row 3, and the positive button confirms the choice; the looper is then
        // drained so the click reaches its listener and the pager lands on slide 3.
        dialog.getListView().performItemClick(null, 3, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, activity.viewPager.getCurrentItem());
        return next;
    }

    @Test
    public void firstStartOnboardsToMainActivityWithTheChosenCountry() {
        OnboardingActivity activity = firstStart();
        Button next = toLocationSlide(activity);

        // Location slide: the system dialog asks for both location permissions; the user grants.
        next.performClick();
        answerPermissions(activity, GRANTED);
        // With both permissions granted the pager moves from slide 3 to slide 4.
        assertEquals(4, activity.viewPager.getCurrentItem());

        // Overlay slide: "Later" skips it, the storage slide is skipped, the last one says Done.
        slideButton(activity).performClick();
        assertEquals(6, activity.viewPager.getCurrentItem());
        // On the last slide the Next button reads btn_done, and clicking it finishes onboarding
        // and starts MainActivity.
        assertEquals(activity.getString(R.string.btn_done), next.getText().toString());
        next.performClick();

        Intent mainIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // These values come from the steps above: by is the country picked in the dialog, and
        // showPopup is false because the overlay slide was passed with its own button.
        SharedPreferences prefs = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("onBoardingCompleted", false));
        assertEquals("by", prefs.getString("dataBaseCountry", ""));
        assertEquals(10, prefs.getInt("alertSpeedingThreshold", 0));
        assertFalse(prefs.getBoolean("showPopup", true));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The new MainActivity loads the by database in the background, and camera 4001 turning up
        // marks that the load has finished.
        AppTestSupport.waitFor(() -> main.dataBase.getCamById(4001) != null);
        // The flag's tag and the info text must reflect the chosen country and the loaded camera
        // count.
        assertEquals("by", main.databaseFlag.getTag());
        assertTrue(main.databaseInfoText.getText().toString().contains(String.valueOf(main.dataBase.getCamCount())));
        assertTrue(main.dataBase.getCamCount() > 0);
        assertFalse(main.isFinishing());
    }

    @Test
    public void permissionSlidesWaitUntilTheSettingsScreensGrant() {
        OnboardingActivity activity = firstStart();
        Button next = toLocationSlide(activity);
        // Back on the location slide must not close onboarding.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Approximate location only: the precise-location dialog, and the slide stays.
        next.performClick();
        // Results follow requestedPermissions: the first denied and the second granted. The slide
        // stays at 3 and a dialog about precise location shows.
        answerPermissions(activity, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog precise = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(precise.isShowing());
        assertEquals(3, activity.viewPager.getCurrentItem());

        // Denied with "don't ask again": the app's settings open; granting there advances on return.
        next.performClick();
        // Two denials in a row lead to the app details settings screen, started for result with
        // request code 101.
        answerPermissions(activity, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(101, settings.requestCode);
        // The permission is granted in the shadow before the result comes back, as if the user
        // allowed it in settings. The result code is CANCELED, so the advance must come from
        // checking the permission, not from the code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // The slide advances through a delayed post, so the looper's clock is moved 500 ms ahead.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(4, activity.viewPager.getCurrentItem());

        // Overlay: the manage-overlay screen opens; allowed there, the slide advances past storage.
        next.performClick();
        ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // Settings.canDrawOverlays now returns true when the activity checks it on return from the
        // overlay screen.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(6, activity.viewPager.getCurrentItem());
        // Granting the overlay permission leaves showPopup true, unlike the first test, where the
        // slide was skipped.
        assertTrue(activity.settings.getShowPopup());
    }
}
