/*
 * Receives the result of loading a rewarded ad for RewardUpdateActivity. A loaded ad is stored,
 * given a RewardUpdateAdCallback and shown at once if the screen is active; otherwise it is
 * dropped and the button is re-enabled. A failed load clears the ad. While the screen is active,
 * the error code then decides between finishing with a reward result and showing an error.
 */
package air.StrelkaSD;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardUpdateAdListener extends RewardedAdLoadCallback {
    public final RewardUpdateActivity activity;

    public RewardUpdateAdListener(RewardUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        activity.rewardAd = rewardedAd;
        if (RewardUpdateActivity.isActive) {
            rewardedAd.setFullScreenContentCallback(new RewardUpdateAdCallback(activity));
            if (activity.rewardAd != null) {
                activity.rewardAd.show(activity, new RewardUpdateCallback(activity));
            }
        } else {
            // An inactive screen cannot show the ad, so the ad is discarded and the button
            // restored for a later request.
            activity.rewardAd = null;
            activity.showAdButton.setText(R.string.btn_show_ad_and_update);
            activity.showAdButton.setEnabled(true);
        }
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError error) {
        // Handle the error.
        activity.rewardAd = null;

        if (RewardUpdateActivity.isActive) {
            // Any code other than 2 finishes the screen with RESULT_OK and the reward result, the
            // same as an earned reward. Only code 2 keeps the user here, with an error dialog and
            // a re-enabled button.
            if (error.getCode() != 2) {
                Intent intent = new Intent();
                intent.putExtra("result", "RESULT_CODE_REWARD_EARNED");
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                RewardUpdateActivity.showErrorAlertDialog(activity,
                    activity.getString(R.string.database_download_error_title),
                    activity.getString(R.string.database_download_error_message),
                    activity.getString(R.string.btn_close)
                );
                activity.showAdButton.setText(R.string.btn_show_ad_and_update);
                activity.showAdButton.setEnabled(true);
            }
        }
    }
}
