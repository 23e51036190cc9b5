/*
 * Records an up vote on the nearest camera by submitting a +1 change to the database and counting
 * it in the trips_stat preferences.
 */
package air.StrelkaSD;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class VoteUpClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public VoteUpClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        int votesUpCount;
        // Returns early when the nearest camera was the last one rated, so one camera cannot get
        // two votes in a row.
        if (activity.lastRatedCamId == activity.lastNearestCamId)
            return;
        activity.fadeOutCamButtons(250);
        activity.lastRatedCamId = activity.lastNearestCamId;
        activity.dataBase.submitCamChange(activity.lastRatedCamId, 1, activity.settings.getAppId(), activity.settings.getUserToken(), activity.settings.getUseBetaServer());
        SharedPreferences prefs = MainApplication.appContext.getSharedPreferences("trips_stat", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Starts from 0 when no count is stored yet; apply writes the new value asynchronously.
        votesUpCount = prefs.getInt("votesUpCount", 0) + 1;
        editor.putInt("votesUpCount", votesUpCount);
        editor.apply();
        activity.showSnackbar(activity.getString(R.string.toast_vote_counted), activity.getResources().getColor(R.color.colorAccent));
    }
}
