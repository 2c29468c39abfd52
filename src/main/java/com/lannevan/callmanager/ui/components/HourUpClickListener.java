/*
 * Each click moves the time setter forward one hour (3,600,000 ms) through
 * setCurrentTimeAndRefresh. The timestamp can pass midnight into the next day.
 */
package com.lannevan.callmanager.ui.components;

import android.view.View;

class HourUpClickListener implements View.OnClickListener {
    final TimeSetterComponent timeSetter;

    HourUpClickListener(TimeSetterComponent timeSetter) {
        this.timeSetter = timeSetter;
    }

    @Override
    public void onClick(View v) {
        long hourInMilliseconds = 1000 * 60 * 60;
        timeSetter.setCurrentTimeAndRefresh(timeSetter.currentTime + hourInMilliseconds);
    }
}
