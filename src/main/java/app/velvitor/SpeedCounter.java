/*
 * Loads and saves the trip list as JSON in the app's files directory with Gson, and reads the
 * stored detected-camera count, 0 if never written.
 */
package app.velvitor;

import air.StrelkaSD.MainApplication;

import android.content.Context;

import app.camera.icons.FileUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

import model.Trip;

/**
 * The trip history, kept in trips.json, and the detected-camera counter of the "trips_stat"
 * preferences.
 */
public class SpeedCounter {
    public boolean loaded = false;
    public ArrayList<Trip> trips = new ArrayList<>();

    public static int getDetectedCams() {
        return MainApplication.appContext.getSharedPreferences("trips_stat", Context.MODE_PRIVATE).getInt("camsDetected", 0);
    }

    public void load() {
        File file = new File(MainApplication.appContext.getFilesDir(), "trips.json");
        // With no file, or a file Gson reads as null or fails to parse, trips keeps its current
        // list, and loaded is set in every case.
        if (file.exists()) {
            try {
                ArrayList<Trip> stored = new Gson().fromJson(FileUtils.readFileText(file), new TypeToken<ArrayList<Trip>>() {
                }.getType());
                if (stored != null) {
                    trips = stored;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loaded = true;
    }

    public void save() {
        // Serializes the whole list on each call.
        FileUtils.writeFile(new File(MainApplication.appContext.getFilesDir(), "trips.json"), new Gson().toJson(trips));
    }
}
