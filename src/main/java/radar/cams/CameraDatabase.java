/*
 * Holds the in-memory camera data for a country in public lists that background threads replace
 * and read: base cams, global ambushes, user cams, deleted ids, id remaps and heat ambushes.
 * loadDatabase fills them from app storage on a background thread, first copying the bundled asset
 * when no cached file exists, and then posts a CamEvent. downloadDatabase starts a server download
 * and registers a Loader, which ServerDatabaseTask and AmbushHeatTask take as their owner to reach
 * the country and this database. Lookups map a non-positive id through idChanges and then scan the
 * lists linearly, catching ConcurrentModificationException instead of locking. User additions and
 * votes become SyncItems in the SyncQueueManager queue.
 */
package radar.cams;

import air.StrelkaSD.MainApplication;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;
import app.camera.icons.AsyncStreamDownloader;
import app.camera.icons.FileUtils;
import app.camera.icons.GeoUtils;
import app.data.CacheUrls;
import app.data.DbDownloadCallback;
import app.data.MessageBuilder;
import app.data.SyncQueueManager;
import app.data.SyncQueueStore;
import app.data.TimeUtils;
import app.radar.RadarController;
import app.ui.ObjectsParser;
import events.CamEvent;
import model.Ambush;
import model.IdChange;
import model.CamRecord;
import model.DeletedCam;
import model.SyncItem;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import org.greenrobot.eventbus.EventBus;

public class CameraDatabase implements SyncQueueManager.AmbushStore {
    /**
     * Shared instance. The constructor registers itself as SyncQueueManager.instance's store, so
     * building another CameraDatabase would take over that registration.
     */
    public static final CameraDatabase instance = new CameraDatabase();
    public ArrayList<Ambush> ambushesHeat = new ArrayList<>();
    public ArrayList<IdChange> idChanges = new ArrayList<>();
    public Boolean loaded = false;
    /**
     * loading is set before the background load starts and cleared, with loaded set, once it
     * finishes. While it is set, a second loadDatabase call is skipped and getCamCount reports 0.
     */
    public Boolean loading = false;
    public ArrayList<CamRecord> globalAmbushes = new ArrayList<>();
    public ArrayList<CamRecord> cams = new ArrayList<>();
    public ArrayList<CamRecord> userCams = new ArrayList<>();
    public ArrayList<DeletedCam> deletedCams = new ArrayList<>();
    public SyncQueueManager state = SyncQueueManager.instance;

    public CameraDatabase() {
        // Lets the sync manager reach this database through the AmbushStore interface.
        this.state.store = this;
    }

    /**
     * Searches userCams, then globalAmbushes, then cams, so a user copy shadows a base record with
     * the same id. Returns null when nothing matches or when a list changes during the scan.
     */
    public CamRecord getCamById(int i) {
        // Only ids of zero or below can be remapped. For example, a local cam with id -5 whose
        // idChanges entry gives 1234 is looked up as 1234.
        if (hasIdChange(i)) {
            i = resolveIdChange(i).intValue();
        }
        try {
            Iterator<CamRecord> it = this.userCams.iterator();
            while (it.hasNext()) {
                CamRecord next = it.next();
                if (next.id == i) {
                    return next;
                }
            }
            Iterator<CamRecord> it2 = this.globalAmbushes.iterator();
            while (it2.hasNext()) {
                CamRecord next2 = it2.next();
                if (next2.id == i) {
                    return next2;
                }
            }
            Iterator<CamRecord> it3 = this.cams.iterator();
            while (it3.hasNext()) {
                CamRecord next3 = it3.next();
                if (next3.id == i) {
                    return next3;
                }
            }
            return null;
        } catch (ConcurrentModificationException e) {
            Log.e("GPS_Antiradar", "DataBase: ConcurrentModificationException detected in getCamById");
            return null;
        }
    }

