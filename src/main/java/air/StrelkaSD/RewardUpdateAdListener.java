package air.StrelkaSD;

import android.app.Activity;
import android.content.Intent;

public class RewardUpdateAdListener extends e3.b_2 {
    public final RewardUpdateActivity activity;

    public RewardUpdateAdListener(RewardUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object ad) {
        final e3.a_2 rewardedAd = (e3.a_2) ad;
        activity.rewardAd = rewardedAd;
        if (RewardUpdateActivity.isActive) {
            rewardedAd.a(new RewardUpdateAdCallback(activity));
            if (activity.rewardAd != null) {
                Activity activityContext = activity;
                activity.rewardAd.b(activityContext, new RewardUpdateCallback(activity));
            }
        } else {
            activity.rewardAd = null;
            activity.showAdButton.setText(R.string.btn_show_ad_and_update);
            activity.showAdButton.setEnabled(true);
        }
    }

    @Override
    public void a(final r2.k_2 error) {
        // Handle the error.
        activity.rewardAd = null;

        if (RewardUpdateActivity.isActive) {
            if (error.a != 2) {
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
