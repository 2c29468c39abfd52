// Stand-in for Google Analytics v3's Fields: builds the hit-field key of a custom dimension.
package com.google.analytics.tracking.android;

public class Fields {
    /** Key of the custom dimension with the given index, e.g. "&cd3". */
    public static String customDimension(int index) {
        return "&cd" + index;
    }
}
