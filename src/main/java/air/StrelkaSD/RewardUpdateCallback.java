package air.StrelkaSD;

import rewards.RewardCallback;

/**
 * Keeps a reference to the reward update screen for this callback.
 */
public class RewardUpdateCallback implements RewardCallback {

    private final RewardUpdateActivity activity;

    public RewardUpdateCallback(RewardUpdateActivity activity) {
        this.activity = activity;
    }
}
