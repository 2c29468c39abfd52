/*
 * Analytics custom dimensions; each constant carries its dimension index, 1 to 6, which
 * setDimension sends.
 */
package com.lannevan.callmanager.analytics;

public enum CustomDimension {
    DAY_OF_USING_APP(1),
    REMINDER_TYPE(2),
    REMINDER_RELATIVE_TIME_TYPE(3),
    REMINDER_REPEAT_IN_DAYS(4),
    REMINDER_HAS_NOTE(5),
    REMINDER_IS_AUTO_ADDED(6);

    private int value;

    private CustomDimension(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
