/*
 * Robolectric tests for the sync queue that talks to the backend over JSON-RPC through the address
 * in CacheUrls.server. The first case adds a user camera while nothing answers, then checks that
 * the item stays queued and saved to disk with a retry scheduled on the queue's handler. It then
 * starts a backend and moves the main looper a minute ahead. The server id must replace the local
 * one in memory and in each saved file. The second case answers with a JSON-RPC error and checks
 * that the session callback's onError receives it.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import air.StrelkaSD.MainApplication;

import app.camera.icons.FileUtils;
import app.config.AppSettings;
import app.radar.RadarController;

import backend.BackendStandIn;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import model.CamRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import radar.cams.CameraDatabase;

import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SyncQueueManagerTest {

    @Test
    public void newCameraIsKeptThroughAFailureThenUploadedAndTakesTheServerId() throws Exception {
        // Starting on port 0 and then stopping leaves a URL that nothing listens on, so the first
        // upload fails.
        BackendStandIn down = BackendStandIn.start(0);
        down.stop();
        CacheUrls.server = down.getUrl();
        SyncQueueManager queue = SyncQueueManager.instance;
        CamRecord cam = new CamRecord();
        // The id -1 is the local one; after the upload it is replaced by the server's id.
        cam.id = -1;
        cam.latitude = 55.7512f;
        cam.longitude = 37.6184f;
        cam.type = 1;
        cam.direction = 90;
        cam.directionType = 1;
        // The radar allows adding cameras only after a fix above 25 km/h.
        RadarController.INSTANCE.fastSpeedFlag = true;
        CameraDatabase.instance.addUserCam(cam, AppSettings.getInstance().getAppId(), "", false);

        // No server: the item stays queued and on disk, and is retried after a minute.
        AppTestSupport.waitFor(() -> !queue.busy && queue.handler.hasCallbacks(queue.syncRunnable));
        assertEquals(1, queue.queue.size());
        File dir = MainApplication.appContext.getFilesDir();
        assertTrue(FileUtils.readFileText(new File(dir, "sync_queue_objects.json")).contains("\"id\":-1"));
        BackendStandIn backend = AppTestSupport.startBackend();
        // Moving the main looper 60 seconds ahead fires the queued retry, which now reaches the
        // started backend.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        AppTestSupport.waitFor(() -> queue.queue.isEmpty());

        // cam.id now holds the server's id, since the queued record is the same object that was
        // added.
        JsonObject created = backend.objects().get(cam.id);
        assertEquals(55.7512, created.get("lat").getAsDouble(), 1e-4);
        assertEquals(90, created.get("dir").getAsInt());
        // A lookup by the old id -1 still returns the same record.
        assertSame(cam, CameraDatabase.instance.getCamById(-1));
        // The id change from -1 to the new id is saved, and the camera file and the emptied queue
        // file use the new state.
        assertEquals("[{\"oldId\":-1,\"newId\":" + cam.id + "}]", FileUtils.readFileText(new File(dir, "id_changes.json")).trim());
        assertTrue(FileUtils.readFileText(new File(dir, "user_cams.json")).contains("\"id\":" + cam.id + ","));
        assertEquals("[]", FileUtils.readFileText(new File(dir, "sync_queue_objects.json")).trim());
        backend.stop();
    }

    @Test
    public void aJsonRpcErrorForTheSessionReachesOnError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answering HTTP 200 with a JSON-RPC error body checks that the error object, not the HTTP
        // status, decides between onSuccess and onError.
        server.createContext("/api", exchange -> {
            byte[] reply = "{\"jsonrpc\":\"2.0\",\"id\":1,\"error\":{\"code\":7,\"message\":\"Session expired\"}}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        CacheUrls.server = "http://127.0.0.1:" + server.getAddress().getPort();
        // The callback may run on another thread, so its outcome is handed over through a future,
        // and the test waits up to 10 seconds for it.
        CompletableFuture<String> answer = new CompletableFuture<>();
        SyncQueueManager.instance.requestSessionUser(new SyncQueueManager.SessionCallback() {
            public void onSuccess(boolean loggedIn, String name, int rank, boolean proHP, boolean proSP) {
                answer.complete("success");
            }

            public void onError(int code, String message) {
                answer.complete(code + " " + message);
            }
        }, "old-token", "", false);
        assertEquals("7 Session expired", answer.get(10, TimeUnit.SECONDS));
        server.stop(0);
    }
}
