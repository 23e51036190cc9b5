package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for Google Mobile Ads' RewardedAd, which is not served here. It loads no ad by itself: a
 * load fails through the caller's callback with {@link #nextLoadErrorCode} ("no fill" unless a test
 * says otherwise). Only a test delivers an ad ({@link #nextLoadResult}), and only a test grants the
 * reward ({@link #deliverReward}) or closes the ad ({@link #dismissShownAd}).
 */
public class RewardedAd {
    /** Test hook: the ad the next load delivers; while null, a load fails. */
    public static RewardedAd nextLoadResult;
    /** Test hook: the code a failed load reports. */
    public static int nextLoadErrorCode = LoadAdError.ERROR_CODE_NO_FILL;
    private static RewardedAd shownAd;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnUserEarnedRewardListener rewardListener;

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        RewardedAd ad = nextLoadResult;
        nextLoadResult = null;
        if (ad == null) {
            loadCallback.onAdFailedToLoad(new LoadAdError(nextLoadErrorCode));
        } else {
            loadCallback.onAdLoaded(ad);
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        rewardListener = listener;
        shownAd = this;
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
        }
    }

    /** Test hook: the ad on screen grants its reward. */
    public static void deliverReward() {
        shownAd.rewardListener.onUserEarnedReward(new RewardItem());
    }

    /** Test hook: the user closes the ad on screen. */
    public static void dismissShownAd() {
        RewardedAd ad = shownAd;
        shownAd = null;
        if (ad.fullScreenContentCallback != null) {
            ad.fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
