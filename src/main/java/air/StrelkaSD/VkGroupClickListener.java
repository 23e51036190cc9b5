/*
 * Opens the URL held in the VKontakte group string resource through the main activity's openUrl.
 * The clicked view is ignored.
 */
package air.StrelkaSD;

import android.view.View;

public class VkGroupClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public VkGroupClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openUrl(activity.getString(R.string.url_vkontakte_group));
    }

}
