package app.data;

import air.StrelkaSD.MainApplication;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.camera.icons.AsyncStreamDownloader;
import app.camera.icons.DeviceFingerprint;
import app.camera.icons.FileUtils;

import logging.Logger;

import model.CamRecord;
import model.CamRecordPoint;
import model.SyncItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import k7.a0_2;
import k7.b0_2;
import k7.d_2;
import k7.e_2;
import k7.p_2;
import k7.s_2;
import k7.u_2;
import k7.w_2;
import k7.x_2;

import l6.i_2;
import l6.l_2;
import l6.r_2;

/**
 * Process-wide queue of pending camera edits and votes. It is kept in sync_queue_objects.json and
 * sent to the API one item at a time, head first.
 */
public class SyncQueueManager {
    public static final SyncQueueManager instance = new SyncQueueManager();
    public Logger logger;
    public ArrayList<SyncItem> queue;
    public long lastSyncTime;
    public long lastAmbushesSync;
    public long lastSendTime;
    /**
     * True while a send, or the pause between sends, is in progress. This keeps two requests from
     * running at once.
     */
    public boolean busy;

    public AmbushStore store;

    public Handler handler;
    public Handler delayedHandler;
    public DownloadListener listener;

    public AsyncStreamDownloader dbDownload;

    /**
     * Reloads the saved queue and resumes sending if items were left from an earlier run.
     */
    public SyncQueueManager()
    {
        logger = Logger.getInstance();
        lastSyncTime = 0;
        lastSendTime = 0;
        busy = false;
        handler = new Handler();
        delayedHandler = new Handler();

        ArrayList<SyncItem> loaded;
        // Reads under the SyncQueueStore class lock, so other code locking that class cannot run
        // during the read.
        synchronized (SyncQueueStore.class) {
            loaded = new ArrayList<>();
            File file = new File(MainApplication.context.getFilesDir(), "sync_queue_objects.json");
            if (file.exists()) {
                i_2 gson = new i_2();
                try {
                    loaded = (ArrayList<SyncItem>) gson.c(FileUtils.readFileText(file), new SyncQueueListToken().b);
                } catch (Exception e) {
                    // A corrupt file is logged and dropped; the queue then starts empty and those
                    // items are lost.
                    Log.e("GPS_Antiradar", "API: ... jsonString is corrupted... " + e.getMessage());
                }
            }
            // A null parse result is treated as an empty queue.
            if (loaded == null) {
                loaded = new ArrayList<>();
            } else {
                // Missing tokens are kept as empty strings
                for (SyncItem item : loaded) {
                    if (item.authToken == null) {
                        item.authToken = "";
                    }
                }
            }
        }
        queue = loaded;

        // attempt to restore sync
        if (queue.size() > 0)
            startSync();
    }

    /**
     * Retry entry used after a failed send. It first drops any other pending copy of itself, then
     * restarts only if idle and items remain.
     */
    public Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(syncRunnable);

