package app.data;

import android.util.Log;

import events.CamEvent;

import java.io.IOException;
import java.util.ArrayList;

import k7.b0_2;
import k7.d_2;
import k7.e_2;

import radar.cams.CameraDatabase;

import v7.b_2;

/**
 * Replaces the ambush list on CameraDatabase from the response. Failures are only logged and keep
 * the old list.
 */
public class AmbushesCallback implements e_2 {
    public final SyncQueueManager manager;

    public AmbushesCallback(SyncQueueManager aController) {
        manager = aController;
    }

    @Override
    public void b(d_2 call, IOException e) {
        Log.e("GPS_Antiradar", "API:getAmbushesFromServer Request Failure, message: " + e.toString());
    }

    @Override
    public void a(d_2 call, b0_2 response) {
        if (response.i()) {
            String json = response.g.T();

            CameraDatabase store = (CameraDatabase)manager.store;
            store.ambushes = store.parseAmbushes(json);
            // A parse that yields null leaves an empty list, never null.
            if (store.ambushes == null) {
                store.ambushes = new ArrayList<>();
            }

            // Event kind 3 signals that ambushes were refreshed.
            b_2.b().f(new CamEvent(store.cams.size(), 0, (byte)3));
        } else {
            Log.e("GPS_Antiradar", "API:getAmbushesFromServer Response not success, message: " + response.g.T());
        }
    }
}
