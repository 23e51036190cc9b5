package air.StrelkaSD;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Handles callbacks of the shown rewarded ad. The error path and dismissal both drop the ad and
 * re-enable the button so a new ad can be requested. Only the error path shows a dialog.
 */
public class RewardUpdateAdCallback extends FullScreenContentCallback {
    public final RewardUpdateActivity activity;

    public RewardUpdateAdCallback(RewardUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        RewardUpdateActivity.showErrorAlertDialog(activity,
            activity.getString(R.string.database_download_error_title),
            activity.getString(R.string.database_download_error_message),
            activity.getString(R.string.btn_close)
        );

        activity.rewardAd = null;
        activity.showAdButton.setText(R.string.btn_show_ad_and_update);
        activity.showAdButton.setEnabled(true);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.rewardAd = null;
        activity.showAdButton.setText(R.string.btn_show_ad_and_update);
        activity.showAdButton.setEnabled(true);
    }
}
