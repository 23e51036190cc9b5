/*
 * Installs a freshly downloaded camera file for the owner's country and then starts the heat-map
 * download. When the parse is non-empty, it replaces cams, renames the file over the country's
 * cache file, stores the time that isDatabaseOutdated reads, and posts code 2 with flag 0. When
 * the parse is empty or failed, it deletes the download, restores and reloads the bundled asset,
 * and posts code 2 with flag 1. Both paths then download heat data, with AmbushHeatCallback as the
 * listener.
 */
package radar.cams;

import air.StrelkaSD.MainApplication;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import app.camera.icons.AsyncStreamDownloader;
import app.data.AmbushHeatCallback;
import app.data.CacheUrls;
import app.data.MessageBuilder;
import app.data.SyncQueueManager;
import events.CamEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import org.greenrobot.eventbus.EventBus;

public class ServerDatabaseTask implements Runnable {
    public final String fileName;
    public final CameraDatabase.Loader owner;

    public ServerDatabaseTask(CameraDatabase.Loader loader, String fileName) {
        this.owner = loader;
        this.fileName = fileName;
    }

    @Override // java.lang.Runnable
    public void run() {
        CameraDatabase cameraDatabase = this.owner.outer;
        // cams is replaced before the size check, so readers briefly see the new and possibly
        // empty list until the fallback below reloads it.
        cameraDatabase.cams = cameraDatabase.readCamsFromFile(this.fileName);
        if (this.owner.outer.cams == null) {
            this.owner.outer.cams = new ArrayList<>();
        }
        // readCamsFromFile returns an empty list on read or parse errors, so zero records is the
        // only sign of a bad download.
        if (this.owner.outer.cams.size() > 0) {
            this.owner.outer.cams.size();
            String downloadedPath = MainApplication.appContext.getFilesDir() + "/" + this.fileName;
            String databasePath = MainApplication.appContext.getFilesDir() + "/" + CacheFileNames.fileNameFor(this.owner.country);
            try {
                // Because the rename happens only after a successful parse, a broken download
                // never overwrites the cached database.
                new File(downloadedPath).renameTo(new File(databasePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
            CameraDatabase cameraDatabase3 = this.owner.outer;
            Date date = new Date();
            String country = this.owner.country;
            Objects.requireNonNull(cameraDatabase3);
            SharedPreferences sharedPreferences = MainApplication.appContext.getSharedPreferences("database_meta", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // Written in the HH:mm dd-MM-yyyy pattern that isDatabaseOutdated parses, under the
            // key that getLoadingDate reads.
            String format = new SimpleDateFormat("HH:mm dd-MM-yyyy").format(date);
            edit.putString(MessageBuilder.start("loadingDateOfFile").append(CacheFileNames.fileNameFor(country)).toString(), format);
            edit.apply();
            EventBus.getDefault().post(new CamEvent(this.owner.outer.cams.size(), 0, (byte) 2));
        } else {
            Log.e("GPS_Antiradar", "Database: data from server is corrupted or empty");
            String downloadedPath = MainApplication.appContext.getFilesDir() + "/" + this.fileName;
            try {
                new File(downloadedPath).delete();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            CameraDatabase.Loader loader = this.owner;
            // The asset copy overwrites the country's cache file before loadCams rereads it, so
            // cams falls back to the bundled data.
            loader.outer.copyDatabaseFromAssets(loader.country);
            CameraDatabase.Loader loader2 = this.owner;
            loader2.outer.loadCams(loader2.country);
            EventBus.getDefault().post(new CamEvent(this.owner.outer.cams.size(), 1, (byte) 2));
        }
        CameraDatabase.Loader loader3 = this.owner;
        SyncQueueManager syncQueueManager = loader3.outer.state;
        String country = loader3.country;
        boolean useBetaServer = loader3.useBetaServer;
        Objects.requireNonNull(syncQueueManager);
        CacheUrls.heatmapUrl(country, useBetaServer);
        // The heat download follows both branches, so fresh heat data is requested even when the
        // main download was bad.
        AsyncStreamDownloader downloader = new AsyncStreamDownloader();
        downloader.execute(new String[]{CacheUrls.heatmapUrl(country, useBetaServer)});
        downloader.listener = new AmbushHeatCallback(syncQueueManager);
    }
}
