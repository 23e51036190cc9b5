/*
 * Click handler for the reward update screen whose behaviour is fixed by the mode given at
 * construction.
 */
package air.StrelkaSD;

import android.view.View;

import com.google.android.gms.ads.MobileAds;

public final class UpdateClickListener implements View.OnClickListener {
    public final int mode;
    public final RewardUpdateActivity activity;

    public UpdateClickListener(RewardUpdateActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            // Mode 0 disables the button and shows a preparing label, so further clicks cannot
            // start another load, then initializes Mobile Ads; any other mode closes the screen.
            case 0:
                activity.showAdButton.setText(R.string.btn_preparing_for_update);
                activity.showAdButton.setEnabled(false);
                RewardedAdLoader adLoadCallback = new RewardedAdLoader(activity);
                MobileAds.initialize(activity, adLoadCallback);
                break;
            default:
                activity.finish();
                break;
        }
    }
}
