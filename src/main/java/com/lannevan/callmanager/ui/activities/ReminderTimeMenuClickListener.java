/*
 * Shows a popup menu with three time choices under the pressed view, passes the pick to
 * ReminderTimeMenuItemListener, then logs the press.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.Menu;
import android.view.View;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;

class ReminderTimeMenuClickListener implements View.OnClickListener
{
    final ScheduleReminderActivity activity;

    ReminderTimeMenuClickListener(ScheduleReminderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View source)
    {
        android.widget.PopupMenu menu = new android.widget.PopupMenu(activity, source);
        Menu m = menu.getMenu();

        // Item ids 0, 1 and 2 are the cases ReminderTimeMenuItemListener switches on, so a new
        // item needs a matching case there.
        m.add(0, 0, 0, activity.getString(R.string.main_callist_noReminder));
        m.add(0, 1, 0, activity.getString(R.string.scheduleReminder_time_autoReminder));
        m.add(0, 2, 0, activity.getString(R.string.scheduleReminder_time_setTime));

        menu.setOnMenuItemClickListener(new ReminderTimeMenuItemListener(this));

        menu.show();

        AnalyticsTracker.sendEvent(activity, "schedule reminder screen", "time button pressed");
    }
}
