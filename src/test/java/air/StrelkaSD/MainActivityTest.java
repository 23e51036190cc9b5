/*
 * Launches MainActivity under Robolectric and checks the idle screen: camera count, update date
 * and flag of the bundled database, and the update button with its badge. Without onboarding
 * marked done, the screen hands over to OnboardingActivity. The update test swaps in a one-camera
 * cache. It then presses the button once with the backend stopped and once with it running.
 * freshStores clears the loaded flags of the shared settings and database before each test.
 */
package air.StrelkaSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import app.config.AppSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import radar.cams.CameraDatabase;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStores() {
        AppSettings.INSTANCE.loaded = false;
        CameraDatabase.instance.loaded = false;
    }

    MainActivity launchOnboarded() {
        // Set on the settings object before the screen is built, which keeps it from handing over
        // to onboarding.
        AppSettings.getInstance().onBoardingCompleted = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The count appears only after the background load, so the test waits for the text.
        AppTestSupport.waitFor(() -> activity.databaseInfoText.length() > 0);
        return activity;
    }

    @Test
    public void idleScreenShowsTheDatabaseCountDateAndFlag() {
        // Formatted with the pattern the screen prints and stored under the key it reads for
        // cams_ru.json. commit() writes it before the activity starts.
        String date = new SimpleDateFormat("HH:mm dd-MM-yyyy").format(new Date());
        app.getSharedPreferences("database_meta", 0).edit().putString("loadingDateOfFilecams_ru.json", date).commit();
        MainActivity activity = launchOnboarded();

        assertEquals("The database contains\n6 speed cameras and other objects", activity.databaseInfoText.getText().toString());
        assertEquals("Updated at " + date, activity.databaseLoadingDateText.getText().toString());
        // getCreatedFromResId tells which drawable the flag was made from.
        assertEquals(R.drawable.flag_ru, shadowOf(activity.databaseFlag.getDrawable()).getCreatedFromResId());
        assertEquals("Update database", activity.leftButton.getText().toString());
        // No badge here, where a loading date was stored; the next test, with none, shows it.
        assertEquals(View.GONE, activity.badgeLeft.getVisibility());
        assertEquals(View.GONE, activity.camLikeButton.getVisibility());
    }

    @Test
    public void updateDatabaseDownloadsFromTheBackendOrShowsTheError() throws Exception {
        // An older cache with one camera that was never updated.
        try (BufferedReader bundled = new BufferedReader(new InputStreamReader(app.getAssets().open("database/cams_ru.json"), StandardCharsets.UTF_8))) {
            String header = bundled.readLine(), first = bundled.readLine();
            // Keeps the asset's first line as header and its second as the only camera. The
            // trailing comma is removed and the array and object are closed, so the cache holds
            // one camera.
            Files.writeString(new File(app.getFilesDir(), "cams_ru.json").toPath(), header + "\n" + first.replaceAll(",$", "") + "\n]}\n");
        }
        MainActivity activity = launchOnboarded();
        assertEquals("The database contains\n1 speed cameras and other objects", activity.databaseInfoText.getText().toString());
        // No loading date is stored for this cache, so the screen reports it as never updated and
        // shows the badge.
        assertEquals("The database has not been updated", activity.databaseLoadingDateText.getText().toString());
        assertEquals(View.VISIBLE, activity.badgeLeft.getVisibility());

        // Started and at once stopped, so the download finds no backend and ends in the error
        // message.
        AppTestSupport.startBackend().stop();
        activity.leftButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The error is shown in the dialog held in permissionDialog once the background download
        // has failed.
        AppTestSupport.waitFor(() -> activity.permissionDialog != null);
        assertEquals("The database could not be downloaded. Check the connection and try again.",
                ((TextView) activity.permissionDialog.findViewById(android.R.id.message)).getText().toString());
        activity.permissionDialog.dismiss();

        // With the backend running again, the same button loads the full six-camera database.
        AppTestSupport.startBackend();
        activity.leftButton.performClick();
        AppTestSupport.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("The database contains\n6 speed cameras and other objects", activity.databaseInfoText.getText().toString());
        assertTrue(activity.databaseLoadingDateText.getText().toString().startsWith("Updated at "));
        assertEquals("The database was updated successfully",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void withoutOnboardingHandsOverToOnboarding() {
        // Nothing marks onboarding as done, so the screen starts OnboardingActivity and finishes
        // itself.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(OnboardingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