            if (!busy && queue.size() > 0)
                startSync();
        }
    };

    /**
     * Does nothing while busy. The running chain still picks up newly added items, because it
     * reads the queue head for each send.
     */
    public final void startSync() {
        if (busy) {
            return;
        }

        busy = true;
        syncNextObject();
    }


    /**
     * App description attached to every queued request as params.appInfo.
     */
    public final r_2 buildAppInfo() {
        r_2 appInfo = new r_2();
        appInfo.s("appName", "GPS Antiradar PRO");
        appInfo.s("appVersion", "32.4");
        appInfo.s("os", "Android");
        // On release builds Build.VERSION.CODENAME is "REL", not a version number.
        appInfo.s("osVersion", Build.VERSION.CODENAME);
        appInfo.s("manufacturer", Build.MANUFACTURER);

        return appInfo;
    }

    /**
     * Sends the head item without removing it. Only removeHeadAndContinue removes it, after a
     * success or for an unknown type. A failed item is therefore retried first and order is kept.
     * An empty queue clears busy.
     */
    public final void syncNextObject() {
        if (queue.size() == 0) {
            busy = false;
            return;
        }

        SyncItem nextObject = queue.get(0);

        String uuid = nextObject.uuid;
        String token = nextObject.authToken;
        Boolean nextSalt = nextObject.useSalt;

        // Logs the item about to be sent, before its request is built.
        logger.writer.log("Last synced object", new i_2().g(nextObject, SyncItem.class));

        i_2 gson = new i_2();
        r_2 rpc = new r_2();
        rpc.s("jsonrpc", "2.0");
        // Random JSON-RPC id in 0..1000; the callbacks never read it back.
        long jsonRpcId = Math.round(Math.random() * 1000);
        rpc.q("id", jsonRpcId);

        r_2 params = new r_2();
        r_2 appInfo = buildAppInfo();
        params.a.put("appInfo", appInfo);

        r_2 data = new r_2();

        // Types by payload: 1 creates, 2 and 3 vote, 4 sends typeId, 5 sends speedControls, 6
        // sends both, 7 sends dirType.
        switch (nextObject.type) {
            case 5: {
                params.q("oid", nextObject.camRecord.id);
                rpc.s("method", "addObjectUpdate");

                // An empty list is still sent, as an empty array, rather than left out.
                if (nextObject.camRecord.speedControls.size() > 0) {
                    l_2 speedsArray = new l_2();

                    for (CamRecordPoint point: nextObject.camRecord.speedControls) {
                        r_2 speedObj = new r_2();
                        speedObj.q("speed", point.speed);

                        String speedType = "average";
                        // speedType 1 maps to "current"; any other value is sent as "average".
                        if (point.speedType == 1)
                            speedType = "current";

                        speedObj.s("speedType", speedType);

                        // vehicleTypes is added only when the point has any, listed as truck,
                        // bike, car.
                        if (point.hasVehicleTypes()) {
                            l_2 vehicleTypes = new l_2();

                            if (point.isTruck())
                                vehicleTypes.p("truck");

                            if (point.isBike())
                                vehicleTypes.p("bike");

                            if (point.isCar())
                                vehicleTypes.p("car");

                            speedObj.a.put("vehicleTypes", vehicleTypes);
                        }

                        speedsArray.a.add(speedObj);
                    }

                    data.a.put("speedControls", speedsArray);
                } else {
                    l_2 emptyJson = new l_2();
                    data.a.put("speedControls", emptyJson);
                }
                break;
            }

            case 4: {
                params.q("oid", nextObject.camRecord.id);
                rpc.s("method", "addObjectUpdate");
                data.q("typeId", nextObject.camRecord.typeId);
                break;
            }

            // Same speed-list encoding as type 5, plus typeId; keep the two in step.
            case 6: {
                params.q("oid", nextObject.camRecord.id);
                rpc.s("method", "addObjectUpdate");
                data.q("typeId", nextObject.camRecord.typeId);

                if (nextObject.camRecord.speedControls.size() > 0) {
                    l_2 speedsArray = new l_2();

                    for (CamRecordPoint point: nextObject.camRecord.speedControls) {
                        r_2 speedObj = new r_2();
                        speedObj.q("speed", point.speed);

                        String speedType = "average";
                        if (point.speedType == 1)
                            speedType = "current";

                        speedObj.s("speedType", speedType);

                        if (point.hasVehicleTypes()) {
                            l_2 vehicleTypes = new l_2();

                            if (point.isTruck())
                                vehicleTypes.p("truck");

                            if (point.isBike())
                                vehicleTypes.p("bike");

                            if (point.isCar())
                                vehicleTypes.p("car");

                            speedObj.a.put("vehicleTypes", vehicleTypes);
                        }

                        speedsArray.a.add(speedObj);
                    }

                    data.a.put("speedControls", speedsArray);
                } else {
                    l_2 emptyJson = new l_2();
                    data.a.put("speedControls", emptyJson);
                }
                break;
            }

            case 7: {
                rpc.s("method", "addObjectUpdate");
                params.q("oid", nextObject.camRecord.id);
                data.q("dirType", nextObject.camRecord.dirType);
                break;
            }

            // Creation sends no oid; SendRequestCallback maps the server's new oid onto the local
            // id.
            case 1: {
                rpc.s("method", "addObjectCreation");
                data.q("dir", nextObject.camRecord.dir);
                data.q("dirType", nextObject.camRecord.dirType);
                data.q("lat", nextObject.camRecord.lat);
                data.q("lng", nextObject.camRecord.lng);
                data.q("typeId", nextObject.camRecord.typeId);
                break;
            }
            case 2: {
                rpc.s("method", "vote");
                params.q("targetId", nextObject.camRecord.id);
                params.s("targetType", "object");
                params.s("voteAction", "add");
                // Upvote; type 3 sends -1 instead.
                params.q("voteType", 1);
                break;
            }
            case 3: {
                rpc.s("method", "vote");
                params.q("targetId", nextObject.camRecord.id);
                params.s("targetType", "object");
                params.s("voteAction", "add");
                params.q("voteType", -1);
                break;
            }
            // Unknown types are dropped so one bad item cannot stall the queue.
            default: {
                removeHeadAndContinue();
                return;
            }
        }

            if (data.a.c > 0)
                params.a.put("data", data);

            rpc.a.put("params", params);

            // This exact string is both the body and the signature input, so it must not be
            // reserialized between the two uses.
            String jsonString = gson.h(rpc);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("content-type", "application/json; charset=utf-8");
            headers.put("User-Agent", "GPS Antiradar/PRO/32.4");
            headers.put("x-uuid", uuid);
            // useSalt picks the salt id, the salt and the API URL together; the three must stay
            // consistent.
            String nSalt = nextSalt ? "1" : "3";
            headers.put("x-salt-id", nSalt);

            String salt = nextSalt ? "TEST_SALT_PLACEHOLDER" : "API_SALT_PLACEHOLDER";
            // Signature is CRC32 hex over the body, then the uuid, then the salt, in that order.
            String signature = DeviceFingerprint.crc32Hex(jsonString + uuid + salt);
            headers.put("x-cv-token", signature);

            // The constructor turns null tokens from disk into empty strings, so this check skips
            // auth headers for both null and empty.
            if (token != null && !token.isEmpty()) {
                String fp = DeviceFingerprint.deviceFingerprint();
                headers.put("x-auth-fp", fp);
                headers.put("x-auth-token", token);
            }

            // Initialize client object
            u_2 client = new u_2();

            // Create body object
            a0_2 body = a0_2.c(s_2.b("application/json; charset=utf-8"), jsonString);

            // Create headers object
            p_2 okHeaders;

            okHeaders = p_2.f(headers);

            // Create request object
            x_2.a_2 request = new x_2.a_2();
            request.e(CacheUrls.apiUrl(nextSalt));
            request.c(okHeaders);
            request.d("POST", body);

            // Initialize callback
            e_2 callback = new SendRequestCallback(this, nextObject, gson);

            // Execute request inside client
            d_2 call = client.a(request.a());
            ((w_2)call).a(callback);


    }


    /**
     * Empty interfaces; the callbacks cast holders of these to concrete listener types.
     */
    public interface DownloadListener {
    }

    public interface ConstantsListener {
    }

    public interface LoginCallback {
        void onSignInError(int code, String message);
    }



    /**
     * Queues an update for a camera with a non-negative id. Type and speeds changed give type 6,
     * type alone 4, speeds alone 5; no change queues nothing.
     */
    public void enqueueUpdate(CamRecord camera, Boolean typeChanged, Boolean speedsChanged, String authToken, String userToken, boolean userSalt) {
        // Ensure camera ID is valid before proceeding
        if (camera.id < 0) return;

        byte updateType;

        // Determine the update type based on changes
        if (typeChanged && speedsChanged) {
            updateType = 6;
        } else if (typeChanged) {
            updateType = 4;
        } else if (speedsChanged) {
            updateType = 5;
        } else {
            return;
        }

        // Create a new item for the update queue
        SyncItem newItem = new SyncItem(updateType, camera, authToken, userToken, userSalt);

        // Add the item to the queue and persist the changes
        queue.add(newItem);
        // Saved before sending, so the item survives a restart. startSync does nothing while a
        // chain is running.
        SyncQueueStore.saveSyncQueue(queue);
        startSync();
    }

    /**
     * Queues a direction-type update (type 7), with the same id rule.
     */
    public void enqueueDirTypeUpdate(CamRecord camera, String authToken, String userToken, boolean userSalt) {
        // Ensure camera ID is valid before proceeding
        if (camera.id < 0) return;

        byte updateType = 7;

        // Create a new item for the update queue
        SyncItem newItem = new SyncItem(updateType, camera, authToken, userToken, userSalt);

        // Add the item to the queue and persist the changes
        queue.add(newItem);
        SyncQueueStore.saveSyncQueue(queue);
        startSync();
    }

    /**
     * Drops the finished head, saves, and sends the next item 250 ms later. busy stays true
     * through the pause, so startSync cannot start a second chain.
     */
    public final void removeHeadAndContinue() {

        if (queue.size() == 0) {
            busy = false;
            return;
        }

        queue.remove(0);
        SyncQueueStore.saveSyncQueue(queue);

        Runnable newRun = new Runnable() {
            @Override
            public void run() {
                syncNextObject();
            }
        };

        // Continue with the next item after a short delay
        delayedHandler.postDelayed(newRun, (long)250);
    }

    /**
     * Asks the API for the session user. Transport failures and non-success HTTP replies reach
     * onError with code -1. A not-logged-in reply gives onSuccess(false, "", 0, false, false).
     */
    public void requestSessionUser(final SessionCallback callback, String token, String salt, boolean userSalt) {
        // Build JSON-RPC request using r_2
        r_2 rpc = new r_2();
        rpc.s("jsonrpc", "2.0");
        long jsonRpcId = Math.round(Math.random() * 1000);
        rpc.q("id", jsonRpcId);
        rpc.s("method", "getSessionUser");

        // Initialize parser
        i_2 gson = new i_2();

        // Serialize rpc to a JSON string
        String jsonString = gson.h(rpc);

        // Initialize the client
        u_2 client = new u_2();

        a0_2 body = a0_2.c(s_2.b("application/json; charset=utf-8"), jsonString);

        p_2 headers = p_2.f(RequestUtils.buildHeaders(jsonString, token, salt, userSalt));


        x_2.a_2 request = new x_2.a_2();

        request.e(CacheUrls.apiUrl(userSalt));
        request.c(headers);
        request.d("POST", body);


        // Create the call and execute the request
        e_2 callbackResponse = new e_2() {
            @Override
            public void b(d_2 call, IOException e) {
                // Callback on failure
                callback.onError(-1, e.toString());
                e.toString();
            }

            @Override
            public void a(d_2 call, b0_2 response) {
                // Callback on response
                String json = response.g.T();

                if (response.i()) {
                    // Deserialize JSON response
                    r_2 parsed = gson.b(json, r_2.class);

                    // Reads result.loggedIn, then the name, rank and appPro aHP/aSP flags from
                    // result.user.
                    if (parsed.t("result").m().t("loggedIn").f()) {
                        callback.onSuccess(
                                true,
                                parsed.t("result").m().t("user").m().t("name").o(),
                                (int)parsed.t("result").m().t("user").m().t("rank").g(),
                                parsed.t("result").m().t("user").m().t("appPro").m().t("aHP").f(),
                                parsed.t("result").m().t("user").m().t("appPro").m().t("aSP").f()
                        );
                    } else {
                        callback.onSuccess(false, "", 0, false, false);
                    }
                } else {
                    callback.onError(-1, response.d);
                }
            }
        };

        // Enqueue the request
        ((w_2)client.a(request.a())).a(callbackResponse);
    }

    /**
     * Requests a quick-login token. An empty user token fails locally with -2 and sends nothing; a
     * null one is not caught by this check.
     */
    public void requestQuickLoginToken(final QuickLoginCallback callback, String aUuid, String aUserToken, boolean aUserSalt) {
        if ("".equals(aUserToken)) {
            callback.onError(-2, "Empty user token");
            return;
        }

        // Build the JSON-RPC structure using r_2
        r_2 rpc = new r_2();
        rpc.s("jsonrpc", "2.0");
        long jsonRpcId = Math.round(Math.random() * 1000);
        rpc.q("id", jsonRpcId);
        rpc.s("method", "getQuickLoginToken");

        // Initialize parser
        i_2 gson = new i_2();

        // Serialize rpc to a JSON string
        String jsonString = gson.h(rpc);

        // Initialize OkHttp client
        u_2 client = new u_2();

        // Request body
        a0_2 body = a0_2.c(s_2.b("application/json; charset=utf-8"), jsonString);

        // Headers
        p_2 headers = p_2.f(RequestUtils.buildHeaders(jsonString, aUuid, aUserToken, aUserSalt));


        // Create request
        x_2.a_2 request = new x_2.a_2();

        request.e(CacheUrls.apiUrl(aUserSalt));
        request.c(headers);
        request.d("POST", body);

        // Execute request
        d_2 call = client.a(request.a());

        e_2 callbackResponse = new e_2() {
            @Override
            public void b(d_2 call, IOException e) {
                callback.onError(-1, e.toString());
            }

            @Override
            public void a(d_2 call, b0_2 response) {

                // Callback on response
                String json = response.g.T();

                if (response.i()) {
                    // Deserialize JSON response
                    r_2 parsed = gson.b(json, r_2.class);

                    // Without a result, the code and message come from the JSON-RPC error object.
                    if (parsed.t("result") != null) {
                        callback.onSuccess(parsed.t("result").o());
                    } else {
                        callback.onError(parsed.t("error").m().t("code").k(), parsed.t("error").m().t("message").o());
                    }

                } else {
                    callback.onError(-1, response.d);
                }

            }
        };

        ((w_2)call).a(callbackResponse);
    }

    public interface QuickLoginCallback {
        void onSuccess(String aToken);

        void onError(int aErrorCode, String aErrorMessage);
    }

    public interface SessionCallback {
        void onSuccess(boolean aLoggedIn, String aUserName, int aUserRating, boolean aAppProHP, boolean aAppProSP);

        void onError(int aErrorCode, String aErrorMessage);
    }

    public interface AmbushStore {

    }
}
