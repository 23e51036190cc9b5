/*
 * Records a down vote on the nearest camera. The camera is added to the local deleted list, which
 * is saved to deleted_cams.json, and an event is posted. The change is then submitted with value
 * -1 and a local count of down votes is incremented.
 */
package air.StrelkaSD;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import radar.cams.CameraDatabase;
import radar.cams.DeletedCamListToken;

import events.CamEvent;

import java.io.File;

import model.DeletedCam;

import app.camera.icons.FileUtils;

public class VoteDownClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public VoteDownClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        int votesDownCount;
        // Ignores clicks when the nearest camera is the one last rated, so one camera cannot be
        // voted on twice in a row.
        if (activity.lastRatedCamId == activity.lastNearestCamId)
            return;
        activity.fadeOutCamButtons(250);
        activity.lastRatedCamId = activity.lastNearestCamId;
        CameraDatabase dataBase = activity.dataBase;
        // The deleted list stores the id after any recorded id change is resolved, while the
        // change submitted below uses the unresolved id.
        int uniqueId = dataBase.hasIdChange(activity.lastRatedCamId) ? dataBase.resolveIdChange(activity.lastRatedCamId) :  activity.lastRatedCamId;
        dataBase.deletedCams.add(new DeletedCam(uniqueId));
        // The file is written while holding the database's monitor, so it does not overlap other
        // code that synchronizes on the same object.
        synchronized (dataBase) {
            FileUtils.writeFile(new File(MainApplication.appContext.getFilesDir(), "deleted_cams.json"),
                    new com.google.gson.Gson().toJson(dataBase.deletedCams, new DeletedCamListToken(dataBase).getType()));
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new CamEvent(dataBase.cams.size(), 0, (byte) 4));
        activity.dataBase.submitCamChange(activity.lastRatedCamId, -1, activity.settings.getAppId(), activity.settings.getUserToken(), activity.settings.getUseBetaServer());
        SharedPreferences prefs = MainApplication.appContext.getSharedPreferences("trips_stat", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A missing key counts as 0, so the first down vote stores 1.
        votesDownCount = prefs.getInt("votesDownCount", 0) + 1;
        editor.putInt("votesDownCount", votesDownCount);
        editor.apply();
        activity.showSnackbar(activity.getString(R.string.toast_vote_counted), activity.getResources().getColor(R.color.colorAccent));
    }
}
