package air.StrelkaSD;

/**
 * Handles callbacks of the shown rewarded ad. The error path and a() both drop the ad and
 * re-enable the button so a new ad can be requested. Only the error path shows a dialog.
 */
public class RewardUpdateAdCallback extends r2.j_2 {
    public final RewardUpdateActivity activity;

    public RewardUpdateAdCallback(RewardUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c() {
    }

    @Override
    public void b(r2.a_2 adError) {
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
    public void a() {
        activity.rewardAd = null;
        activity.showAdButton.setText(R.string.btn_show_ad_and_update);
        activity.showAdButton.setEnabled(true);
    }
}
