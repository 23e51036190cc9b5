/*
 * Sends ACTION_BOOT_COMPLETED twice and checks that MainService starts only after autoStart is
 * set. The first broadcast has autoStart unset and must start nothing. The second comes after
 * writing autoStart true and forcing AppSettings to reload. The test then runs the started service
 * itself and checks three things: the radar is enabled, the overlay view exists, and the ru
 * database is refreshed from the local backend.
 */
package air.StrelkaSD.Receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.StrelkaSD.MainService;

import android.content.Context;
import android.content.Intent;

import app.config.AppSettings;
import app.radar.RadarController;

import backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import radar.cams.CameraDatabase;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class BootDeviceReceiverTest {

    @Test
    public void bootStartsTheRadarWithItsOverlayAndUpdatesTheDatabaseOnlyWithAutoStartOn() throws Exception {
        BackendStandIn backend = AppTestSupport.startBackend();
        Context app = RuntimeEnvironment.getApplication();
        AppTestSupport.allowLocation();
        // Overlay permission is granted in advance so the service can create its overlay window.
        ShadowSettings.setCanDrawOverlays(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // With autoStart unset, booting starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("autoStart", true).commit();
        // Clearing loaded makes the singleton reread the preference just committed.
        AppSettings.getInstance().loaded = false;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        // The service is only recorded as started, so it is built from that intent and its create
        // and start steps are run here.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
        assertTrue(RadarController.INSTANCE.enabled);
        // Started with no screen up: the overlay window shows at once.
        assertNotNull(service.get().radarAlertHelper.overlayView);
        // The bundled database has no loading date, so it counts as outdated and is downloaded.
        AppTestSupport.waitFor(() -> !CameraDatabase.instance.isDatabaseOutdated("ru"));
        // The service is destroyed before the backend it may still be using is stopped.
        service.destroy();
        backend.stop();
    }
}
