/*
 * Bridges the Google Mobile Ads reward event to the activity result of the reward screen.
 */
package air.StrelkaSD;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Returns the earned reward to the screen's caller and closes the screen.
 */
public class RewardUpdateCallback implements OnUserEarnedRewardListener {

    private final RewardUpdateActivity activity;

    public RewardUpdateCallback(RewardUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // The reward item is not read; the caller gets only RESULT_OK and a "result" extra holding
        // the text RESULT_CODE_REWARD_EARNED.
        Intent intent = new Intent();
        intent.putExtra("result", "RESULT_CODE_REWARD_EARNED");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