    /**
     * Returns the newId of the first entry whose oldId equals i, or -1 for positive or unknown
     * ids. Callers test hasIdChange first, so -1 never reaches a lookup as an id.
     */
    public Integer resolveIdChange(int i) {
        if (i > 0) {
            return -1;
        }
        Iterator<IdChange> it = this.idChanges.iterator();
        while (it.hasNext()) {
            IdChange next = it.next();
            if (next.oldId == i) {
                return Integer.valueOf(next.newId);
            }
        }
        return -1;
    }

    /**
     * Uses the same rule as resolveIdChange: true only for a non-positive id that appears as some
     * oldId.
     */
    public boolean hasIdChange(int i) {
        if (i > 0) {
            return false;
        }
        Iterator<IdChange> it = this.idChanges.iterator();
        while (it.hasNext()) {
            if (it.next().oldId == i) {
                return true;
            }
        }
        return false;
    }

    // The first line of the file is the JSON header; the rest is parsed in chunks of about 1 MB.
    public final ArrayList<CamRecord> readCamsFromFile(String fileName) {
        ArrayList<CamRecord> arrayList = new ArrayList<>();
        File file = new File(MainApplication.appContext.getFilesDir(), fileName);
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            // The header line is put in front of every chunk, so each chunk parses on its own as a
            // complete JSON document.
            String header = "";
            boolean isFirstLine = true;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (isFirstLine) {
                    header = readLine;
                    isFirstLine = false;
                } else {
                    sb.append(readLine);
                    // When a chunk passes 1,000,000 characters it is closed and parsed. Lines are
                    // joined without newlines. If the last line read is not the closing ]}, the
                    // buffer's last character is assumed to be a separating comma and is cut
                    // before ]} is added, so a buffer ending in {..},{..}, becomes header +
                    // {..},{..} + ]}.
                    if (sb.length() > 1000000) {
                        if (readLine.equals("]}")) {
                            arrayList.addAll(parseCamsJson(header + sb.toString()));
                        } else {
                            arrayList.addAll(parseCamsJson(header + sb.toString().substring(0, sb.length() - 1) + "]}"));
                        }
                        sb = new StringBuilder();
                    }
                }
            }
            // The remainder already holds the file's closing line, so it is parsed without
            // trimming.
            if (sb.length() > 0) {
                arrayList.addAll(parseCamsJson(header + sb.toString()));
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers ObjectsParser as the adapter for exactly ArrayList<CamRecord>, so the custom
     * parser, not Gson's default reflection, maps the header-wrapped JSON to records. Malformed
     * input is logged and gives an empty list, so one bad chunk loses only its own records.
     */
    public final ArrayList<CamRecord> parseCamsJson(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Type type = new TypeToken<ArrayList<CamRecord>>() {
        }.getType();
        ObjectsParser objectsParser = new ObjectsParser();
        gsonBuilder.registerTypeAdapter(type, objectsParser);
        try {
            return gsonBuilder.create().fromJson(json, new TypeToken<ArrayList<CamRecord>>() {
            }.getType());
        } catch (Exception e) {
            Log.e("GPS_Antiradar", MessageBuilder.start("... jsonString is corrupted, ").append(e.getMessage()).toString());
            return new ArrayList<>();
        }
    }

    public boolean isLoaded() {
        return this.loaded.booleanValue();
    }

    /**
     * A database counts as outdated more than 24 hours after the stored download time. A missing
     * or unparsable time also counts as outdated. The date is parsed in the default time zone,
     * which matches the formatter that writes it.
     */
    public boolean isDatabaseOutdated(String country) {
        try {
            Date parse = new SimpleDateFormat("HH:mm dd-MM-yyyy").parse(getLoadingDate(country));
            Date date = new Date();
            return date.getTime() - parse.getTime() > DateUtils.DAY_IN_MILLIS;
        } catch (ParseException unused) {
            return true;
        }
    }

    /**
     * Reads the time that ServerDatabaseTask stores after a good download, under the key
     * loadingDateOfFile plus the country's cache file name.
     */
    public String getLoadingDate(String country) {
        return MainApplication.appContext.getSharedPreferences("database_meta", Context.MODE_PRIVATE).getString(MessageBuilder.start("loadingDateOfFile").append(CacheFileNames.fileNameFor(country)).toString(), "");
    }

    /**
     * Reports 0 during a load even though cams may still hold the previous list.
     */
    public int getCamCount() {
        ArrayList<CamRecord> arrayList;
        if (this.loading.booleanValue() || (arrayList = this.cams) == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Synchronized on the database, the same lock held by saveUserCams and by the ambushesHeat
     * rebuild, so none of them overlap. A read failure leaves cams empty.
     */
    public final synchronized void loadCams(String country) {
        this.cams = readCamsFromFile(CacheFileNames.fileNameFor(country));
        this.cams.size();
    }

    /**
     * Skips the call when the country is null or empty, or when a load is already running;
     * otherwise all file work runs on AsyncTask's background executor. Order matters: the cache
     * file is seeded from assets before loadCams, and loaded is set and the event posted only
     * after every list has been filled.
     */
    public void loadDatabase(String country) {
        if ("".equals(country) || country == null) {
            Log.e("GPS_Antiradar", "DataBase: Country not defined. Skip this call.");
        } else if (this.loading.booleanValue()) {
            Log.e("GPS_Antiradar", "DataBase: loadDataBase already running. Skip this call.");
        } else {
            this.loading = true;
            AsyncTask.execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // On first run the cache file does not exist yet, so it is seeded from the
                    // bundled asset.
                    if (!new File(MainApplication.appContext.getFilesDir(), CacheFileNames.fileNameFor(country)).exists()) {
                        CameraDatabase.this.copyDatabaseFromAssets(country);
                    }
                    CameraDatabase.this.loadCams(country);

                    // Read with plain Gson rather than ObjectsParser, because saveUserCams writes
                    // this file in Gson's default form. When the file is absent, userCams keeps
                    // its current contents.
                    File file = new File(MainApplication.appContext.getFilesDir(), "user_cams.json");
                    if (file.exists()) {
                        String readFileText = FileUtils.readFileText(file);
                        ArrayList<CamRecord> arrayList = new ArrayList<>();
                        Gson jsonConverter = new Gson();
                        try {
                            arrayList = jsonConverter.fromJson(readFileText, new UserCamsTypeToken(CameraDatabase.this).getType());
                        } catch (Exception e2) {
                            Log.e("GPS_Antiradar", MessageBuilder.start("... jsonString is corrupted... ").append(e2.getMessage()).toString());
                        }
                        // A corrupt file leaves the empty list in place. Text that parses to null,
                        // such as an empty file, is also replaced with an empty list.
                        CameraDatabase.this.userCams = arrayList;
                        if (arrayList == null) {
                            CameraDatabase.this.userCams = new ArrayList<>();
                        }
                    }

                    File file2 = new File(MainApplication.appContext.getFilesDir(), "deleted_cams.json");
                    if (file2.exists()) {
                        String readFileText2 = FileUtils.readFileText(file2);
                        ArrayList<DeletedCam> arrayList2 = new ArrayList<>();
                        Gson jsonConverter2 = new Gson();
                        try {
                            arrayList2 = jsonConverter2.fromJson(readFileText2, new DeletedCamsTypeToken(CameraDatabase.this).getType());
                        } catch (Exception e2) {
                            Log.e("GPS_Antiradar", MessageBuilder.start("... jsonString is corrupted... ").append(e2.getMessage()).toString());
                        }
                        CameraDatabase.this.deletedCams = arrayList2;
                        if (arrayList2 == null) {
                            CameraDatabase.this.deletedCams = new ArrayList<>();
                        }
                    }

                    // When the file is corrupt, the previous idChanges stay in place.
                    File file3 = new File(MainApplication.appContext.getFilesDir(), "id_changes.json");
                    if (file3.exists()) {
                        Gson jsonConverter3 = new Gson();
                        try {
                            CameraDatabase.this.idChanges = jsonConverter3.fromJson(FileUtils.readFileText(file3), new IdChangeTypeToken(CameraDatabase.this).getType());
                        } catch (Exception e2) {
                            Log.e("GPS_Antiradar", MessageBuilder.start("... jsonString is corrupted... ").append(e2.getMessage()).toString());
                        }
                    }

                    // Rebuilt under the database lock. The list is replaced first, so without a
                    // heat file it ends up empty.
                    synchronized (CameraDatabase.this) {
                        CameraDatabase.this.ambushesHeat = new ArrayList<>();
                        if (new File(MainApplication.appContext.getFilesDir(), "ambushes_heat.json").exists()) {
                            Iterator<CamRecord> it = CameraDatabase.this.readCamsFromFile("ambushes_heat.json").iterator();
                            while (it.hasNext()) {
                                CameraDatabase.this.ambushesHeat.add(new Ambush(it.next()));
                            }
                            CameraDatabase.this.ambushesHeat.size();
                        }
                    }

                    // The event carries the base cam count and code 1. ServerDatabaseTask posts
                    // code 2 and addUserCam posts code 4.
                    CameraDatabase.this.loaded = true;
                    CameraDatabase.this.loading = false;
                    EventBus.getDefault().post(new CamEvent(CameraDatabase.this.cams.size(), 0, (byte) 1));
                }
            });
        }
    }

