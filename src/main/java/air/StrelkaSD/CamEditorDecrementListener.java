/*
 * Lowers the camera editor's speed by one step and redraws the editor.
 */
package air.StrelkaSD;

import android.view.View;

public class CamEditorDecrementListener implements View.OnClickListener {

    private final CamEditorActivity activity;

    public CamEditorDecrementListener(CamEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.speed -= 10;
        // The speed steps down by 10 but skips 10, so 20 goes to 0, and 0 goes to -10 and wraps to
        // 130.
        if (activity.speed == 10) activity.speed = 0;
        if (activity.speed < 0) activity.speed = 130;

        activity.refreshUi();
    }
}
