/*
 * Click handler for the Yandex reward screen. Mode 0 disables the show-ad button, shows the
 * preparing text and starts Yandex Mobile Ads initialization; any other mode closes the screen.
 */
package air.StrelkaSD;

import android.view.View;

import com.yandex.mobile.ads.common.MobileAds;

public final class RewardUpdateYandexClickListener implements View.OnClickListener {

    private final int mode;

    private final RewardUpdateYandexActivity activity;

    public RewardUpdateYandexClickListener(RewardUpdateYandexActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                activity.showAdButton.setText(R.string.btn_preparing_for_update);
                activity.showAdButton.setEnabled(false);

                // The rewarded ad is created and loaded later, in
                // YandexInitListener.onInitializationCompleted, once the SDK reports that
                // initialization has finished.
                MobileAds.initialize(activity,
                        new YandexInitListener(activity));
                return;
            default:
                activity.finish();
                return;
        }
    }
}
