/*
 * Holds the application settings in one shared instance and mirrors them to the "app_settings"
 * SharedPreferences file. Getters call load() on first use. load() fills every field from storage
 * or from its listed default and then sets loaded. Setters change fields and call save(), which
 * writes every field back in one editor. User rating, token and pro flags are stored next to a
 * CRC32 hex hash of the value plus the device fingerprint and appId; the rating and token getters
 * return a neutral value when the recomputed hash does not match. load() and save() need
 * MainApplication.appContext to be set.
 */
package app.config;

import app.data.MessageBuilder;

import air.StrelkaSD.MainApplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.camera.icons.DeviceFingerprint;

import java.util.UUID;

public class AppSettings {
    // key-value storage for application settings
    // is used as singleton
    public static final AppSettings INSTANCE = new AppSettings();
    /**
     * Exactly the codes setCountry handles; any other code leaves the settings untouched.
     */
    public static final String[] COUNTRY_CODES = new String[] { "ru", "az", "am", "by", "ge", "kz", "uz", "ua" };
    /**
     * Becomes true only at the end of load(). Every getter checks it, so a field read directly
     * before the first getter call may still hold its initializer default.
     */
    public Boolean loaded = false;
    public Boolean onBoardingCompleted = false;
    public Boolean speakOut = true;
    public Boolean speakDistance = true;
    public String dataBaseCountry = "ru";
    public Boolean onlyHighRank = true;
    public Boolean onlyNonNewbie = false;
    public Boolean databaseAutoUpdate = true;
    public Boolean ambushesAutoUpdate = true;
    public Boolean ambushesHeatAlert = true;
    public Boolean showPopup = true;
    public boolean showPopupButton = true;
    public Boolean autoStart = false;
    public Boolean autoStartBluetooth = false;
    public Boolean autoBackgroundStart = false;
    public int autoTurnOffTimeout = 0;
    /**
     * Defaults to 1.05 here, and load() uses the same value when the key is absent.
     */
    public float speedCalibration = 1.05f;
    public String navigatorLaunch = "NAVIGATOR_NONE";
    public Boolean alertAlways = true;
    /**
     * The six alertAlwaysTypeN flags are stored under keys of the form alertAlways_Type_N, not
     * under their field names.
     */
    public Boolean alertAlwaysType11 = false;
    public Boolean alertAlwaysType12 = false;
    public Boolean alertAlwaysType13 = false;
    public Boolean alertAlwaysType3 = false;
    public Boolean alertAlwaysType103 = false;
    public Boolean alertAlwaysType107 = false;
    /**
     * Set by setCountry to 18 for "ru" and 10 for the other listed codes; load() falls back to 10
     * when nothing is stored.
     */
    public int alertSpeedingThreshold = 10;
    public int alertDistance = 0;
    public Boolean alertFakeCams = true;
    public Boolean alertTruckCams = true;
    public Boolean alertNearestTruckCam = false;
    /**
     * setVehicleMode accepts only 1, 2 or 3. It is stored as an int and narrowed back to a byte by
     * load().
     */
    public byte vehicleMode = 1;
    public Boolean alertNoCams = true;
    public Boolean alertGpsStatus = true;
    public Boolean drawRays = false;
    public boolean developerMode = false;
    public Boolean useBetaServer = false;
    public boolean roadsApiEnabled = true;
    public Boolean backgroundModeAutoStart = false;
    /**
     * The initializer is 0, but load() falls back to 1 when the key is missing, so a loaded
     * instance with no stored value reports 1.
     */
    public float relativeVolume = 0f;
    public byte soundChannel = 1;
    public boolean requestAudioFocus = false;
    public Boolean deviceSpecificInstruction = false;
    /**
     * Generated by load() when none is stored and mixed into every integrity hash, so changing it
     * makes the stored rating, token and pro-flag hashes stop matching.
     */
    public String appId = "";
    /**
     * Created during static initialization of INSTANCE. Its constructor reads devices.json only if
     * MainApplication.appContext is already set; otherwise the list starts empty.
     */
    public DeviceStore deviceStore = new DeviceStore();
    public byte hudColor = 1;
    public byte onboardComputerCustomSlot = 1;
    public boolean menuAutoOpen = true;
    public boolean hudModeMaxBrightness = true;
    public String userName = "";
    public String userToken = "";
    /**
     * CRC32 hex of token + device fingerprint + appId, written by setUserToken and rebuilt for
     * comparison by getUserToken.
     */
    public String userTokenHash = "";
    public int userRating = 0;
    /**
     * CRC32 hex of the rating's decimal text + device fingerprint + appId, written by
     * setUserRating and checked by getUserRating.
     */
    public String userRatingHash = "";
    public boolean userHasHudSpeedPro = false;
    public boolean userHasGpsAntiradarPro = false;
    /**
     * Hash over both pro flags written as "true"/"false", then the device fingerprint and appId;
     * written by setUserProFlags.
     */
    public String userAppProFlagsHash = "";
    public String inAppPurchaseToken = "";
    public String inAppPurchaseHash = "";

