/*
 * Handles the end of the ambush heat download. A failure is only logged. A finished download
 * clears the owning CameraDatabase's pending download reference and hands the saved file to
 * AmbushHeatTask on a background executor.
 */
package app.data;

import android.os.AsyncTask;
import android.util.Log;

import app.camera.icons.AsyncStreamDownloader;

import radar.cams.AmbushHeatTask;
import radar.cams.CameraDatabase;

public class AmbushHeatCallback implements AsyncStreamDownloader.DownloadListener {
    public final SyncQueueManager manager;

    public AmbushHeatCallback(SyncQueueManager aController) {
        manager = aController;
    }

    @Override
    public void onError(int code, String status) {
        Log.e("GPS_Antiradar", "API:getAmbushesHeatFromServer Request Failure, message: " + status);
    }

    @Override
    public void onSuccess(boolean success, String filePath) {
        // With no listener set, the downloaded file is not processed. The listener must be a
        // CameraDatabase.Loader, or the cast below throws.
        if (manager.listener != null) {
            CameraDatabase database = ((CameraDatabase.Loader)manager.listener).outer;
            database.state.dbDownload = null;

            // AsyncTask.execute runs the task on the shared serial background executor, off the
            // downloader's callback.
            AsyncTask.execute(new AmbushHeatTask(
                    ((CameraDatabase.Loader)manager.listener),
                    filePath));
        }
    }
}
