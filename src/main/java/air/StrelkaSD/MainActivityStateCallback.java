/*
 * Applies the result of a session check to the main activity's settings. A valid session stores
 * rating, name and pro flags; an invalid one clears the user through resetUser. Errors change
 * nothing.
 */
package air.StrelkaSD;

import app.data.SyncQueueManager;

public class MainActivityStateCallback implements SyncQueueManager.SessionCallback {
    public final MainActivity activity;

    public MainActivityStateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(boolean sessionState, String name, int rating, boolean isPro, boolean isSuperAdmin) {
        if (sessionState) {
            activity.settings.setUserRating(rating);
            activity.settings.userName = name;
            activity.settings.save();
            // Pro flags are set after save, through their own setter.
            activity.settings.setUserProFlags(isPro, isSuperAdmin);
        } else {
            activity.settings.resetUser();
        }
    }

    @Override
    public void onError(int errorType, String errorMessage) {}
}
