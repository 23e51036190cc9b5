/*
 * Forwards each click to the onboarding activity's handleSlideAction, which holds the slide logic.
 */
package air.StrelkaSD;

import android.view.View;

public class OnboardingNextListener implements View.OnClickListener {

    private final OnboardingActivity activity;

    public OnboardingNextListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleSlideAction();
    }
}
