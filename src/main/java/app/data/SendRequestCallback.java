package app.data;

import android.util.Log;

import air.StrelkaSD.MainApplication;

import app.camera.icons.FileUtils;

import model.CamRecord;
import model.CameraZone;
import model.SyncItem;

import java.io.File;
import java.io.IOException;

import k7.b0_2;
import k7.d_2;
import k7.e_2;

import l6.i_2;
import l6.r_2;

import radar.cams.CameraDatabase;
import radar.cams.IdChangeListToken;

/**
 * Handles the reply for one queued item. That item is still the queue head, because busy keeps
 * sends one at a time and new items go to the tail.
 */
public class SendRequestCallback implements e_2 {
    public final SyncQueueManager manager;
    public final SyncItem item;
    public final i_2 parser;

    public SendRequestCallback(SyncQueueManager aController, SyncItem aItem, i_2 aGson) {
        manager = aController;
        item = aItem;
        parser = aGson;
    }

    @Override
    public void b(d_2 call, IOException e) {
        Log.e("GPS_Antiradar", "API:sendRequest Request Failure, message: " + e.toString());

        // Add inner handler delay for a minute, remove other handlers to prevent duplicating
        manager.busy = false;
        manager.handler.removeCallbacks(manager.syncRunnable);
        // 60 000 ms; the item stays at the head and is retried first.
        manager.handler.postDelayed(manager.syncRunnable, 1000 * 60);
    }

    @Override
    public void a(d_2 call, b0_2 response) {
        if (response.i()) {
            String json = response.g.T();

            // Creation replies carry the server oid, which replaces the local id.
            if (item.type == 1) { // add camera
                r_2 parsed = parser.b(json, r_2.class);

                int realId = -1;

                if (parsed.t("result") != null && parsed.t("result").m().t("oid") != null)
                    realId = parsed.t("result").m().t("oid").k();

                int markerId = item.camRecord.id;

                // If no oid came back, nothing is remapped, but the item is still removed.
                if (realId != -1) {
                    // save new marker id to camera list
                    CameraDatabase database = (CameraDatabase)manager.store;
                    CamRecord camera = database.findById(markerId);
                    if (camera != null) {
                        camera.id = realId;
                    }
                    // The change is recorded even when the camera is no longer in the list, and
                    // the whole list is rewritten to id_changes.json.
                    database.idChanges.add(new IdChange(markerId, realId));
                    database.refresh();
                    FileUtils.writeFile(new File(MainApplication.context.getFilesDir(), "id_changes.json"),
                            new i_2().g(database.idChanges, new IdChangeListToken(database).b));
                }
            }

            manager.removeHeadAndContinue();
        } else {
            // result code != 200, iterate again after minute
            Log.e("GPS_Antiradar", "API:sendRequest Response not success, message: " + response.g.T());

            manager.busy = false;

            manager.handler.removeCallbacks(manager.syncRunnable);
            // Same one-minute retry as a transport failure; the item is kept.
            manager.handler.postDelayed(manager.syncRunnable, 1000 * 60);
        }
    }
}
