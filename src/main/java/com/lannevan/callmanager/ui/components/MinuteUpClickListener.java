/*
 * Each click moves the time setter forward five minutes, since 1000*60*5 = 300,000 ms. The new
 * time goes through setCurrentTimeAndRefresh, so the labels and the listener both update.
 */
package com.lannevan.callmanager.ui.components;

import android.view.View;

class MinuteUpClickListener implements View.OnClickListener {
    final TimeSetterComponent timeSetter;

    MinuteUpClickListener(TimeSetterComponent timeSetter) {
        this.timeSetter = timeSetter;
    }

    @Override
    public void onClick(View v) {
        long minutesInMilliseconds = 1000 * 60 * 5;
        timeSetter.setCurrentTimeAndRefresh(timeSetter.currentTime + minutesInMilliseconds);
    }
}
