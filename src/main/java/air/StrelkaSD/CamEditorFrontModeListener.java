/*
 * Sets the camera editor's direction type to 1 and redraws the editor; the rear-mode button sets
 * 3.
 */
package air.StrelkaSD;

import android.view.View;

public class CamEditorFrontModeListener implements View.OnClickListener {

    private final CamEditorActivity activity;

    public CamEditorFrontModeListener(CamEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dirType = 1;
        activity.refreshUi();
    }
}
