/*
 * Blocks touch input on any view it is set on: returning true reports each event as handled, so
 * the view's own touch handling does not run.
 */
package air.StrelkaSD;

import android.view.MotionEvent;
import android.view.View;

public class OnboardingTouchBlocker implements View.OnTouchListener {

    public OnboardingTouchBlocker(OnboardingActivity activity) {

    }

    @Override
    public boolean onTouch(View v,
                           MotionEvent event) {

        // consume every touch event
        return true;
    }
}
