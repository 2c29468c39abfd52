// Stand-in for Google Analytics v3's Tracker: keeps the fields set on it and logs each hit with android.util.Log, sends nothing.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    static final String TAG = "GAStub";

    private final String trackingId;
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Stores a field that goes with every later hit from this tracker. */
    public void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    /** Logs the hit: the stored fields overlaid with the hit's own. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<String, String>(fields);
        if (params != null) {
            hit.putAll(params);
        }
        Log.i(TAG, "hit for " + trackingId + " (not sent): " + hit);
    }
}
