/*
 * Raises the camera editor's speed by one step and redraws the editor.
 */
package air.StrelkaSD;

import android.view.View;

public class CamEditorIncrementListener implements View.OnClickListener {

    private final CamEditorActivity activity;

    public CamEditorIncrementListener(CamEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.speed += 10;
        // The speed wraps past 130 and skips 10, so 130 goes to 140 and becomes 0, and 0 goes to
        // 10 and becomes 20.
        if (activity.speed > 130) activity.speed = 0;
        if (activity.speed == 10) activity.speed = 20;

        activity.refreshUi();
    }
}
