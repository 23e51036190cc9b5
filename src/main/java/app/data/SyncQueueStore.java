/*
 * Saves the pending sync queue as JSON to sync_queue_objects.json in the app files directory. Each
 * call overwrites the whole file. The class-level lock keeps two saves from writing at the same
 * time.
 */
package app.data;

import air.StrelkaSD.MainApplication;

import app.camera.icons.FileUtils;

import model.SyncItem;

import java.io.File;
import java.util.ArrayList;

public class SyncQueueStore {
    public static synchronized void saveSyncQueue(ArrayList<SyncItem> queue) {
        // The anonymous TypeToken subclass keeps the generic type, just as SyncQueueListType does.
        String json = new com.google.gson.Gson().toJson(queue, new com.google.gson.reflect.TypeToken<ArrayList<SyncItem>>() {
        }.getType());
        FileUtils.writeFile(new File(MainApplication.appContext.getFilesDir(), "sync_queue_objects.json"), json);
    }
}
