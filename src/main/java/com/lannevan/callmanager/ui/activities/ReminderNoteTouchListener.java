/*
 * Logs one analytics event for each touch-down on the note field.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;

class ReminderNoteTouchListener implements View.OnTouchListener
{
    final ScheduleReminderActivity activity;

    ReminderNoteTouchListener(ScheduleReminderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            AnalyticsTracker.sendEvent(activity, "schedule reminder screen", "note edittext pressed");
        }
        // Returns false so the touch is not consumed and the edit text still gets focus, the
        // cursor and the keyboard.
        return false;
    }
}
