/*
 * Closes the camera editor by finishing its activity when the bound view is clicked; nothing is
 * saved here.
 */
package air.StrelkaSD;

import android.view.View;

public class CamEditorCloseClickListener implements View.OnClickListener {
    public final CamEditorActivity activity;

    public CamEditorCloseClickListener(CamEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
