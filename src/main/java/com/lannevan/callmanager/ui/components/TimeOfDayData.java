/*
 * Holds an hour and minute of the day. When built by TimeSetterComponent.getCurrentTimeOfDayData,
 * the hour is 0–23 and the minute 0–59. Both values are fixed once constructed.
 */
package com.lannevan.callmanager.ui.components;

public class TimeOfDayData {

    final TimeSetterComponent timeSetter;
    private int hour;
    private int minute;

    public TimeOfDayData(TimeSetterComponent timeSetter, int hour, int minute) {
        this.timeSetter = timeSetter;
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
