/*
 * Sends queued camera edits and votes to the JSON-RPC API one at a time and keeps the queue on
 * disk between runs. startSync sets busy and calls syncNextObject, which builds and signs a
 * request for the item at index 0 and enqueues it with a SendRequestCallback. That callback either
 * calls removeHeadAndContinue, which drops the head, saves the queue and posts syncNextObject 250
 * ms later, or clears busy and schedules syncRunnable a minute later. The single instance also
 * holds fields read by the download and ambush callbacks, and it runs one-off requests for the
 * session user and for a quick-login token.
 */
package app.data;

import air.StrelkaSD.MainApplication;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.camera.icons.AsyncStreamDownloader;
import app.camera.icons.DeviceFingerprint;
import app.camera.icons.FileUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import model.CamRecord;
import model.CamRecordPoint;
import model.SyncItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class SyncQueueManager {
    /**
     * Created when the class is first used. The constructor reads files through
     * MainApplication.appContext and creates Handlers without a Looper argument. The first access
     * therefore needs appContext set and must happen on a thread that has a Looper.
     */
    public static final SyncQueueManager instance = new SyncQueueManager();
    public FirebaseCrashlytics logger;
    /**
     * While busy is set, the first element is the item being sent. It is removed only after the
     * server accepts it, and every add or remove is followed by SyncQueueStore.saveSyncQueue.
     */
    public ArrayList<SyncItem> queue;
    public long lastSyncTime;
    public long lastAmbushesSync;
    public long lastSendTime;
    /**
     * True from startSync until the queue is empty or a send fails. It is the only thing that
     * stops two sends from running at once, so every path that ends a send must either clear it or
     * continue the chain.
     */
    public boolean busy;

    /**
     * The callbacks cast this to CameraDatabase, so it must be one before replies arrive.
     */
    public AmbushStore store;

    /**
     * Holds the one-minute retry of syncRunnable, while delayedHandler holds the 250 ms next-item
     * posts. Keeping them apart means that removing syncRunnable never cancels a pending next-item
     * post.
     */
    public Handler handler;
    public Handler delayedHandler;
    /**
     * Read by the download callbacks, which cast it to CameraDatabase.Loader. While it is null,
     * finished downloads are not processed.
     */
    public DownloadListener listener;

    /**
     * Set to null by DbDownloadCallback when a database download ends, whether it failed or
     * succeeded.
     */
    public AsyncStreamDownloader dbDownload;

    public SyncQueueManager()
    {
        logger = FirebaseCrashlytics.getInstance();
        lastSyncTime = 0;
        lastSendTime = 0;
        busy = false;
        handler = new Handler();
        delayedHandler = new Handler();

        ArrayList<SyncItem> loaded;
        // Loading happens while holding the SyncQueueStore class lock, so it cannot overlap with
        // other code synchronized on that class.
        synchronized (SyncQueueStore.class) {
            loaded = new ArrayList<>();
            File file = new File(MainApplication.appContext.getFilesDir(), "sync_queue_objects.json");
            if (file.exists()) {
                Gson gson = new Gson();
                try {
                    // A corrupt file is logged and the empty list stays in place. An empty file
                    // can make Gson return null, which the check below replaces.
                    loaded = gson.fromJson(FileUtils.readFileText(file), new SyncQueueListType().getType());
                } catch (Exception e) {
                    Log.e("GPS_Antiradar", "API: ... jsonString is corrupted... " + e.getMessage());
                }
            }
            if (loaded == null) {
                loaded = new ArrayList<>();
            } else {
                // Missing tokens are kept as empty strings
                for (SyncItem item : loaded) {
                    // With an empty token, syncNextObject leaves out both auth headers for that
                    // item.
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

    public Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing other pending copies first means retries scheduled close together run only
            // once.
            handler.removeCallbacks(syncRunnable);

            // A run while busy does nothing, because the chain already in progress will reach the
            // remaining items.
            if (!busy && queue.size() > 0)
                startSync();
        }
    };

    /**
     * Does nothing while a send is in flight, so it can be called after every enqueue. The chain
     * it starts runs until the queue is empty or a send fails.
     */
    public final void startSync() {
        if (busy) {
            return;
        }

        busy = true;
        syncNextObject();
    }


    /**
     * Builds a fresh object on each call. appName and appVersion are fixed, while osVersion and
     * manufacturer come from android.os.Build at run time.
     */
    public final JsonObject buildAppInfo() {
        JsonObject appInfo = new JsonObject();
        appInfo.addProperty("appName", "GPS Antiradar PRO");
        appInfo.addProperty("appVersion", "32.4");
        appInfo.addProperty("os", "Android");
        appInfo.addProperty("osVersion", Build.VERSION.RELEASE);
        appInfo.addProperty("manufacturer", Build.MANUFACTURER);

        return appInfo;
    }

    public final void syncNextObject() {
        // An empty queue here is the normal end of the chain and is where busy goes back to false.
        if (queue.size() == 0) {
            busy = false;
            return;
        }

        // The head is read, not removed, so a failed send leaves it first in line for the retry.
        SyncItem nextObject = queue.get(0);

        String uuid = nextObject.uuid;
        String token = nextObject.authToken;
        Boolean useSalt = nextObject.useSalt;

        // Each send writes the item as JSON to the same Crashlytics key, replacing the previous
        // value, so a crash report shows the last item attempted.
        logger.setCustomKey("Last synced object", new Gson().toJson(nextObject, SyncItem.class));

        Gson gson = new Gson();
        JsonObject rpc = new JsonObject();
        rpc.addProperty("jsonrpc", "2.0");
        // A random id from 0 to 1000 inclusive. Replies are not matched against it, because each
        // call has its own callback.
        long jsonRpcId = Math.round(Math.random() * 1000);
        rpc.addProperty("id", jsonRpcId);

        JsonObject params = new JsonObject();
        JsonObject appInfo = buildAppInfo();
        params.add("appInfo", appInfo);

        JsonObject data = new JsonObject();

        // Types: 1 creates a camera, 2 and 3 vote +1 and -1, 4 sends a new typeId, 5 sends new
        // speed controls, 6 sends both, and 7 sends a new dirType. Creation sends no oid, and
        // votes put everything in params rather than data.
        switch (nextObject.type) {
            case 5: {
                // Worked example for a speed point: speed 60, pointType 1, with truck and car set,
                // becomes {speed: 60, speedType: current, vehicleTypes: [truck, car]}. Any
                // pointType other than 1 gives average, and vehicleTypes keeps the order truck,
                // bike, car.
                params.addProperty("oid", nextObject.camRecord.id);
                rpc.addProperty("method", "addObjectUpdate");

                if (nextObject.camRecord.speedControls.size() > 0) {
                    JsonArray speedsArray = new JsonArray();

                    for (CamRecordPoint point: nextObject.camRecord.speedControls) {
                        JsonObject speedObj = new JsonObject();
                        speedObj.addProperty("speed", point.speed);

                        String speedType = "average";
                        if (point.pointType == 1)
                            speedType = "current";

                        speedObj.addProperty("speedType", speedType);

                        if (point.hasVehicleTypes()) {
                            JsonArray vehicleTypes = new JsonArray();

                            if (point.isTruck())
                                vehicleTypes.add("truck");

                            if (point.isBike())
                                vehicleTypes.add("bike");

                            if (point.isCar())
                                vehicleTypes.add("car");

                            speedObj.add("vehicleTypes", vehicleTypes);
                        }

                        speedsArray.add(speedObj);
                    }

                    data.add("speedControls", speedsArray);
                } else {
                    // An empty list still sends speedControls as an empty array, so data is never
                    // empty for this type.
                    JsonArray emptyJson = new JsonArray();
                    data.add("speedControls", emptyJson);
                }
                break;
            }

            case 4: {
                params.addProperty("oid", nextObject.camRecord.id);
                rpc.addProperty("method", "addObjectUpdate");
                data.addProperty("typeId", nextObject.camRecord.type);
                break;
            }

            case 6: {
                params.addProperty("oid", nextObject.camRecord.id);
                rpc.addProperty("method", "addObjectUpdate");
                data.addProperty("typeId", nextObject.camRecord.type);

                // Builds the same speedControls array as type 5, next to typeId.
                if (nextObject.camRecord.speedControls.size() > 0) {
                    JsonArray speedsArray = new JsonArray();

                    for (CamRecordPoint point: nextObject.camRecord.speedControls) {
                        JsonObject speedObj = new JsonObject();
                        speedObj.addProperty("speed", point.speed);

                        String speedType = "average";
                        if (point.pointType == 1)
                            speedType = "current";

                        speedObj.addProperty("speedType", speedType);

                        if (point.hasVehicleTypes()) {
                            JsonArray vehicleTypes = new JsonArray();

                            if (point.isTruck())
                                vehicleTypes.add("truck");

                            if (point.isBike())
                                vehicleTypes.add("bike");

                            if (point.isCar())
                                vehicleTypes.add("car");

                            speedObj.add("vehicleTypes", vehicleTypes);
                        }

                        speedsArray.add(speedObj);
                    }

                    data.add("speedControls", speedsArray);
                } else {
                    JsonArray emptyJson = new JsonArray();
                    data.add("speedControls", emptyJson);
                }
                break;
            }

            case 7: {
                rpc.addProperty("method", "addObjectUpdate");
                params.addProperty("oid", nextObject.camRecord.id);
                data.addProperty("dirType", nextObject.camRecord.directionType);
                break;
            }

            case 1: {
                rpc.addProperty("method", "addObjectCreation");
                data.addProperty("dir", nextObject.camRecord.direction);
                data.addProperty("dirType", nextObject.camRecord.directionType);
                data.addProperty("lat", nextObject.camRecord.latitude);
                data.addProperty("lng", nextObject.camRecord.longitude);
                data.addProperty("typeId", nextObject.camRecord.type);
                break;
            }
            case 2: {
                rpc.addProperty("method", "vote");
                params.addProperty("targetId", nextObject.camRecord.id);
                params.addProperty("targetType", "object");
                params.addProperty("voteAction", "add");
                params.addProperty("voteType", 1);
                break;
            }
            case 3: {
                rpc.addProperty("method", "vote");
                params.addProperty("targetId", nextObject.camRecord.id);
                params.addProperty("targetType", "object");
                params.addProperty("voteAction", "add");
                params.addProperty("voteType", -1);
                break;
            }
            default: {
                // An unknown type is dropped without a request and the chain moves on to the next
                // item.
                removeHeadAndContinue();
                return;
            }
        }

            // Only votes (types 2 and 3) leave data empty, and then params has no data key at all.
            if (data.size() > 0)
                params.add("data", data);

            rpc.add("params", params);

            // This exact string is both signed below and sent as the body. Any later change to rpc
            // would not reach the request, and a change to the string would no longer match the
            // signature.
            String jsonString = gson.toJson(rpc);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("content-type", "application/json; charset=utf-8");
            headers.put("User-Agent", "GPS Antiradar/PRO/32.4");
            headers.put("x-uuid", uuid);
            // The same useSalt flag picks the salt id, the salt and the URL, so the three stay
            // matched: true gives salt id 1 and false gives 3.
            String saltId = useSalt ? "1" : "3";
            headers.put("x-salt-id", saltId);

            String salt = useSalt ? "TEST_SALT_PLACEHOLDER" : "API_SALT_PLACEHOLDER";
            // The x-cv-token is the CRC-32 hex of the body, uuid and salt joined in that order.
            String signature = DeviceFingerprint.crc32Hex(jsonString + uuid + salt);
            headers.put("x-cv-token", signature);

            // A null or empty token sends the request without the fingerprint and token headers.
            if (token != null && !token.isEmpty()) {
                headers.put("x-auth-fp", DeviceFingerprint.deviceFingerprint());
                headers.put("x-auth-token", token);
            }

            // Initialize client object
            OkHttpClient client = new OkHttpClient();

            // Create body object
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

            // Create headers object
            Headers okHeaders;

            okHeaders = Headers.of(headers);

            // Create request object
            Request.Builder request = new Request.Builder();
            // The endpoint also follows useSalt.
            request.url(CacheUrls.apiUrl(useSalt));
            request.headers(okHeaders);
            request.method("POST", body);

            // Initialize callback
            Callback callback = new SendRequestCallback(this, nextObject, gson);

            // Execute request inside client
            Call call = client.newCall(request.build());
            // Asynchronous: this returns at once, and busy stays true until SendRequestCallback
            // either retries or moves to the next item.
            call.enqueue(callback);


    }


    /**
     * Marker interface with no methods. The callbacks cast the stored listener to
     * CameraDatabase.Loader to reach its state.
     */
    public interface DownloadListener {
    }

    /**
     * Marker interface; ConstantsCallback casts its instance to DetectorSettingsListener.
     */
    public interface ConstantsListener {
    }

    /**
     * QuickLoginResponseCallback also casts its instance to LoginErrorCallback, so implementors
     * must be that type.
     */
    public interface LoginCallback {
        void onSignInError(int code, String message);
    }



    /**
     * typeChanged and speedsChanged are unboxed, so neither may be null. Both true queues type 6,
     * only the type queues 4, only the speeds queues 5, and neither queues nothing. Example:
     * typeChanged true with speedsChanged false adds one type 4 item.
     */
    public void enqueueUpdate(CamRecord camera, Boolean typeChanged, Boolean speedsChanged, String uuid, String userToken, boolean useBetaServer) {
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
        SyncItem newItem = new SyncItem(updateType, camera, uuid, userToken, useBetaServer);

        // Add the item to the queue and persist the changes
        queue.add(newItem);
        // The queue is saved before sending starts, so the item survives a restart even if the
        // send never completes.
        SyncQueueStore.saveSyncQueue(queue);
        // If a send is already running, the new item waits at the tail and the running chain
        // reaches it.
        startSync();
    }

    /**
     * Queues a type 7 item, which sends only dirType. The negative-id rule and the save-then-start
     * order are the same as in enqueueUpdate.
     */
    public void enqueueDirTypeUpdate(CamRecord camera, String uuid, String userToken, boolean useBetaServer) {
        // Ensure camera ID is valid before proceeding
        if (camera.id < 0) return;

        byte updateType = 7;

        // Create a new item for the update queue
        SyncItem newItem = new SyncItem(updateType, camera, uuid, userToken, useBetaServer);

        // Add the item to the queue and persist the changes
        queue.add(newItem);
        SyncQueueStore.saveSyncQueue(queue);
        startSync();
    }

    /**
     * Called after a successful send or for an unknown item type. It assumes the head is the item
     * just handled.
     */
    public final void removeHeadAndContinue() {

        // An empty queue clears busy, which ends the chain.
        if (queue.size() == 0) {
            busy = false;
            return;
        }

        queue.remove(0);
        // Saved at once so that a restart does not resend an item the server already accepted.
        SyncQueueStore.saveSyncQueue(queue);

        // busy stays true during the 250 ms pause, so startSync calls in that gap do not begin a
        // second, parallel send.
        Runnable sendNext = new Runnable() {
            @Override
            public void run() {
                syncNextObject();
            }
        };

        // Continue with the next item after a short delay
        delayedHandler.postDelayed(sendNext, 250);
    }

    /**
     * Asks the API for the session user. Transport failures and non-success HTTP replies reach
     * onError with code -1, and a JSON-RPC error reaches it with its own code. A not-logged-in
     * reply gives onSuccess(false, "", 0, false, false).
     */
    public void requestSessionUser(final SessionCallback callback, String uuid, String userToken, boolean useBetaServer) {
        // Build JSON-RPC request using JsonObject
        JsonObject rpc = new JsonObject();
        rpc.addProperty("jsonrpc", "2.0");
        long jsonRpcId = Math.round(Math.random() * 1000);
        rpc.addProperty("id", jsonRpcId);
        rpc.addProperty("method", "getSessionUser");

        // Initialize parser
        Gson gson = new Gson();

        // Serialize rpc to a JSON string
        String jsonString = gson.toJson(rpc);

        // Initialize the client
        OkHttpClient client = new OkHttpClient();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

        // The headers are built from the same jsonString that is sent as the body.
        Headers headers = Headers.of(RequestUtils.buildHeaders(jsonString, uuid, userToken, useBetaServer));


        Request.Builder request = new Request.Builder();

        // useBetaServer picks the endpoint and is also passed to the header builder.
        request.url(CacheUrls.apiUrl(useBetaServer));
        request.headers(headers);
        request.method("POST", body);


        // Create the call and execute the request
        Callback callbackResponse = new Callback() {
            // OkHttp runs these methods on its own background thread, so SessionCallback
            // implementations must move any UI work to the main thread themselves.
            @Override
            public void onFailure(Call call, IOException e) {
                // Callback on failure
                callback.onError(-1, e.toString());
                e.toString();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Callback on response
                String json = response.body().string();

                // The body was read first, so it is consumed on both branches.
                if (response.isSuccessful()) {
                    // Deserialize JSON response
                    JsonObject parsed = gson.fromJson(json, JsonObject.class);

                    // Reads result.loggedIn, then the name, rank and appPro aHP/aSP flags from
                    // result.user. A reply without result carries an error object instead.
                    if (parsed.get("result") == null) {
                        callback.onError(parsed.get("error").getAsJsonObject().get("code").getAsInt(), parsed.get("error").getAsJsonObject().get("message").getAsString());
                    } else if (parsed.get("result").getAsJsonObject().get("loggedIn").getAsBoolean()) {
                        // rank is cut toward zero, so 3.7 becomes 3.
                        callback.onSuccess(
                                true,
                                parsed.get("result").getAsJsonObject().get("user").getAsJsonObject().get("name").getAsString(),
                                (int)parsed.get("result").getAsJsonObject().get("user").getAsJsonObject().get("rank").getAsDouble(),
                                parsed.get("result").getAsJsonObject().get("user").getAsJsonObject().get("appPro").getAsJsonObject().get("aHP").getAsBoolean(),
                                parsed.get("result").getAsJsonObject().get("user").getAsJsonObject().get("appPro").getAsJsonObject().get("aSP").getAsBoolean()
                        );
                    } else {
                        callback.onSuccess(false, "", 0, false, false);
                    }
                } else {
                    callback.onError(-1, response.message());
                }
            }
        };

        // Enqueue the request
        client.newCall(request.build()).enqueue(callbackResponse);
    }

    public void requestQuickLoginToken(final QuickLoginCallback callback, String aUuid, String aUserToken, boolean aUseBetaServer) {
        // Only an empty string is caught here, reporting -2 before any network call. A null token
        // is not caught by this check.
        if ("".equals(aUserToken)) {
            callback.onError(-2, "Empty user token");
            return;
        }

        // Build the JSON-RPC structure using JsonObject
        JsonObject rpc = new JsonObject();
        rpc.addProperty("jsonrpc", "2.0");
        long jsonRpcId = Math.round(Math.random() * 1000);
        rpc.addProperty("id", jsonRpcId);
        rpc.addProperty("method", "getQuickLoginToken");

        // Initialize parser
        Gson gson = new Gson();

        // Serialize rpc to a JSON string
        String jsonString = gson.toJson(rpc);

        // Initialize OkHttp client
        OkHttpClient client = new OkHttpClient();

        // Request body
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

        // Headers
        Headers headers = Headers.of(RequestUtils.buildHeaders(jsonString, aUuid, aUserToken, aUseBetaServer));


        // Create request
        Request.Builder request = new Request.Builder();

        // The endpoint and the headers follow the same beta flag.
        request.url(CacheUrls.apiUrl(aUseBetaServer));
        request.headers(headers);
        request.method("POST", body);

        // Execute request
        Call call = client.newCall(request.build());

        Callback callbackResponse = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports -1 with the exception text, as in
                // requestSessionUser.
                callback.onError(-1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Callback on response
                String json = response.body().string();

                // The body was read before this check, so it is consumed on either branch.
                if (response.isSuccessful()) {
                    // Deserialize JSON response
                    JsonObject parsed = gson.fromJson(json, JsonObject.class);

                    if (parsed.get("result") != null) {
                        // result is the token itself as a JSON string, not an object that holds
                        // it.
                        callback.onSuccess(parsed.get("result").getAsString());
                    } else {
                        // Without result, the reply must carry error.code and error.message.
                        callback.onError(parsed.get("error").getAsJsonObject().get("code").getAsInt(), parsed.get("error").getAsJsonObject().get("message").getAsString());
                    }

                } else {
                    // A non-success HTTP status reports -1 with the HTTP status message.
                    callback.onError(-1, response.message());
                }

            }
        };

        // The call was created above, but nothing is sent until it is enqueued here.
        call.enqueue(callbackResponse);
    }

    public interface QuickLoginCallback {
        void onSuccess(String aToken);

        void onError(int aErrorCode, String aErrorMessage);
    }

    public interface SessionCallback {
        void onSuccess(boolean aLoggedIn, String aUserName, int aUserRating, boolean aAppProHP, boolean aAppProSP);

        void onError(int aErrorCode, String aErrorMessage);
    }

    /**
     * Marker interface; the callbacks cast store to CameraDatabase.
     */
    public interface AmbushStore {

    }
}
