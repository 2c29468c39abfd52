/*
 * Each click moves the time setter back one hour (1000*60*60 = 3,600,000 ms) through
 * setCurrentTimeAndRefresh. That call redraws the labels and notifies the listener, with no
 * wrapping at midnight.
 */
package com.lannevan.callmanager.ui.components;

import android.view.View;

class HourDownClickListener implements View.OnClickListener {
    final TimeSetterComponent timeSetter;

    HourDownClickListener(TimeSetterComponent timeSetter) {
        this.timeSetter = timeSetter;
    }

    @Override
    public void onClick(View v) {
        long hourInMilliseconds = 1000 * 60 * 60;
        timeSetter.setCurrentTimeAndRefresh(timeSetter.currentTime - hourInMilliseconds);
    }
}
