/*
 * Receives the new epoch-millisecond time from TimeSetterComponent.setCurrentTimeAndRefresh, but
 * never from setCurrentTime.
 */
package com.lannevan.callmanager.ui.components;

public interface OnTimeChangedListener {

    void onTimeChanged(long time);
}
