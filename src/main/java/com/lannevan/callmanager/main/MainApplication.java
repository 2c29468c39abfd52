/*
 * Sets up process-wide state when the application starts. onCreate stores the application context
 * in a static field, then initializes the preference store and loads its "default" preferences,
 * then initializes the database and the call store, in that order.
 */
package com.lannevan.callmanager.main;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.lannevan.callmanager.database.AppDatabase;
import com.lannevan.callmanager.database.CallStore;
import com.lannevan.callmanager.database.PreferenceStore;

public class MainApplication extends Application {

    public static final Handler mainHandler = new Handler();
    /**
     * Null until onCreate runs, so getAppContext returns null if it is read earlier.
     */
    private static Context appContext = null;

    public static Context getAppContext() {
        return appContext;
    }

    private void initializeApp() {
        appContext = getApplicationContext();
        PreferenceStore.getPreferenceManager().initialize();
        PreferenceStore.getPreferenceManager().loadPreferences("default");
        AppDatabase.getInstance().initialize();
        CallStore.getInstance().initialize();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initializeApp();
    }
}
