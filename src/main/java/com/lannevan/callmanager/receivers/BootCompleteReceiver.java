/*
 * On each broadcast it receives, it does three things in order: it re-registers the enabled bulk
 * reminder alarms, shows the first-item notification through the quick actions service, and
 * reschedules all scheduled reminders.
 */
package com.lannevan.callmanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.reminders.ReminderAlarms;
import com.lannevan.callmanager.services.QuickActionsForegroundService;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderAlarms.rescheduleAll();
        QuickActionsForegroundService.showFirstItemNotification(context);
        ScheduledReminder.rescheduleAll();
    }
}
