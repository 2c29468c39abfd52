/*
 * Static wrapper over the Google Analytics tracker. Each call looks up the tracker for one fixed
 * property ID, optionally logs a debug line, then sets a field or sends a hit. Every method
 * catches Exception, so a tracking failure never reaches the caller. The event and timing helpers
 * delegate down a chain that fills a missing label or value with null.
 */
package com.lannevan.callmanager.analytics;

import android.content.Context;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.google.analytics.tracking.android.Tracker;
import com.lannevan.callmanager.utilities.Logger;

public class AnalyticsTracker {
    public static Tracker getTracker(Context context) {
        // The tracker is looked up on every call rather than kept in a field.
        return GoogleAnalytics.getInstance(context).getTracker("UA-00000000-0");
    }

    public static void setDimension(Context context, CustomDimension dimension, String value) {
        try {
            Tracker tracker = getTracker(context);
            // The debug string is built only when Logger reports level 256 as loggable.
            if (Logger.isLoggable(256)) {
                Logger.logDebug("adding dimensions:" + dimension.toString() + " , value:" + value);
            }
            // The enum's index, 1 to 6, picks the dimension. A value set on the tracker stays
            // there and goes out with later hits, not as a hit of its own.
            tracker.set(Fields.customDimension(dimension.getValue()), value);
        } catch (Exception ignore) {
        }
    }

    public static void sendScreenView(Context context, String screenName) {
        try {
            if (Logger.isLoggable(256)) {
                Logger.logDebug("screenName:" + screenName);
            }
            Tracker tracker = getTracker(context);
            // The screen name is set on the tracker before the app-view hit, so this hit and later
            // ones carry it.
            tracker.set("&cd", screenName);
            tracker.send(MapBuilder.createAppView().build());
        } catch (Exception ignore) {
        }
    }

    public static void sendTiming(Context context, String timingCategory, Long loadTime, String timingName) {
        // A timing without a label is sent with a null label.
        AnalyticsTracker.sendTimingWithLabel(context, timingCategory, loadTime, timingName, null);
    }

    public static void sendTimingWithLabel(Context context, String timingCategory, Long loadTime, String timingName, String timingLabel) {
        try {
            if (Logger.isLoggable(256)) {
                Logger.logDebug("timingCategory:" + timingCategory + " , loadTime:" + loadTime + " , timingName:" + timingName + " , timingLabel:" + timingLabel);
            }
            Tracker tracker = getTracker(context);
            tracker.send(MapBuilder.createTiming(timingCategory, loadTime, timingName, timingLabel).build());
        } catch (Exception ignore) {
        }
    }

    public static void sendEvent(Context context, String category, String action) {
        // sendEvent passes a null label and sendEventWithLabel passes a null value, so every event
        // is finally sent by sendEventWithValue.
        AnalyticsTracker.sendEventWithLabel(context, category, action, null);
    }

    public static void sendEventWithLabel(Context context, String category, String action, String label) {
        AnalyticsTracker.sendEventWithValue(context, category, action, label, null);
    }

    public static void sendEventWithValue(Context context, String category, String action, String label, Long value) {
        try {
            if (Logger.isLoggable(256)) {
                Logger.logDebug("event:" + category + " , action:" + action + " , label:" + label + " , value:" + value);
            }
            Tracker tracker = getTracker(context);
            tracker.send(MapBuilder.createEvent(category, action, label, value).build());
        } catch (Exception ignore) {
        }
    }

    public static void sendException(Context context, Throwable e, boolean isFatalException) {
        try {
            if (Logger.isLoggable(256)) {
                Logger.logDebug("e:" + e.getMessage() + " , isFatalException:" + isFatalException);
            }
            Tracker tracker = getTracker(context);
            // The exception description is built from the current thread's name and the throwable,
            // then sent with the fatal flag.
            tracker.send(MapBuilder.createException(new StandardExceptionParser(context, null).getDescription(Thread.currentThread().getName(), e), isFatalException).build());
        } catch (Exception ignore) {
        }
    }
}
