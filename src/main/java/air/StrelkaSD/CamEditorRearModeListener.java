/*
 * Sets the camera editor's direction type to 3 and redraws the editor; the front-mode button sets
 * 1.
 */
package air.StrelkaSD;

import android.view.View;

public class CamEditorRearModeListener implements View.OnClickListener {

    private final CamEditorActivity activity;

    public CamEditorRearModeListener(CamEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dirType = 3;
        activity.refreshUi();
    }
}
