package model;

/** A Bluetooth device seen by the app; enabled ones start and stop the radar. */
public class BluetoothDeviceItem {
    public String name;
    public String address;
    public boolean enabled;

    public BluetoothDeviceItem(String name, String address, Boolean enabled) {
        this.name = name;
        this.address = address;
        this.enabled = enabled;
    }
}
