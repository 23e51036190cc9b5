/*
 * Once the Mobile Ads SDK finishes initializing, builds an ad request and starts loading a
 * rewarded ad for the reward update screen; RewardUpdateAdListener receives the load result.
 */
package air.StrelkaSD;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RewardedAdLoader implements OnInitializationCompleteListener {
    public final RewardUpdateActivity activity;

    public RewardedAdLoader(RewardUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Registers one device as a test device, so requests from that device receive test ads.
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = adRequestBuilder.build();
        // The ad unit id is read from the app's string resources.
        String adUnitId = activity.getString(R.string.admob_rewarded_ad_code);
        RewardUpdateAdListener adLoadCallback = new RewardUpdateAdListener(activity);
        RewardedAd.load(activity, adUnitId, adRequest, adLoadCallback);
    }
}
