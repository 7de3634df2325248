package com.garmevel.radius;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

/**
 * This class is an internal class and should be not be directly used by developer.
 * Interacts with the native system and handles audio application related task.
 */
class Common {
    /**
     * This is the default preferences file. The analytics methods take a file name instead.
     */
    private String mSharedPrefLocation = "GARMEVEL-Core-data";
    private Context mContext;

    /**
     * Constructor
     * @param context Context
     */
    Common(Context context) {
        mContext = context;
    }

    /**
     * Native functions
     */
    native void clearPendingTx();
    static native String getVersion();
    static native void validateToken(String token);
    native void setLoggingLevels(boolean verbose,
                                   boolean debug,
                                   boolean info,
                                   boolean warning,
                                   boolean error,
                                   boolean fatal,
                                   boolean isFileLoggingEnabled,
                                   int loggingLevel);
    static native int getMaxPayloadSizeBytes(String version);

    /**
     * Returns shared pref keys.
     * @param sharedPrefsName The desired shared prefs name.
     * @return String array of the keys for the given shared prefs name.
     */
    String[] getAnalyticsSharedPrefKeys(String sharedPrefsName) {
        SharedPreferences prefs = mContext.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        Map<String, ?> allEntries = prefs.getAll();
        // Preference keys are always strings, so copying into String[] cannot fail. An empty file
        // gives an empty array.
        return Arrays.copyOf(allEntries.keySet().toArray(),
                allEntries.keySet().toArray().length,
                String[].class);
    }

    /**
     * Returns a shared pref value.
     * @param key The key to look up.
     * @param sharedPrefsName The desired shared prefs name.
     * @return The stored string, or an empty string if none is stored.
     */
    String getAnalyticsStringFromSharedPrefs(String key, String sharedPrefsName) {
        SharedPreferences prefs = mContext.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        // A missing key gives an empty string. A non-string value under that key throws
        // ClassCastException.
        return prefs.getString(key, "");
    }

    /**
     * Gets a requested boolean from shared prefs.
     * @param preferenceName String
     * @return boolean
     */
    boolean getBoolFromSharedPrefs(String preferenceName) {
        SharedPreferences prefs = mContext.getSharedPreferences(mSharedPrefLocation, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return prefs.getBoolean(preferenceName, false);
    }

    /**
     * Get installation id from shared prefs.
     * @return String InstallId
     */
    String getInstallId() {
        String installId = getStringFromSharedPrefs("systeminfo.installID");
        //if no id has been set than generate and store the id
        if(installId.isEmpty()) {
            installId = UUID.randomUUID().toString();
            // apply() updates memory at once and writes to disk asynchronously, so a second call
            // in this process already sees the id.
            putStringIntoSharedPrefs("systeminfo.installID", installId);
        }
        return installId;
    }

    /**
     * Get all shared prefs keys from the default shar preferences name.
     * @return String array of the keys for the given shared prefs name.
     */
    String[] getSharedPrefKeys() {
        SharedPreferences prefs = mContext.getSharedPreferences(mSharedPrefLocation, Context.MODE_PRIVATE);
        Map<String, ?> allEntries = prefs.getAll();
        return Arrays.copyOf(allEntries.keySet().toArray(),
                allEntries.keySet().toArray().length,
                String[].class);
    }

    /**
     * Gets a requested string from shared prefs.
     * @param preferenceName String
     * @return String
     */
    String getStringFromSharedPrefs(String preferenceName) {
        SharedPreferences prefs = mContext.getSharedPreferences(mSharedPrefLocation, Context.MODE_PRIVATE);
        return prefs.getString(preferenceName, "");
    }

    /**
     * Gets the application's current permissions to determine
     * if the application can use the microphone to record audio.
     * @return boolean
     */
    boolean hasMicrophonePermission() {
        // checkCallingOrSelfPermission also counts a calling process's permission during an IPC
        // call.
        int res = mContext.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns flag that is true if device is connected to mobile network.
     * @return boolean
     */
    boolean isMobileConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, reported as false. Wi-Fi and other types also give false.
        NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
        if(nwInfo != null && nwInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Adds an analytic value by string into shared prefs.
     * @param key Key to identify the shared prefs entry.
     * @param name String value to add into prefs.
     */
    void putAnalyticsStringIntoSharedPrefs(String key, String name, String sharedPrefName) {
        SharedPreferences prefs = mContext.getSharedPreferences(sharedPrefName,
                Context.MODE_PRIVATE);
        // Like the other writes here, apply() is asynchronous on disk but visible in memory
        // immediately.
        prefs.edit().putString(key, name).apply();
    }

    /**
     * Adds a boolean into shared prefs.
     * @param preferenceName String
     * @param value boolean
     */
    void putBoolIntoSharedPrefs(String preferenceName, boolean value) {
        SharedPreferences prefs = mContext.getSharedPreferences(mSharedPrefLocation, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(preferenceName, value).apply();
    }

    /**
     * Adds a String into shared prefs.
     * @param preferenceName String
     * @param value String
     */
    void putByteArrayIntoSharedPrefs(String preferenceName, String value) {
        // The value is stored as a plain string under the key, not as bytes.
        SharedPreferences prefs = mContext.getSharedPreferences(mSharedPrefLocation, Context.MODE_PRIVATE);
        prefs.edit().putString(preferenceName, value).apply();
    }


    /**
     * Adds a String into shared prefs.
     * @param preferenceName String
     * @param value String
     */
    void putStringIntoSharedPrefs(String preferenceName, String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(mSharedPrefLocation, Context.MODE_PRIVATE);
        prefs.edit().putString(preferenceName, value).apply();
    }

    /**
     * Removes a key from the named file, not from the default one.
     */
    void removeAnalyticsPreference(String preferenceName, String sharedPrefName) {
        SharedPreferences prefs = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        prefs.edit().remove(preferenceName).apply();
    }

    /**
     * Remove entry from SharedPreferences.
     * @param preferenceName String
     */
    void removePreference(String preferenceName) {
        SharedPreferences prefs = mContext.getSharedPreferences(mSharedPrefLocation, Context.MODE_PRIVATE);
        prefs.edit().remove(preferenceName).apply();
    }

    /**
     * Returns all entries of the default shared prefs.
     * @return Map of all entries.
     */
    Map<String, ?> getAllSharedPrefs() {
        return mContext.getSharedPreferences(mSharedPrefLocation, Context.MODE_PRIVATE).getAll();
    }

    //DEVICE INFO
    /**
     * Gets the device OS version.
     * @return String
     */
    String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Gets the device manufacture.
     * @return String
     */
    String getDeviceManufacture() {
        return Build.MANUFACTURER;
    }

    /**
     * Gets the device model.
     * @return String
     */
    String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * This function returns the platform SDK version.
     * @return String A String representation of the version BIG.MEDIUM.Small
     */
    String getPlatformSdkVersion() {
        // This is a fixed value and is separate from the native getVersion().
        return "2.0.0";
    }

    /**
     * Gets the unique device id derived from the Android ID.
     * @return String
     */
    String getUniqueDeviceId(){
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes is deterministic, so the same Android ID always yields the same UUID.
        // getBytes uses the platform default charset, and a null Android ID throws
        // NullPointerException.
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }
}