    public AppSettings(){
        // defaults are set by the field initializers
    }
    /**
     * Loads the shared instance on the first call when an application context exists. Without one
     * it returns the instance unloaded, and the first getter called afterwards runs load().
     */
    public static AppSettings getInstance(){
        if(!INSTANCE.loaded){
            Context context = MainApplication.appContext;
            if(context != null)
                INSTANCE.load();
        }
        return INSTANCE;
    }
    /**
     * Each getter follows the same pattern: it runs load() once if the settings are not loaded
     * yet, then returns the field, so the first getter call reads the whole preferences file.
     */
    public Boolean getOnBoardingCompleted(){
        if(!this.loaded)
            this.load();
        return this.onBoardingCompleted;
    }

    public Boolean getOnlyHighRank(){
        if(!this.loaded)
            this.load();
        return this.onlyHighRank;
    }

    public Boolean getOnlyNonNewbie(){
        if(!this.loaded)
            this.load();
        return this.onlyNonNewbie;
    }

    public float getRelativeVolume() {
        if(!this.loaded)
            this.load();
        return this.relativeVolume;
    }

    public boolean isRequestAudioFocus() {
        if(!this.loaded)
            this.load();
        return this.requestAudioFocus;
    }

    public Boolean getShowPopup() {
        if(!this.loaded)
            this.load();
        return this.showPopup;
    }

    public boolean isShowPopupButton() {
        if(!this.loaded)
            this.load();
        return this.showPopupButton;
    }

    public int getSoundChannel() {
        if(!this.loaded)
            this.load();
        return this.soundChannel;
    }

    public Boolean getSpeakDistance(){
        if(!this.loaded)
            this.load();
        return this.speakDistance;
    }

    public Boolean getSpeakOut(){
        if(!this.loaded)
            this.load();
        return this.speakOut;
    }
    public float getSpeedCalibration(){
        if(!this.loaded)
            this.load();
        return this.speedCalibration;
    }

    public Boolean getUseBetaServer() {
        if(!this.loaded)
            this.load();
        return this.useBetaServer;
    }

    public byte getVehicleMode(){
        if(!this.loaded)
            this.load();
        return this.vehicleMode;
    }

    public boolean isRoadsApiEnabled(){
        if(!this.loaded)
            this.load();
        return this.roadsApiEnabled;
    }

