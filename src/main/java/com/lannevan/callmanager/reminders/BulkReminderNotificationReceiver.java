/*
 * When its broadcast arrives, builds one notification listing the contacts of the scheduled
 * reminders that ScheduledReminder returns. It joins their names into a single or plural message
 * and shows a notification that opens MainActivity, with tab and source extras of 0. It then logs
 * a "notification viewed" event. Nothing is shown and nothing is logged when the list is empty.
 */
package com.lannevan.callmanager.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lannevan.callist.R;
import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.utilities.Logger;
import com.lannevan.callmanager.utilities.NotificationHelper;
import com.lannevan.callmanager.utilities.NotificationType;

import java.text.MessageFormat;
import java.util.ArrayList;

public class BulkReminderNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Logger.isLoggable(1024)) Logger.logCalled();

        ArrayList<SortableItem> items = ScheduledReminder.getReminders(100, true, -1);

        if (items.size() > 0) {
            //prepare notification message
            StringBuilder contactNames = new StringBuilder();
            String lastContactName = null;

            // Names go into two parts. The first name and any middle names are joined with ", "
            // into contactNames, and the last name is kept apart for the plural template. Example:
            // reminders for A, B and C give "A, B" and "C"; two reminders give "A" and "B".
            for (int i = 0; i < items.size(); i++) {
                SortableItem sortableItem = items.get(i);
                // Items that are not ScheduledReminder instances are skipped, but they still count
                // toward the size checks below.
                if (sortableItem instanceof ScheduledReminder) {
                    ScheduledReminder reminder = (ScheduledReminder) sortableItem;
                    if (i == 0)
                        contactNames.append(reminder.getContactInfo().getDisplayName());
                    else if (i == items.size() - 1)//last item
                        lastContactName = reminder.getContactInfo().getDisplayName();
                    else
                        contactNames.append(", ").append(reminder.getContactInfo().getDisplayName());
                }
            }

            String notificationText;
            // With one reminder only the i == 0 branch runs, so lastContactName stays null and the
            // single template is used.
            if (items.size() == 1)
                notificationText = MessageFormat.format(context.getString(R.string.bulkReminder_notification_text_templateSingle), contactNames.toString());
            else
                notificationText = MessageFormat.format(context.getString(R.string.bulkReminder_notification_text_templatePlural), contactNames.toString(), lastContactName);

            Bundle bundle = new Bundle();
            bundle.putInt("MainActivity.EXTRA_TAB_TO_SHOW", 0);
            bundle.putInt("MainActivity.EXTRA_SOURCE", 0);

            NotificationHelper.showNotification(context,
                    NotificationType.BULK_REMINDER,
                    context.getString(R.string.bulkReminder_notification_title),
                    notificationText,
                    null,
                    MainActivity.class,
                    bundle,
                    -1,
                    null
            );

            AnalyticsTracker.sendEvent(context, "auto reminder", "notification viewed");
        }
    }
}
