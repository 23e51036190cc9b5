/*
 * Finishes the camera database download. On error it posts a CamEvent with the failure code and
 * clears the pending download references. On success it reports progress and processes the file
 * with ServerDatabaseTask on a background executor. Both outcomes reset manager.dbDownload.
 */
package app.data;

import android.os.AsyncTask;
import android.util.Log;

import app.camera.icons.AsyncStreamDownloader;

import events.CamEvent;
import events.ProgressEvent;

import radar.cams.CameraDatabase;
import radar.cams.ServerDatabaseTask;

import org.greenrobot.eventbus.EventBus;

public class DbDownloadCallback implements AsyncStreamDownloader.DownloadListener {
    public final SyncQueueManager manager;

    public DbDownloadCallback(SyncQueueManager aController) {
        manager = aController;
    }

    @Override
    public void onError(int code, String status) {
        Log.e("GPS_Antiradar", "API:getDataBaseFromServer Request Error, message: " + status);

        if (manager.listener != null) {
            CameraDatabase.Loader listener = (CameraDatabase.Loader) manager.listener;
            // This is a kind 2 event, carrying the current camera count and the downloader's error
            // code.
            EventBus.getDefault().post(new CamEvent(listener.outer.cams.size(), code, (byte)2));

            listener.outer.state.dbDownload = null;
        }

        // Cleared whether or not a listener is set.
        manager.dbDownload = null;
    }

    @Override
    public void onSuccess(boolean success, String filePath) {
        if (manager.listener != null) {
            // Progress is posted as 0.99, not 1.0, before the import task starts.
            EventBus.getDefault().post(new ProgressEvent(0.99f, false));
            AsyncTask.execute(new ServerDatabaseTask(
                    (CameraDatabase.Loader) manager.listener,
                    filePath));
        }

        // Reset on success as well, again regardless of the listener.
        manager.dbDownload = null;
    }
}
