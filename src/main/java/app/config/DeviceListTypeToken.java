package app.config;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import model.BluetoothDeviceItem;

/**
 * Adds no members; the list type given here must match the one DeviceStore writes in save().
 */
public class DeviceListTypeToken extends TypeToken<ArrayList<BluetoothDeviceItem>>{
    // captures the generic type of the stored device list for Json (de)serialization
    public DeviceListTypeToken(DeviceStore deviceStore){
    }
}
