/*
 * Sets up a rewarded ad on the Yandex reward screen once the SDK reports that it has initialized.
 * It keeps the button disabled with the preparing text, creates a RewardedAd with the
 * yandex_ad_code block id and stores it on the activity. It then attaches a
 * RewardUpdateYandexAdEventListener and starts loading.
 */
package air.StrelkaSD;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.rewarded.RewardedAd;

import ads.AdLoader;

public final class YandexInitListener implements InitializationListener, AdLoader.AdCallback {

    /**
     * Holds either the reward screen or an AdLoader; onInitializationCompleted casts it to
     * RewardUpdateYandexActivity, so that callback needs the first constructor.
     */
    private final Object activity;

    public YandexInitListener(RewardUpdateYandexActivity activity) {
        this.activity = activity;
    }

    public YandexInitListener(AdLoader adLoader) {
        this.activity = adLoader;
    }

    @Override
    public void onInitializationCompleted() {
        RewardUpdateYandexActivity yandexActivity = (RewardUpdateYandexActivity) activity;

        yandexActivity.showAdButton.setText(R.string.btn_preparing_for_update);
        yandexActivity.showAdButton.setEnabled(false);

        RewardedAd rewardedAd = new RewardedAd(yandexActivity);
        yandexActivity.rewardedAd = rewardedAd;
        rewardedAd.setBlockId(yandexActivity.getString(R.string.yandex_ad_code));

        AdRequest adRequest = new AdRequest.Builder().build();
        // The event listener is attached before loadAd, so the results of the load reach it.
        yandexActivity.rewardedAd.setRewardedAdEventListener(new RewardUpdateYandexAdEventListener(yandexActivity));
        yandexActivity.rewardedAd.loadAd(adRequest);
    }
}
