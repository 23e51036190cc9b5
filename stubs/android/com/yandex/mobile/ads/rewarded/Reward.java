package com.yandex.mobile.ads.rewarded;

/**
 * Stand-in for Yandex Mobile Ads' Reward (not served here): the reward a rewarded ad grants; the app
 * reads none of its members.
 */
public class Reward {
}