    public boolean isDeveloperMode(){
        if(!this.loaded)
            this.load();
        return this.developerMode;
    }
    /**
     * Sets the database country and its speeding threshold together and saves once. For example,
     * "ru" stores threshold 18, "kz" stores 10, and an unlisted code such as "fr" returns before
     * save(). It does not load first, and save() writes every field, so call it on a loaded
     * instance.
     */
    public void setCountry(String countryCode){
        // set threshold and country in one method to save changes to the storage once
        switch (countryCode){
            case "ru":
                this.alertSpeedingThreshold = 18;
                this.dataBaseCountry = "ru";
                break;
            case "az":
                this.alertSpeedingThreshold = 10;
                this.dataBaseCountry = "az";
                break;
            case "am":
                this.alertSpeedingThreshold = 10;
                this.dataBaseCountry = "am";
                break;
            case "by":
                this.alertSpeedingThreshold = 10;
                this.dataBaseCountry = "by";
                break;
            case "ge":
                this.alertSpeedingThreshold = 10;
                this.dataBaseCountry = "ge";
                break;
            case "kz":
                this.alertSpeedingThreshold = 10;
                this.dataBaseCountry = "kz";
                break;
            case "uz":
                this.alertSpeedingThreshold = 10;
                this.dataBaseCountry = "uz";
                break;
            case "ua":
                this.alertSpeedingThreshold = 10;
                this.dataBaseCountry = "ua";
                break;
            default:
                // do nothing
                return;
        }
        this.save();
    }
    /**
     * Stores both flags and their hash, then saves; with both flags true the hash input starts
     * with "truetrue". getAppId() runs load() when settings are not loaded, and load() replaces
     * the two fields just set, so call this on a loaded instance.
     */
    public void setUserProFlags(boolean hasHudSpeedPro, boolean hasGpsAntiradarPro){
        this.userHasHudSpeedPro = hasHudSpeedPro;
        this.userHasGpsAntiradarPro = hasGpsAntiradarPro;

        String hasHudSpeedProStr = hasHudSpeedPro ? "true" : "false";
        String hasGpsAntiRadarProStr = hasGpsAntiradarPro ? "true" : "false";

        String hash = DeviceFingerprint.crc32Hex(hasHudSpeedProStr + hasGpsAntiRadarProStr + DeviceFingerprint.deviceFingerprint() + this.getAppId());
        this.userAppProFlagsHash = hash;

        this.save();
    }
    /**
     * int + String concatenation turns the rating into its decimal text; for example, 42 hashes
     * "42" + fingerprint + appId, the same string getUserRating rebuilds. As in setUserProFlags,
     * the instance must already be loaded or getAppId() reloads the stored rating over the new
     * one.
     */
    public void setUserRating(int rating){
        this.userRating = rating;
        this.userRatingHash = DeviceFingerprint.crc32Hex(rating + DeviceFingerprint.deviceFingerprint() + this.getAppId());
        this.save();
    }
    /**
     * Hashes exactly as getUserToken does, so a token saved here reads back unchanged until the
     * fingerprint or appId changes. The instance must already be loaded for the same reason as in
     * setUserRating.
     */
    public void setUserToken(String token){
        this.userToken = token;
        this.userTokenHash = DeviceFingerprint.crc32Hex(token + DeviceFingerprint.deviceFingerprint() + this.getAppId());
        this.save();
    }
    /**
     * Only modes 1, 2 and 3 are accepted. Any other value, such as 0 or 4, is ignored without
     * saving.
     */
    public void setVehicleMode(byte mode){
        if(mode == 1 || mode == 2 || mode == 3) {
            this.vehicleMode = mode;
            this.save();
        }
    }
    public Boolean getAlertAlways(){
        if(!this.loaded)
            this.load();
        return this.alertAlways;
    }
    public Boolean getAlertAlwaysType103() {
        if(!this.loaded)
            this.load();
        return alertAlwaysType103;
    }
    public Boolean getAlertAlwaysType107() {
        if(!this.loaded)
            this.load();
        return alertAlwaysType107;
    }
    public Boolean getAlertAlwaysType11() {
        if(!this.loaded)
            this.load();
        return this.alertAlwaysType11;
    }
    public Boolean getAlertAlwaysType12() {
        if(!this.loaded)
            this.load();
        return this.alertAlwaysType12;
    }
    public Boolean getAlertAlwaysType13() {
        if(!this.loaded)
            this.load();
        return this.alertAlwaysType13;
    }
    public Boolean getAlertAlwaysType3() {
        if(!this.loaded)
            this.load();
        return this.alertAlwaysType3;
    }
    public int getAlertDistance(){
        if(!this.loaded)
            this.load();
        return this.alertDistance;
    }
    public Boolean getAlertFakeCams(){
        if(!this.loaded)
            this.load();
        return this.alertFakeCams;
    }

    public Boolean getAlertGpsStatus() {
        if(!this.loaded)
            this.load();
        return this.alertGpsStatus;
    }

    public boolean isAlertNearestTruckCam(){
        if(!this.loaded)
            this.load();
        return this.alertNearestTruckCam;
    }
    public Boolean getAlertNoCams(){
        if(!this.loaded)
            this.load();
        return this.alertNoCams;
    }
    public int getAlertSpeedingThreshold(){
        if(!this.loaded)
            this.load();
        return this.alertSpeedingThreshold;
    }
    public Boolean getAlertTruckCams(){
        if(!this.loaded)
            this.load();
        return this.alertTruckCams;
    }
    public Boolean getAmbushesAutoUpdate() {
        if(!this.loaded)
            this.load();
        return this.ambushesAutoUpdate;
    }
    public boolean isAmbushesHeatAlert(){
        if(!this.loaded)
            this.load();
        return this.ambushesHeatAlert;
    }
    public String getAppId(){
        if(!this.loaded)
            this.load();
        return this.appId;
    }
    public Boolean getAutoStart(){
        if(!this.loaded)
            this.load();
        return this.autoStart;
    }
    public Boolean getAutoStartBluetooth(){
        if(!this.loaded)
            this.load();
        return this.autoStartBluetooth;
    }

