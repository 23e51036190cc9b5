package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' RewardItem (not served here): the reward a rewarded ad grants; the
 * app reads none of its members.
 */
public class RewardItem {
}
