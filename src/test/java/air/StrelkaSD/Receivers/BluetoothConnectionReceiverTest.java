/*
 * Sends Bluetooth ACL connect and disconnect broadcasts to the application and checks how
 * MainService and the remembered device list respond. A connect from a remembered, enabled device
 * starts MainService, and one from a remembered, disabled device starts nothing. A disconnect from
 * the enabled device stops the service, and a connect from an unknown device is stored as enabled.
 * Every test starts a local backend, allows location and grants BLUETOOTH_CONNECT first; the
 * backend is stopped after each test.
 */
package air.StrelkaSD.Receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.StrelkaSD.MainService;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import app.config.AppSettings;
import app.config.DeviceStore;
import app.radar.RadarController;

import backend.BackendStandIn;

import model.BluetoothDeviceItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectionReceiverTest {

    Context app;
    BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.allowLocation();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * getRemoteDevice builds a device object for the address, and idling the main looper lets the
     * registered receiver handle the broadcast before the caller checks anything.
     */
    void send(String action, String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anEnabledDeviceStartsTheRadarOnConnectAndStopsItOnDisconnect() {
        // Preferences are written with commit(), and loaded is then cleared so the AppSettings
        // singleton reads autoStartBluetooth on and databaseAutoUpdate off.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("autoStartBluetooth", true).putBoolean("databaseAutoUpdate", false).commit();
        AppSettings settings = AppSettings.getInstance();
        settings.loaded = false;
        settings.deviceStore.devices.add(new BluetoothDeviceItem("Car kit", "00:11:22:33:44:55", true));
        settings.deviceStore.devices.add(new BluetoothDeviceItem("Headset", "66:77:88:99:AA:BB", false));

        send(BluetoothDevice.ACTION_ACL_CONNECTED, "66:77:88:99:AA:BB");
        // The headset is stored with enabled false, so its connection starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        send(BluetoothDevice.ACTION_ACL_CONNECTED, "00:11:22:33:44:55");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        // Robolectric records the start but does not run the service, so the test builds
        // MainService from that intent and runs onCreate and onStartCommand itself.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
        assertTrue(RadarController.INSTANCE.enabled);

        // AppTestSupport.trapExit runs the disconnect and yields a status, which must be 0.
        Integer status = AppTestSupport.trapExit(() -> send(BluetoothDevice.ACTION_ACL_DISCONNECTED, "00:11:22:33:44:55"));
        assertEquals(Integer.valueOf(0), status);
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MainService.class.getName(), stopped.getComponent().getClassName());
        // Destroying the service is what turns the radar flag off.
        service.destroy(); // what Android does with the stopped service
        assertFalse(RadarController.INSTANCE.enabled);
    }

    @Test
    public void aNewDeviceIsRememberedAsEnabled() {
        send(BluetoothDevice.ACTION_ACL_CONNECTED, "12:34:56:78:9A:BC");
        BluetoothDeviceItem remembered = null;
        // A separate DeviceStore instance is searched, so the entry must be visible beyond the
        // receiver's own store.
        for (BluetoothDeviceItem item : new DeviceStore().devices) {
            if (item.address.equals("12:34:56:78:9A:BC")) {
                remembered = item;
            }
        }
        assertTrue(remembered.enabled);
        // In this test remembering the device does not start the service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
