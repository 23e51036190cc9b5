/*
 * Checks RewardUpdateActivity: its extras isDataBaseOutDated and isSkipAllowed choose the text and
 * which buttons show. The outcome of the rewarded ad is steered through static members of
 * RewardedAd: nextLoadErrorCode, nextLoadResult and deliverReward. The screen's result is fed back
 * to a MainActivity, which then downloads the database and reports it in a snackbar. A local
 * backend runs for every test, and onBoardingCompleted is set so MainActivity opens its own screen
 * instead of handing over to onboarding.
 */
package air.StrelkaSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.google.android.gms.ads.rewarded.RewardedAd;

import app.config.AppSettings;

import backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class RewardUpdateActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppSettings.getInstance().onBoardingCompleted = true;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static RewardUpdateActivity open(Intent intent) {
        return Robolectric.buildActivity(RewardUpdateActivity.class, intent).setup().get();
    }

    private static Intent extras(boolean outdated, boolean skipAllowed) {
        // Only extras are set; buildActivity supplies the component.
        return new Intent().putExtra("isDataBaseOutDated", outdated).putExtra("isSkipAllowed", skipAllowed);
    }

    @Test
    public void extrasChooseTextAndButtons() {
        // Outdated without skip: the outdated text, Buy Pro shown and Skip hidden.
        RewardUpdateActivity screen = open(extras(true, false));
        assertEquals(screen.getString(R.string.reward_update_activity_main_text_outdated), screen.updateText.getText().toString());
        assertEquals(View.VISIBLE, screen.buyProButton.getVisibility());
        assertEquals(View.GONE, screen.skipUpdateButton.getVisibility());

        // Outdated with skip allowed: the short text, Buy Pro hidden and Skip finishing the
        // screen.
        screen = open(extras(true, true));
        assertEquals(screen.getString(R.string.reward_update_activity_main_text_outdated_short), screen.updateText.getText().toString());
        assertEquals(View.GONE, screen.buyProButton.getVisibility());
        screen.skipUpdateButton.performClick();
        assertTrue(screen.isFinishing());

        // Not outdated: the plain text, with Buy Pro opening the market details page for the id in
        // the string resource.
        screen = open(extras(false, false));
        assertEquals(screen.getString(R.string.reward_update_activity_main_text), screen.updateText.getText().toString());
        screen.buyProButton.performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=" + screen.getString(R.string.url_market_gps_antiradar_pro), market.getDataString());
    }

    @Test
    public void failedLoadReturnsResultAndMainActivityDownloadsDatabase() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing in this edition opens the screen: the test does, the way the free edition did.
        main.startActivityForResult(new Intent(main, RewardUpdateActivity.class).putExtra("isDataBaseOutDated", true), 101);
        // Recorded with request code 101, the intent the screen is built from is the one that
        // result will be matched against.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        RewardUpdateActivity screen = open(started);

        // A load error code of 3 makes the screen finish at once with RESULT_OK rather than show
        // an error.
        RewardedAd.nextLoadErrorCode = 3;
        screen.showAdButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Returning that result makes MainActivity show a progress dialog, which is set to null
        // once the download ends.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(main.progressDialog.isShowing());
        AppTestSupport.waitFor(() -> main.progressDialog == null);
        TextView snackbar = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.database_updated_successfully), snackbar.getText().toString());
    }

    @Test
    public void rewardReturnsResultAndNetworkFailureShowsError() {
        RewardUpdateActivity screen = open(extras(true, false));
        // A successful load keeps the screen open until deliverReward fires; it then finishes with
        // RESULT_CODE_REWARD_EARNED in the result extra.
        RewardedAd.nextLoadResult = new RewardedAd();
        screen.showAdButton.performClick();
        assertFalse(screen.isFinishing());
        RewardedAd.deliverReward();
        assertTrue(screen.isFinishing());
        assertEquals("RESULT_CODE_REWARD_EARNED", shadowOf(screen).getResultIntent().getStringExtra("result"));

        screen = open(extras(true, false));
        // An error code of 2 keeps the screen open, shows the download-error dialog and leaves the
        // ad button enabled for another try.
        RewardedAd.nextLoadErrorCode = 2;
        screen.showAdButton.performClick();
        assertFalse(screen.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.database_download_error_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(screen.showAdButton.isEnabled());
    }
}
