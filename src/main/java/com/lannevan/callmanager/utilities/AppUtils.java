/*
 * Small helpers shared across the app: a time pattern that follows the system's 12/24-hour
 * setting, Play Store links, AsyncTask launching that picks an executor by API level, and the
 * app's version name. If the time setting or the package info can't be read, these fall back to
 * defaults instead of throwing.
 */
package com.lannevan.callmanager.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.lannevan.callmanager.main.MainApplication;

import java.text.MessageFormat;

/**
 * common utility functions.
 */
public class AppUtils {

    /**
     * Returns the time format paired with the current system setting.
     * If the setting can't be read, a 24 hour format is returned.
     * @return A time format. Contains either <code>kk:mm</code> or <code>hh:mm aa</code> depending on the settings of the system.
     */
    public static String getTimeFormat() {
        String val = "kk:mm"; //just in case is24HourFormat() throws an exception
        try {
            val = (is24HourFormat() ? "kk:mm" : "hh:mm aa");
        }
        catch (Exception e) {
        }

        return val;
    }

    /**
     * Builds a web Play Store link for this package with a URL-encoded referrer, where %3D stands
     * for '=' and %26 for '&'. For utmSource "share" with an empty utmMedium, the suffix is
     * "&referrer=utm_source%3Dshare"; utm_medium is appended only when utmMedium is non-empty.
     */
    public static String buildPlayStoreUrl(Context context, String utmSource, String utmMedium) {
        String referrerPart;
        if (TextUtils.isEmpty(utmMedium)) {
            referrerPart = MessageFormat.format("&referrer=utm_source%3D{0}", utmSource);
        } else {
            referrerPart = MessageFormat.format("&referrer=utm_source%3D{0}%26utm_medium%3D{1}", utmSource, utmMedium);
        }

        return "https://play.google.com/store/apps/details?id=" + context.getPackageName() + referrerPart;
    }

    /**
     * The market: scheme targets the Play Store app; if no app handles it, startActivity throws
     * ActivityNotFoundException.
     */
    public static void openPlayStore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }
    
    public static <G,R> void executeTask(AsyncTask<Void, G, R> task) {
    	executeTaskWithParams(task, (Void[]) null);
    }
    
    @SafeVarargs
    @SuppressLint({"InlinedApi", "NewApi"})
    public static <P,G,R> void executeTaskWithParams(AsyncTask<P, G, R> task, P... params) {
    	// From Honeycomb on, execute() runs tasks one at a time on a serial executor, so the
    	// thread pool is chosen explicitly to let tasks run in parallel.
    	if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
    		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    	} else {
    		task.execute(params);
    	}
    }
    
    public static boolean isApiLevelAtLeast(int api) {
    	return Build.VERSION.SDK_INT >= api;
    }
    
    public static String getVersionName(Context context){
    	String versionName = "";
    	try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
    	
    	return versionName;
    }

    public static final boolean is24HourFormat() {
        return DateFormat.is24HourFormat(MainApplication.getAppContext());
    }
}
