// Stand-in for Google Analytics v3's MapBuilder: collects a hit's fields into a plain Map<String,String>.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields can only be filled in by the four factory methods, because set is private, while the
 * library's MapBuilder offers a public set for adding further fields.
 */
public class MapBuilder {
    private final Map<String, String> fields = new HashMap<String, String>();

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action)
                .set("&el", label).set("&ev", value == null ? null : value.toString());
    }

    public static MapBuilder createTiming(String category, Long intervalMillis, String name, String label) {
        return new MapBuilder().set("&t", "timing").set("&utc", category)
                .set("&utt", intervalMillis == null ? null : intervalMillis.toString())
                .set("&utv", name).set("&utl", label);
    }

    public static MapBuilder createException(String description, Boolean fatal) {
        return new MapBuilder().set("&t", "exception").set("&exd", description)
                .set("&exf", fatal == null ? null : (fatal ? "1" : "0"));
    }

    /** Sets a field; a null value leaves the field out of the hit. */
    private MapBuilder set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(fields);
    }
}
