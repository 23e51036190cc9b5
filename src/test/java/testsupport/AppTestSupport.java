package testsupport;

import static org.junit.Assert.assertTrue;

import app.data.CacheUrls;
import app.radar.RadarController;

import backend.BackendStandIn;

import android.content.Context;
import android.location.LocationManager;

import java.io.IOException;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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

    /** Grants the location permissions and turns the GPS provider on. */
    public static void allowLocation() {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Runs the action with System.exit trapped; returns the status it asked for, or null. */
    public static Integer trapExit(Runnable action) {
        Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            if (status[0] == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    /** Feeds the radar a GPS fix every 20 m along the bearing, from metres before (lat, lon) to metres past it. */
    public static void drivePast(double lat, double lon, int bearing, int metres, double speedMs) {
        for (int d = -metres; d <= metres; d += 20) {
            RadarController.INSTANCE.onLocationChanged(lat + d * Math.cos(Math.toRadians(bearing)) / 111320,
                    lon + d * Math.sin(Math.toRadians(bearing)) / (111320 * Math.cos(Math.toRadians(lat))), speedMs, 5);
        }
    }
}
