/*
 * Updates the user profile when a session request finishes. For a registered user it stores the
 * name, rating and pro flags; otherwise it resets the user. It then refreshes the profile screen
 * and dismisses the progress dialog on the UI thread. An error only dismisses the progress dialog.
 */
package air.StrelkaSD;

import app.data.SyncQueueManager;

public class ProfileSaveCallback implements SyncQueueManager.SessionCallback {

    private final ProfileActivity activity;

    public ProfileSaveCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(boolean userRegistered, String userName, int userRating,
                         boolean gpsAntiradarPro, boolean appPro) {
        // The name is saved before the rating and flags are set. For an unregistered user,
        // resetUser replaces all of them.
        if (userRegistered) {
            activity.userProfile.userName = userName;
            activity.userProfile.save();

            activity.userProfile.setUserRating(userRating);
            activity.userProfile.setUserProFlags(gpsAntiradarPro, appPro);
        } else {
            activity.userProfile.resetUser();
        }

        // The view is touched only while ProfileActivity is active. The update and the dismissal
        // are both queued on the UI thread.
        if (ProfileActivity.isActive) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateProfileView();
                    ProfileActivity.dismissProgressDialog(ProfileSaveCallback.this.activity);
                }
            });
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The profile is left as it was. This call is not guarded by isActive and is not moved to
        // the UI thread.
        ProfileActivity.dismissProgressDialog(activity);
    }
}
