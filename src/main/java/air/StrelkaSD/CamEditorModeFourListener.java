package air.StrelkaSD;

import android.view.View;

public class CamEditorModeFourListener implements View.OnClickListener {

    private final CamEditorActivity activity;

    public CamEditorModeFourListener(CamEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only updates editor state. CamEditorSaveListener persists dirType.
        activity.dirType = 4;
        activity.refreshUi();
    }
}