    public int getAutoTurnOffTimeout(){
        if(!this.loaded)
            this.load();
        return this.autoTurnOffTimeout;
    }
    public String getDataBaseCountry(){
        if(!this.loaded)
            this.load();
        return this.dataBaseCountry;
    }
    public Boolean getDatabaseAutoUpdate(){
        if(!this.loaded)
            this.load();
        return this.databaseAutoUpdate;
    }
    /**
     * Returns the stored flag only for the four manufacturers listed; for every other manufacturer
     * it returns true whatever is stored. Build.MANUFACTURER is lower-cased first, so a mixed-case
     * name still matches its lower-case case label.
     */
    public Boolean getDeviceSpecificInstruction(){
        if(!this.loaded)
            this.load();
        switch (Build.MANUFACTURER.toLowerCase()){
            case "huawei":
            case "xiaomi":
            case "zte":
            case "meizu":
                return this.deviceSpecificInstruction;
            default:
                return true;
        }
    }
    public Boolean getDrawRays(){
        if(!this.loaded)
            this.load();
        return drawRays;
    }
    public String getNavigatorLaunch(){
        if(!this.loaded)
            this.load();
        return this.navigatorLaunch;
    }
    /**
     * Recomputes the hash from the current rating, the device fingerprint and appId, and returns
     * the rating only on an exact match. Any mismatch, such as an edited stored rating or a
     * changed fingerprint, yields 0.
     */
    public int getUserRating(){
        if(!this.loaded)
            this.load();
        if(!this.loaded)
            this.load();
        String hashCheck = DeviceFingerprint.crc32Hex(
                this.userRating + DeviceFingerprint.deviceFingerprint() + this.getAppId());
        if(this.userRatingHash.equals(hashCheck)){
            return this.userRating;
        }else{
            return 0;
        }
    }
    /**
     * Same check as getUserRating, but a mismatch returns an empty string instead of the stored
     * token.
     */
    public String getUserToken(){
        if(!this.loaded)
            this.load();
        if(!this.loaded)
            this.load();
        String hashCheck = DeviceFingerprint.crc32Hex(
                this.userToken + DeviceFingerprint.deviceFingerprint() + this.getAppId());
        if(this.userTokenHash.equals(hashCheck)){
            return this.userToken;
        }else{
            return "";
        }
    }
    /**
     * Replaces every field with its stored value, or with the default given here when a key is
     * absent. It does not check loaded, so calling it again discards in-memory changes that were
     * not saved.
     */
    public final void load() {
        // stored as key-value
        SharedPreferences prefs = MainApplication.appContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE);

