/*
 * Robolectric tests drive the reward-update screen through its two intent extras and the static
 * switches on RewardedAd. Each case builds a live activity with open, clicks one of its buttons
 * and then reads whether it is finishing, its result intent, the activity it started or the latest
 * dialog. The RewardedAd switches are read by the load that showAdButton starts, so each one is
 * set just before that click.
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

import com.yandex.mobile.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RewardUpdateYandexActivityTest {

    /**
     * Builds the screen with the "isDataBaseOutDated" and "isSkipAllowed" extras; setup() runs the
     * activity through create, start and resume, so its views and listeners are ready for clicks.
     */
    private static RewardUpdateYandexActivity open(boolean outdated, boolean skipAllowed) {
        Intent intent = new Intent().putExtra("isDataBaseOutDated", outdated).putExtra("isSkipAllowed", skipAllowed);
        return Robolectric.buildActivity(RewardUpdateYandexActivity.class, intent).setup().get();
    }

    @Test
    public void resumedScreenShowsWhatTheExtrasChoose() {
        // Outdated data with skipping allowed should give the short outdated text, a visible skip
        // button and a hidden pro button.
        RewardUpdateYandexActivity screen = open(true, true);
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.reward_update_activity_main_text_outdated_short), screen.updateText.getText().toString());
        assertEquals(View.VISIBLE, screen.skipUpdateButton.getVisibility());
        assertEquals(View.GONE, screen.buyProButton.getVisibility());
        // Skipping only closes the screen; this case asserts no result code.
        screen.skipUpdateButton.performClick();
        assertTrue(screen.isFinishing());

        // With both extras false, the long main text shows, there is no skip button, and the pro
        // button opens AboutProActivity.
        screen = open(false, false);
        assertEquals(screen.getString(R.string.reward_update_activity_main_text), screen.updateText.getText().toString());
        assertEquals(View.GONE, screen.skipUpdateButton.getVisibility());
        screen.buyProButton.performClick();
        assertEquals(AboutProActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadResultsAndRewardReturnTheResultOrShowError() {
        RewardUpdateYandexActivity screen = open(true, false);
        // Load error code 4 still ends the screen with RESULT_OK and the reward-earned result, so
        // this failure is handled like an earned reward.
        RewardedAd.nextLoadErrorCode = 4;
        screen.showAdButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("RESULT_CODE_REWARD_EARNED", shadowOf(screen).getResultIntent().getStringExtra("result"));

        screen = open(true, false);
        // A filled load keeps the screen open until deliverReward fires the reward callback; only
        // then does it finish with the reward result.
        RewardedAd.nextLoadFills = true;
        screen.showAdButton.performClick();
        assertFalse(screen.isFinishing());
        RewardedAd.deliverReward();
        assertTrue(screen.isFinishing());
        assertEquals("RESULT_CODE_REWARD_EARNED", shadowOf(screen).getResultIntent().getStringExtra("result"));

        screen = open(true, false);
        // Error code 3 does not finish the screen: it shows the download error dialog and leaves
        // showAdButton enabled, so the ad can be requested again.
        RewardedAd.nextLoadErrorCode = 3;
        screen.showAdButton.performClick();
        assertFalse(screen.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.database_download_error_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(screen.showAdButton.isEnabled());
    }
}
