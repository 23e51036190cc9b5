/*
 * Receives the ambush list from the API, stores it on the CameraDatabase held in
 * SyncQueueManager.store, and announces the change on the default EventBus. Transport failures and
 * non-success replies are only logged.
 */
package app.data;

import android.util.Log;

import events.CamEvent;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import radar.cams.CameraDatabase;

import org.greenrobot.eventbus.EventBus;

public class AmbushesCallback implements Callback {
    public final SyncQueueManager manager;

    public AmbushesCallback(SyncQueueManager aController) {
        manager = aController;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("GPS_Antiradar", "API:getAmbushesFromServer Request Failure, message: " + e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // string() reads the whole body and releases it, so the body can be read only once.
            String json = response.body().string();

            // store must be a CameraDatabase; any other AmbushStore makes this cast throw.
            CameraDatabase store = (CameraDatabase)manager.store;
            store.globalAmbushes = store.parseCamsJson(json);
            // A reply that parses to nothing still leaves a non-null empty list, so readers of
            // globalAmbushes need no null check.
            if (store.globalAmbushes == null) {
                store.globalAmbushes = new ArrayList<>();
            }

            // The event carries the current camera count, 0 and kind 3. The count is taken from
            // cams, not from the ambushes just stored.
            EventBus.getDefault().post(new CamEvent(store.cams.size(), 0, (byte)3));
        } else {
            // The failure body is read only for the log, and globalAmbushes keeps its previous
            // value.
            Log.e("GPS_Antiradar", "API:getAmbushesFromServer Response not success, message: " + response.body().string());
        }
    }
}