        this.backgroundModeAutoStart = prefs.getBoolean("backgroundModeAutoStart", false);
        this.menuAutoOpen = prefs.getBoolean("menuAutoOpen", true);
        this.speakOut = prefs.getBoolean("speakOut", true);
        this.speakDistance = prefs.getBoolean("speakDistance", true);
        this.onlyHighRank = prefs.getBoolean("onlyHighRank", true);
        this.onlyNonNewbie = prefs.getBoolean("onlyNonNewbie", false);
        this.dataBaseCountry = prefs.getString("dataBaseCountry", "ru");
        this.databaseAutoUpdate = prefs.getBoolean("databaseAutoUpdate", true);
        this.ambushesAutoUpdate = prefs.getBoolean("ambushesAutoUpdate", true);
        this.ambushesHeatAlert = prefs.getBoolean("ambushesHeatAlert", true);
        this.showPopup = prefs.getBoolean("showPopup", true);
        this.showPopupButton = prefs.getBoolean("showPopupButton", true);
        this.autoStart = prefs.getBoolean("autoStart", false);
        this.autoStartBluetooth = prefs.getBoolean("autoStartBluetooth", false);
        this.autoBackgroundStart = prefs.getBoolean("autoBackgroundStart", false);
        // Float.valueOf("1.05") unboxes to the same default as the field initializer.
        this.speedCalibration = prefs.getFloat("speedCalibration", Float.valueOf("1.05"));
        this.navigatorLaunch = prefs.getString("navigatorLaunch", "NAVIGATOR_NONE");
        this.autoTurnOffTimeout = prefs.getInt("autoTurnOffTimeout", 0);
        this.alertAlways = prefs.getBoolean("alertAlways", true);
        this.alertFakeCams = prefs.getBoolean("alertFakeCams", true);
        this.alertTruckCams = prefs.getBoolean("alertTruckCams", true);
        this.alertNearestTruckCam = prefs.getBoolean("alertNearestTruckCam", false);
        this.alertAlwaysType11 = prefs.getBoolean("alertAlways_Type_11",false);
        this.alertAlwaysType12 = prefs.getBoolean("alertAlways_Type_12",false);
        this.alertAlwaysType13 = prefs.getBoolean("alertAlways_Type_13",false);
        this.alertAlwaysType3 = prefs.getBoolean("alertAlways_Type_3",false);
        this.alertAlwaysType103 = prefs.getBoolean("alertAlways_Type_103",false);
        this.alertAlwaysType107 = prefs.getBoolean("alertAlways_Type_107",false);
        this.alertSpeedingThreshold = prefs.getInt("alertSpeedingThreshold", 10);
        this.alertDistance = prefs.getInt("alertDistance", 0);
        this.drawRays = prefs.getBoolean("drawRays", false);
        this.developerMode = prefs.getBoolean("developerMode", false);
        this.useBetaServer = prefs.getBoolean("useBetaServer", false);
        this.roadsApiEnabled = prefs.getBoolean("roadsApiEnabled", true);
        this.hudModeMaxBrightness = prefs.getBoolean("hudModeMaxBrightness", true);
        this.alertNoCams = prefs.getBoolean("alertNoCams", true);
        this.alertGpsStatus = prefs.getBoolean("alertGpsStatus", true);
        this.relativeVolume = prefs.getFloat("relativeVolume", 1f);
        this.requestAudioFocus = prefs.getBoolean("requestAudioFocus", false);
        // Stored as an int; the byte cast keeps only the low 8 bits, so a stored 257 would read
        // back as 1.
        this.vehicleMode = (byte)prefs.getInt("vehicleMode", 1);
        this.hudColor = (byte)prefs.getInt("hudColor", 1);
        this.onboardComputerCustomSlot = (byte)prefs.getInt("onboardComputerCustomSlot", 1);
        this.soundChannel = (byte)prefs.getInt("soundChannel", 1);
        this.onBoardingCompleted = prefs.getBoolean("onBoardingCompleted", false);
        this.deviceSpecificInstruction = prefs.getBoolean("deviceSpecificInstruction", false);
        // The key is "appID" although the field is appId. save() uses the same key, and the two
        // must stay in step or a new id is generated on every load.
        this.appId = prefs.getString("appID","");
        this.userRating = prefs.getInt("userRating", 0);
        this.userRatingHash = prefs.getString("userRatingHash", "");
        this.userToken = prefs.getString("userToken", "");
        this.userTokenHash = prefs.getString("userTokenHash", "");
        this.userName = prefs.getString("userName", "");
        this.userHasGpsAntiradarPro = prefs.getBoolean("userHasGpsAntiradarPro", false);
        this.userHasHudSpeedPro = prefs.getBoolean("userHasHudSpeedPro",false);
        this.userAppProFlagsHash = prefs.getString("userAppProFlagsHash","");
        this.inAppPurchaseToken = prefs.getString("inAppPurchaseToken", "");
        this.inAppPurchaseHash = prefs.getString("inAppPurchaseHash", "");

