/*
 * Keeps the list of saved Bluetooth devices. The list is read from devices.json in the app files
 * directory when the store is constructed, and save() writes it back as JSON through Gson. A
 * missing context, a missing file or unreadable JSON each leave an empty list.
 */
package app.config;

import app.camera.icons.FileUtils;
import app.data.MessageBuilder;

import air.StrelkaSD.MainApplication;

import android.content.Context;
import android.util.Log;

import model.BluetoothDeviceItem;

import java.io.File;
import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DeviceStore {
    public ArrayList<BluetoothDeviceItem> devices = new ArrayList<BluetoothDeviceItem>();

    public DeviceStore(){
        Context context = MainApplication.appContext;

        ArrayList<BluetoothDeviceItem> loaded = new ArrayList<BluetoothDeviceItem>();
        if(context != null) {
            // load
            File source = new File(context.getFilesDir(), "devices.json");
            if(source.exists()) {
                String json = FileUtils.readFileText(source);
                Gson gson = new Gson();
                try{
                    // Gson returns null for empty input. The size() call then throws, and the
                    // catch swaps in an empty list, so the constructor never leaves devices null.
                    loaded = gson.fromJson(json, new DeviceListTypeToken(this).getType());
                    loaded.size();
                }catch (Exception e){
                    Log.e("GPS_Antiradar", MessageBuilder.start("... local devices.json is corrupted... ").append(e.getMessage()).toString());
                    loaded = new ArrayList<>();
                }
            }
        }
        this.devices = loaded;
    }
    /**
     * Overwrites devices.json with the whole current list. It needs MainApplication.appContext to
     * be set.
     */
    public void save(){
        Context context = MainApplication.appContext;
        Gson gson = new Gson();

        String result = gson.toJson(this.devices, new TypeToken<ArrayList<BluetoothDeviceItem>>(){}.getType());
        File dest = new File(context.getFilesDir(), "devices.json");
        FileUtils.writeFile(dest, result);
    }

}