    public final void copyDatabaseFromAssets(String country) {
        Context context = MainApplication.appContext;
        String fileNameFor = CacheFileNames.fileNameFor(country);
        String path = MainApplication.appContext.getFilesDir().getPath();
        AssetManager assets = context.getAssets();
        File file = new File(path, fileNameFor);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = assets.open("database/" + fileNameFor);
            outputStream = new FileOutputStream(file);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = inputStream.read(bArr);
                // read returns -1 at the end of the stream; a zero-length read also ends the copy
                // here.
                if (read <= 0) {
                    break;
                }
                outputStream.write(bArr, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Rewrites all of user_cams.json from the current list.
     */
    public final synchronized void saveUserCams() {
        FileUtils.writeFile(new File(MainApplication.appContext.getFilesDir(), "user_cams.json"), new Gson().toJson(this.userCams, new TypeToken<ArrayList<CamRecord>>() {
        }.getType()));
    }

    /**
     * Only one database download runs at a time. While state.dbDownload is non-null the call does
     * nothing, and the listener is not replaced either. Otherwise it starts the stream download of
     * the country's main URL and sets state.listener to a Loader that keeps the country and the
     * server flag.
     */
    public void downloadDatabase(String country, Boolean useBetaServer) {
        SyncQueueManager syncQueueManager = this.state;
        boolean booleanValue = useBetaServer.booleanValue();
        Boolean started = true;
        if (syncQueueManager.dbDownload != null) {
            started = false;
        } else {
            CacheUrls.mainUrl(country, booleanValue);
            syncQueueManager.dbDownload = new AsyncStreamDownloader();
            syncQueueManager.dbDownload.execute(new String[]{CacheUrls.mainUrl(country, booleanValue)});
            syncQueueManager.dbDownload.listener = new DbDownloadCallback(syncQueueManager);
        }
        if (!started.booleanValue()) {
            return;
        }
        this.state.listener = new Loader(country, booleanValue);
    }

    /**
     * The cam is stored and saved locally whatever happens to the upload. Only ids of zero or
     * below are queued, as type 1 items, and only while the fast-speed flag is set and enough time
     * has passed since lastSyncTime: 60 s with a user token, 300 s with an empty one. The code 4
     * event is posted in every case.
     */
    public void addUserCam(CamRecord camRecord, String appId, String userToken, Boolean useBetaServer) {
        this.userCams.add(camRecord);
        saveUserCams();
        SyncQueueManager syncQueueManager = this.state;
        boolean booleanValue = useBetaServer.booleanValue();
        Objects.requireNonNull(syncQueueManager);
        if (camRecord.id <= 0) {
            if (!RadarController.INSTANCE.fastSpeedFlag) {
                Log.e("GPS_Antiradar", "API: addObject skipped, not speed activated");
            } else if (TimeUtils.currentTimeMillis() - syncQueueManager.lastSyncTime < ("".equals(userToken) ? 300000 : 60000)) {
                // Logs the remaining wait. With a token and 20,000 ms elapsed, it logs 60000 -
                // 20000 = 40000. lastSyncTime is then set to now, so each skipped attempt restarts
                // the wait.
                Log.e("GPS_Antiradar", MessageBuilder.start("API: addObject skipped, ADD_OBJECT_TIME_DELAY: ").append((!"".equals(userToken) ? 60000 : 300000) - (TimeUtils.currentTimeMillis() - syncQueueManager.lastSyncTime)).toString());
                syncQueueManager.lastSyncTime = new Date().getTime();
            } else {
                syncQueueManager.lastSyncTime = TimeUtils.currentTimeMillis();
                SyncItem syncQueueItem = new SyncItem((byte) 1, camRecord, appId, userToken, booleanValue);
                syncQueueManager.queue.add(syncQueueItem);
                SyncQueueStore.saveSyncQueue(syncQueueManager.queue);
                syncQueueManager.startSync();
            }
        }
        EventBus.getDefault().post(new CamEvent(this.cams.size(), 0, (byte) 4));
    }

    /**
     * vote above zero queues item type 2, otherwise type 3. Either way the id is remapped first and
     * only positive ids of known cameras are submitted.
     */
    public void submitCamChange(int camId, int vote, String appId, String userToken, Boolean useBetaServer) {
        if (hasIdChange(camId)) {
            camId = resolveIdChange(camId).intValue();
        }
        // The lookup uses the remapped id. The camId > 0 test then drops local ids that have no
        // server id yet.
        CamRecord camById = getCamById(camId);
        if (camId <= 0 || camById == null) {
            return;
        }
        if (vote > 0) {
            SyncQueueManager syncQueueManager = this.state;
            boolean booleanValue = useBetaServer.booleanValue();
            Objects.requireNonNull(syncQueueManager);
            if (camById.id >= 0) {
                SyncItem syncQueueItem = new SyncItem((byte) 2, camById, appId, userToken, booleanValue);
                syncQueueManager.queue.add(syncQueueItem);
                SyncQueueStore.saveSyncQueue(syncQueueManager.queue);
                syncQueueManager.startSync();
                return;
            }
            return;
        }
        SyncQueueManager syncQueueManager2 = this.state;
        boolean booleanValue2 = useBetaServer.booleanValue();
        Objects.requireNonNull(syncQueueManager2);
        if (camById.id >= 0) {
            SyncItem syncQueueItem2 = new SyncItem((byte) 3, camById, appId, userToken, booleanValue2);
            syncQueueManager2.queue.add(syncQueueItem2);
            SyncQueueStore.saveSyncQueue(syncQueueManager2.queue);
            syncQueueManager2.startSync();
        }
    }

    /**
     * Applies the same id remapping as getCamById. Returns false when the id is absent or when
     * userCams changes during the scan.
     */
    public Boolean isUserCam(int i) {
        if (hasIdChange(i)) {
            i = resolveIdChange(i).intValue();
        }
        try {
            Iterator<CamRecord> it = this.userCams.iterator();
            while (it.hasNext()) {
                if (it.next().id == i) {
                    return true;
                }
            }
        } catch (ConcurrentModificationException e) {
            Log.e("GPS_Antiradar", "DataBase: ConcurrentModificationException detected in checkUserCamsContainID");
        }
        return false;
    }

    /**
     * Matches the remapped id against deletedCams. A concurrent change reports the cam as not
     * deleted.
     */
    public Boolean isCameraDeleted(int i) {
        if (hasIdChange(i)) {
            i = resolveIdChange(i).intValue();
        }
        try {
            Iterator<DeletedCam> it = this.deletedCams.iterator();
            while (it.hasNext()) {
                if (it.next().id == i) {
                    return true;
                }
            }
        } catch (ConcurrentModificationException e) {
            Log.e("GPS_Antiradar", "DataBase: ConcurrentModificationException detected in checkIsCameraDeleted");
        }
        return false;
    }

    /**
     * Returns base cams, then global ambushes, then user cams within radius of (latitude,
     * longitude). A concurrent modification returns whatever was collected so far.
     */
    public ArrayList<CamRecord> getCamsInRadius(double latitude, double longitude, int radius, float minRank, boolean skipNewbies) {
        ArrayList<CamRecord> arrayList = new ArrayList<>();
        System.currentTimeMillis();
        try {
            Iterator<CamRecord> it = this.cams.iterator();
            while (it.hasNext()) {
                CamRecord next = it.next();
                // A cheap 0.1-degree box on both axes discards far records before the haversine
                // call, so radius must fit inside that box to take effect.
                if (Math.abs(next.latitude - latitude) <= 0.1d && Math.abs(next.longitude - longitude) <= 0.1d) {
                    // Base cams below rank minRank are dropped unless their type is 5.
                    if (isCameraDeleted(next.id).booleanValue() || GeoUtils.haversineDistance(next.latitude, next.longitude, latitude, longitude) > radius || (next.rank < minRank && next.type != 5)) {
                        continue;
                    } else if (!(next.isNewbie == 1) || !skipNewbies) {
                        // A base record that has a user copy or global ambush with the same id is
                        // left to the later loops. This keeps the base record from duplicating its
                        // copy in those lists.
                        if (!isUserCam(next.id).booleanValue()) {
                            boolean isGlobalAmbush = false;
                            try {
                                Iterator<CamRecord> it2 = this.globalAmbushes.iterator();
                                while (true) {
                                    if (!it2.hasNext()) {
                                        break;
                                    } else if (it2.next().id == next.id) {
                                        isGlobalAmbush = true;
                                        break;
                                    }
                                }
                            } catch (ConcurrentModificationException e) {
                                Log.e("GPS_Antiradar", "DataBase: ConcurrentModificationException detected in checkGlobalAmbushesContainID");
                            }
                            if (!isGlobalAmbush) {
                                arrayList.add(next);
                            }
                        }
                    }
                }
            }
            // Global ambushes skip the rank and newbie filters that base cams go through.
            Iterator<CamRecord> it3 = this.globalAmbushes.iterator();
            while (it3.hasNext()) {
                CamRecord next2 = it3.next();
                if (Math.abs(next2.latitude - latitude) <= 0.1d && Math.abs(next2.longitude - longitude) <= 0.1d && !isCameraDeleted(next2.id).booleanValue() && GeoUtils.haversineDistance(next2.latitude, next2.longitude, latitude, longitude) <= radius && !isUserCam(next2.id).booleanValue()) {
                    arrayList.add(next2);
                }
            }
            // User cams are filtered only by the box, deleted ids and distance.
            Iterator<CamRecord> it4 = this.userCams.iterator();
            while (it4.hasNext()) {
                CamRecord next3 = it4.next();
                if (Math.abs(next3.latitude - latitude) <= 0.1d && Math.abs(next3.longitude - longitude) <= 0.1d && !isCameraDeleted(next3.id).booleanValue() && GeoUtils.haversineDistance(next3.latitude, next3.longitude, latitude, longitude) <= radius) {
                    arrayList.add(next3);
                }
            }
        } catch (ConcurrentModificationException e2) {
            Log.e("GPS_Antiradar", "DataBase: ConcurrentModificationException detected in getCamsInRadius");
        }
        System.currentTimeMillis();
        return arrayList;
    }

    // Download listener that keeps the requested country and its flag for the follow-up tasks.
    public class Loader implements SyncQueueManager.DownloadListener {
        final String country;
        /**
         * The follow-up tasks use this to reach the database whose lists they replace.
         */
        public final CameraDatabase outer;
        final boolean useBetaServer;

        public Loader(String country, boolean useBetaServer) {
            this.outer = CameraDatabase.this;
            this.country = country;
            this.useBetaServer = useBetaServer;
        }
    }
}