        // With no stored id, a new one is built from a fixed prefix, a random UUID and a suffix,
        // then saved at once so later runs reuse it and the stored hashes keep matching. This
        // save() writes back only values just read, plus the new id.
        if(this.appId == "") {
            UUID uuid = UUID.randomUUID();
            this.appId = MessageBuilder.start("aSP-").append(uuid.toString()).append("-").append("G").toString();
            this.save();
        }
        // An empty stored country falls back to "ru", the same default as a missing key.
        if(this.dataBaseCountry == "")
            this.dataBaseCountry = "ru";
        // Set only after every field is read, so from here on getters stop calling load().
        this.loaded = true;
    }

    /**
     * Clears rating, token, name and pro flags. Each setter re-hashes its cleared value and saves,
     * so storage is written four times, and the cleared rating and token still pass their hash
     * checks, reading back 0 and an empty string.
     */
    public void resetUser() {
        this.setUserRating(0);
        this.setUserToken("");
        this.userName = "";
        this.save();
        this.setUserProFlags(false, false);
    }

    /**
     * Writes every field under the same keys load() reads. Any field never loaded is written with
     * its in-memory value, which is the initializer default.
     */
    public final void save() {

        SharedPreferences prefs = MainApplication.appContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("backgroundModeAutoStart", this.backgroundModeAutoStart);
        editor.putBoolean("menuAutoOpen", this.menuAutoOpen);
        editor.putBoolean("speakOut", this.speakOut);
        editor.putBoolean("speakDistance", this.speakDistance);
        editor.putBoolean("onlyHighRank", this.onlyHighRank);
        editor.putBoolean("onlyNonNewbie", this.onlyNonNewbie);
        editor.putString("dataBaseCountry", this.dataBaseCountry);
        editor.putBoolean("databaseAutoUpdate", this.databaseAutoUpdate);
        editor.putBoolean("ambushesAutoUpdate", this.ambushesAutoUpdate);
        editor.putBoolean("ambushesHeatAlert", this.ambushesHeatAlert);
        editor.putBoolean("showPopup", this.showPopup);
        editor.putBoolean("showPopupButton", this.showPopupButton);
        editor.putBoolean("autoStart", this.autoStart);
        editor.putBoolean("autoStartBluetooth", this.autoStartBluetooth);
        editor.putBoolean("autoBackgroundStart", this.autoBackgroundStart);
        editor.putFloat("speedCalibration", this.speedCalibration);
        editor.putString("navigatorLaunch", this.navigatorLaunch);
        editor.putInt("autoTurnOffTimeout", this.autoTurnOffTimeout);
        editor.putBoolean("alertAlways", this.alertAlways);
        editor.putBoolean("alertFakeCams", this.alertFakeCams);
        editor.putBoolean("alertTruckCams", this.alertTruckCams);
        editor.putBoolean("alertNearestTruckCam", this.alertNearestTruckCam);
        editor.putBoolean("alertAlways_Type_11", this.alertAlwaysType11);
        editor.putBoolean("alertAlways_Type_12", this.alertAlwaysType12);
        editor.putBoolean("alertAlways_Type_13", this.alertAlwaysType13);
        editor.putBoolean("alertAlways_Type_3", this.alertAlwaysType3);
        editor.putBoolean("alertAlways_Type_103", this.alertAlwaysType103);
        editor.putBoolean("alertAlways_Type_107", this.alertAlwaysType107);
        editor.putInt("alertSpeedingThreshold", this.alertSpeedingThreshold);
        editor.putInt("alertDistance", this.alertDistance);
        // Byte fields are widened to int for storage and narrowed again in load().
        editor.putInt("vehicleMode", this.vehicleMode);
        editor.putInt("hudColor", this.hudColor);
        editor.putInt("onboardComputerCustomSlot", this.onboardComputerCustomSlot);
        editor.putBoolean("alertNoCams", this.alertNoCams);
        editor.putBoolean("alertGpsStatus", this.alertGpsStatus);
        editor.putFloat("relativeVolume", this.relativeVolume);
        editor.putInt("soundChannel", this.soundChannel);
        editor.putBoolean("requestAudioFocus", this.requestAudioFocus);

        editor.putBoolean("drawRays", this.drawRays);

        editor.putBoolean("developerMode", this.developerMode);
        editor.putBoolean("useBetaServer", this.useBetaServer);
        editor.putBoolean("roadsApiEnabled", this.roadsApiEnabled);
        editor.putBoolean("hudModeMaxBrightness", this.hudModeMaxBrightness);
        editor.putBoolean("onBoardingCompleted", this.onBoardingCompleted);
        editor.putBoolean("deviceSpecificInstruction", this.deviceSpecificInstruction);
        editor.putString("appID", this.appId);
        editor.putString("userRatingHash", this.userRatingHash);
        editor.putInt("userRating", this.userRating);
        editor.putString("userToken", this.userToken);
        editor.putString("userTokenHash", this.userTokenHash);
        editor.putString("userName", this.userName);
        editor.putBoolean("userHasGpsAntiradarPro", this.userHasGpsAntiradarPro);
        editor.putBoolean("userHasHudSpeedPro", this.userHasHudSpeedPro);
        editor.putString("userAppProFlagsHash", this.userAppProFlagsHash);
        editor.putString("inAppPurchaseToken", this.inAppPurchaseToken);
        editor.putString("inAppPurchaseHash",this.inAppPurchaseHash);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so save() reports no result or error.
        editor.apply();
    }
}
