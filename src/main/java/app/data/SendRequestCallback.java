/*
 * Completes the send of the SyncItem at the head of SyncQueueManager's queue. A successful HTTP
 * reply removes that item and moves on to the next one. For a camera creation it first swaps the
 * camera's local id for the oid assigned by the server and records the change in id_changes.json.
 * A transport failure or non-success status leaves the item at the head, clears busy and schedules
 * syncRunnable again.
 */
package app.data;

import android.util.Log;

import air.StrelkaSD.MainApplication;

import app.camera.icons.FileUtils;

import model.CamRecord;
import model.IdChange;
import model.SyncItem;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import radar.cams.CameraDatabase;
import radar.cams.IdChangeListToken;

public class SendRequestCallback implements Callback {
    public final SyncQueueManager manager;
    /**
     * The item this call sent. It is meant to still be queue.get(0) when the reply arrives.
     */
    public final SyncItem item;
    public final Gson parser;

    public SendRequestCallback(SyncQueueManager aController, SyncItem aItem, Gson aGson) {
        manager = aController;
        item = aItem;
        parser = aGson;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("GPS_Antiradar", "API:sendRequest Request Failure, message: " + e.toString());

        // Add inner handler delay for a minute, remove other handlers to prevent duplicating
        manager.busy = false;
        manager.handler.removeCallbacks(manager.syncRunnable);
        // syncRunnable only restarts the send because busy was cleared just above; otherwise its
        // busy check would skip it.
        manager.handler.postDelayed(manager.syncRunnable, 1000 * 60);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            String json = response.body().string();

            if (item.type == 1) { // add camera
                JsonObject parsed = parser.fromJson(json, JsonObject.class);

                // -1 means the reply had no oid. In that case no id changes, but the item is still
                // removed below.
                int realId = -1;

                if (parsed.get("result") != null && parsed.get("result").getAsJsonObject().get("oid") != null)
                    realId = parsed.get("result").getAsJsonObject().get("oid").getAsInt();

                int markerId = item.camRecord.id;

                if (realId != -1) {
                    // save new marker id to camera list
                    CameraDatabase database = (CameraDatabase)manager.store;
                    CamRecord camera = database.getCamById(markerId);
                    if (camera != null) {
                        camera.id = realId;
                    }
                    // Worked example: a marker stored with id 17 that the server answers with oid
                    // 9001 gets camera id 9001 and adds IdChange(17, 9001). The whole idChanges
                    // list is then rewritten to the file.
                    database.idChanges.add(new IdChange(markerId, realId));
                    database.saveUserCams();
                    FileUtils.writeFile(new File(MainApplication.appContext.getFilesDir(), "id_changes.json"),
                            new Gson().toJson(database.idChanges, new IdChangeListToken(database).getType()));
                }
            }

            // Any successful HTTP status removes the item, even when the JSON holds an error. Only
            // transport failures and non-success statuses lead to a retry.
            manager.removeHeadAndContinue();
        } else {
            // result code != 200, iterate again after minute
            Log.e("GPS_Antiradar", "API:sendRequest Response not success, message: " + response.body().string());

            // Clearing busy here plays the same part as in onFailure, and the head item stays
            // queued for the retry.
            manager.busy = false;

            manager.handler.removeCallbacks(manager.syncRunnable);
            manager.handler.postDelayed(manager.syncRunnable, 1000 * 60);
        }
    }
}
