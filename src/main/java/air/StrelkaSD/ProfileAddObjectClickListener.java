/*
 * A click asks the server for a quick-login token and passes the reply to
 * ProfileMapAddObjectCallback.
 */
package air.StrelkaSD;

import android.view.View;

public class ProfileAddObjectClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    @Override
    public void onClick(View view) {
        // Shows progress before the request. ProfileMapAddObjectCallback dismisses it whichever
        // way the request ends.
        activity.showProgressDialog();
        // The app id, user token and beta-server flag are read from userProfile at the moment of
        // the click.
        activity.serverApi.requestQuickLoginToken(new ProfileMapAddObjectCallback(activity, activity), activity.userProfile.getAppId(), activity.userProfile.getUserToken(), activity.userProfile.getUseBetaServer());
    }

    public ProfileAddObjectClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
}
