/*
 * One shared instance keeps a SharedPreferences handle per file name in a map. Every read or write
 * looks up its file through getPreferences, which opens the file on first use, so callers need not
 * call loadPreferences first. initialize empties the map and reopens the two app files; the set
 * methods are aliases of the put methods.
 */
package com.lannevan.callmanager.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lannevan.callmanager.main.MainApplication;

import java.util.HashMap;

/**
 * Typed access to the app's preference files ("userPrefs", "globalPrefs"; "default" is the
 * default shared preferences the settings screen uses). Every write is committed before it
 * returns, and the result of the commit is returned.
 */
public class PreferenceStore {

    private static final PreferenceStore instance = new PreferenceStore();

    /**
     * Guarded by this object's lock: every method that touches it is synchronized.
     */
    private final HashMap<String, SharedPreferences> preferences = new HashMap<String, SharedPreferences>();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    /**
     * Alias of getInstance; both return the same object.
     */
    public static PreferenceStore getPreferenceManager() {
        return instance;
    }

    /**
     * Forgets any files opened for an earlier application context and opens the app's own files.
     */
    public synchronized void initialize() {
        // Clearing first drops handles opened under an earlier context, including "default", which
        // is then reopened on its next lookup.
        preferences.clear();
        loadPreferences("userPrefs");
        loadPreferences("globalPrefs");
    }

    public synchronized void loadPreferences(String fileName) {
        Context context = MainApplication.getAppContext();
        // "default" selects the default shared preferences; any other name opens a private file of
        // that name, such as "globalPrefs".
        SharedPreferences prefs = "default".equals(fileName)
                ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        preferences.put(fileName, prefs);
    }

    private synchronized SharedPreferences getPreferences(String fileName) {
        // The first lookup of a name loads it, and later lookups reuse the cached handle.
        if (!preferences.containsKey(fileName)) {
            loadPreferences(fileName);
        }
        return preferences.get(fileName);
    }

    public int getInt(String fileName, String key, int defaultValue) {
        return getPreferences(fileName).getInt(key, defaultValue);
    }

    public int getInt(String fileName, String key) {
        // A missing key reads as 0.
        return getInt(fileName, key, 0);
    }

    public long getLong(String fileName, String key, long defaultValue) {
        return getPreferences(fileName).getLong(key, defaultValue);
    }

    public boolean getBoolean(String fileName, String key, boolean defaultValue) {
        return getPreferences(fileName).getBoolean(key, defaultValue);
    }

    public String getString(String fileName, String key, String defaultValue) {
        return getPreferences(fileName).getString(key, defaultValue);
    }

    public boolean putInt(String fileName, String key, int value) {
        // commit writes synchronously and returns false if the write fails; that flag is passed
        // back unchanged.
        return getPreferences(fileName).edit().putInt(key, value).commit();
    }

    public boolean setInt(String fileName, String key, int value) {
        return putInt(fileName, key, value);
    }

    public boolean putLong(String fileName, String key, long value) {
        return getPreferences(fileName).edit().putLong(key, value).commit();
    }

    public boolean setLong(String fileName, String key, long value) {
        return putLong(fileName, key, value);
    }

    public boolean putBoolean(String fileName, String key, boolean value) {
        return getPreferences(fileName).edit().putBoolean(key, value).commit();
    }

    public boolean setBoolean(String fileName, String key, boolean value) {
        return putBoolean(fileName, key, value);
    }

    public boolean putString(String fileName, String key, String value) {
        return getPreferences(fileName).edit().putString(key, value).commit();
    }
}
