package testsupport;

import static org.junit.Assert.assertTrue;

import app.data.CacheUrls;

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
}
