/*
 * Robolectric tests of WatchdogExtension's functions, called by name on a context made in setUp.
 * Robolectric only records service starts and stops on the application shadow, so the tests pull
 * those intents from its queue and drive WatchdogService themselves through a ServiceController.
 * The tests cover start, update and stop with the foreground notification and its button,
 * auto-start at boot depending on isAutoStartNeeded.dat, and the answers CheckLocationMode gives
 * for each location mode.
 */
package ru.welrolor.watchdogextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WatchdogExtensionTest {

    private Activity host;
    private FREContext context;
    private ShadowApplication android;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        WatchdogExtension extension = new WatchdogExtension();
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(host);
        // The application shadow holds the queues of started and stopped service intents that the
        // tests read.
        android = shadowOf(RuntimeEnvironment.getApplication());
    }

    private FREObject call(String name, FREObject... args) {
        // A name missing from the map returns null here, so calling it throws
        // NullPointerException.
        return context.getFunctions().get(name).call(context, args);
    }

    @Test
    public void startUpdateAndStopTheWatchdog() throws Exception {
        call("StartWatchdog");
        Intent start = android.getNextStartedService();
        assertEquals(WatchdogService.class.getName(), start.getComponent().getClassName());
        // The recorded intent is delivered by hand with flags 0 and start id 1, since nothing runs
        // the service otherwise.
        ServiceController<WatchdogService> service = Robolectric.buildService(WatchdogService.class, start).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(1313, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("watchdog", notification.getChannelId());
        assertEquals("Работа в фоне включена", notification.extras.getString(NotificationCompat.EXTRA_TEXT));

        call("UpdateTimeStamp");
        Intent update = android.getNextStartedService();
        assertEquals(WatchdogService.class.getName(), update.getComponent().getClassName());
        // UpdateTimeStamp restarts the same service with startingMode 2 rather than calling it
        // directly.
        assertEquals(2, update.getIntExtra("startingMode", 0));
        service.withIntent(update).startCommand(0, 2);
        // The second start command must leave the service in the foreground.
        assertFalse(shadowOf(service.get()).isForegroundStopped());

        // The notification's off button reaches the AIR side as a status event.
        notification.actions[0].actionIntent.send();
        // Idling the main looper delivers the broadcast from the action's PendingIntent, and the
        // status event is stored as "code level".
        ShadowLooper.idleMainLooper();
        assertTrue(context.statusEvents.contains("NOTIFICATION_ACTION NOTIFICATION_OFF_CLICK"));

        call("StopWatchdog");
        assertEquals(WatchdogService.class.getName(), android.getNextStoppedService().getComponent().getClassName());
        // Destroying the controller ends the service that this test built.
        service.destroy();
    }

    @Test
    public void bootStartsTheWatchdogOnlyWhenAutoStartIsAsked() throws Exception {
        host.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // Without the file, a boot broadcast starts nothing.
        assertNull(android.getNextStartedService());

        // The file sits in the host's files dir and contains "true", which the next boot should
        // read as a request to start.
        Files.write(new File(host.getFilesDir(), "isAutoStartNeeded.dat").toPath(), "true".getBytes());
        host.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent start = android.getNextStartedService();
        assertEquals(WatchdogService.class.getName(), start.getComponent().getClassName());
        // A boot start carries no icon: the notification still gets a valid one.
        ServiceController<WatchdogService> service = Robolectric.buildService(WatchdogService.class, start).create().startCommand(0, 1);
        // A resource id of 0 would mean no icon, so a nonzero id shows that a default icon was
        // used.
        assertTrue(shadowOf(service.get()).getLastForegroundNotification().getSmallIcon().getResId() != 0);
        service.destroy();
    }

    @Test
    public void checkLocationModeAnswersByTheMode() {
        // Each pair gives a setting value and the answer expected for it: off gives -1, battery
        // saving gives -2 and high accuracy gives 0.
        int[][] modes = {{Settings.Secure.LOCATION_MODE_OFF, -1}, {Settings.Secure.LOCATION_MODE_BATTERY_SAVING, -2},
                {Settings.Secure.LOCATION_MODE_HIGH_ACCURACY, 0}};
        for (int[] mode : modes) {
            Settings.Secure.putInt(host.getContentResolver(), Settings.Secure.LOCATION_MODE, mode[0]);
            // FREObject.toString is String.valueOf of the value, so an int answer of -1 reads as
            // "-1".
            assertEquals(String.valueOf(mode[1]), call("CheckLocationMode").toString());
        }
    }
}
