package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Stand-in for Yandex Mobile Ads' RewardedAd, which is not served here. It loads no ad by itself: a
 * load fails through the ad's event listener with {@link #nextLoadErrorCode} ("no fill" unless a test
 * says otherwise). Only a test makes the next load succeed ({@link #nextLoadFills}), and only a test
 * grants the reward ({@link #deliverReward}) or closes the ad ({@link #dismissShownAd}).
 */
public class RewardedAd {
    /** Test hook: when true, the next load delivers an ad. */
    public static boolean nextLoadFills;
    /** Test hook: the code a failed load reports. */
    public static int nextLoadErrorCode = AdRequestError.NO_FILL;
    private static RewardedAd shownAd;
    private String blockId;
    private RewardedAdEventListener listener;

    public RewardedAd(Context context) {
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        boolean fills = nextLoadFills;
        nextLoadFills = false;
        if (fills) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(new AdRequestError(nextLoadErrorCode));
        }
    }

    public void show() {
        shownAd = this;
        listener.onAdShown();
    }

    /** Test hook: the ad on screen grants its reward. */
    public static void deliverReward() {
        shownAd.listener.onRewarded(new Reward());
    }

    /** Test hook: the user closes the ad on screen. */
    public static void dismissShownAd() {
        RewardedAd ad = shownAd;
        shownAd = null;
        ad.listener.onAdDismissed();
    }
}
