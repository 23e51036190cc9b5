/*
 * A click selects direction type 4 in the camera editor and redraws it.
 */
package air.StrelkaSD;

import android.view.View;

public class CamEditorFrontAndRearModeListener implements View.OnClickListener {

    private final CamEditorActivity activity;

    public CamEditorFrontAndRearModeListener(CamEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only updates editor state. CamEditorSaveListener persists dirType.
        activity.dirType = 4;
        // Runs after the assignment, so the redrawn editor shows the new mode.
        activity.refreshUi();
    }
}
