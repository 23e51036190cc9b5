/*
 * Decides whether data collection is enabled for one app id. A value stored in that app's shared
 * preferences takes priority. Without one, the manifest meta-data flag of the same name is used.
 * If neither exists, or the package lookup throws NameNotFoundException, the result is true.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import c6.c_2;

public class DataCollectionState {
   public final Context context;
   public final SharedPreferences prefs;
   public final c_2 settings;
   public boolean enabled;

   public DataCollectionState(Context appContext, String appId, c_2 settings) {
      // On API 24 and above the context is swapped for device-protected storage, so these
      // preferences can be read before the user first unlocks the device.
      if (Build.VERSION.SDK_INT >= 24) {
         Object compat = j0.a_2.a;
         if (Build.VERSION.SDK_INT >= 24) {
            appContext = appContext.createDeviceProtectedStorageContext();
         } else {
            appContext = null;
         }
      }

      this.context = appContext;
      // The preferences file name includes appId, so every app id keeps its own stored flag.
      this.prefs = appContext.getSharedPreferences("com.google.firebase.common.prefs:" + appId,
              0);
      this.settings = settings;
      boolean isEnabled = true;

      if (prefs.contains("firebase_data_collection_default_enabled")) {
         isEnabled = prefs.getBoolean("firebase_data_collection_default_enabled", isEnabled);
      } else {
         // Manifest meta-data is consulted only when no stored preference exists. A null package
         // manager, null info or missing key all leave the default of true.
         try {
            PackageManager packageManager = appContext.getPackageManager();

            if (packageManager != null) {
               ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128);

               if (applicationInfo != null) {
                  Bundle metaData = applicationInfo.metaData;
                  if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                     isEnabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                  }
               }
            }
         } catch (PackageManager.NameNotFoundException ignore) {
         }
      }

      this.enabled = isEnabled;
   }
}
