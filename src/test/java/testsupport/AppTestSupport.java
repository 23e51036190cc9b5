package testsupport;

import static org.junit.Assert.assertTrue;

import app.data.CacheUrls;
import app.radar.RadarController;

import backend.BackendStandIn;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the Robolectric tests share: the backend stand-in on a free loopback port, and waiting. */
public final class AppTestSupport {

    /** Starts the backend stand-in and points the app's server address at it. */
    public static BackendStandIn startBackend() throws IOException {
        BackendStandIn backend = BackendStandIn.start(0);
        CacheUrls.server = backend.getUrl();
        return backend;
    }

    /** Runs the main looper until the condition holds; background work gets 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Feeds the radar a GPS fix every 20 m along the bearing, from metres before (lat, lon) to metres past it. */
    public static void drivePast(double lat, double lon, int bearing, int metres, double speedMs) {
        for (int d = -metres; d <= metres; d += 20) {
            RadarController.INSTANCE.onLocationChanged(lat + d * Math.cos(Math.toRadians(bearing)) / 111320,
                    lon + d * Math.sin(Math.toRadians(bearing)) / (111320 * Math.cos(Math.toRadians(lat))), speedMs, 5);
        }
    }
}
