/*
 * Supplies the snooze button of an individual reminder notification. It opens AfterCallActivity
 * directly with the reminder's extras, plus a flag to show snooze at once and the id of the
 * notification to cancel.
 */
package com.lannevan.callmanager.reminders;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lannevan.callist.R;
import com.lannevan.callmanager.ui.activities.AfterCallActivity;
import com.lannevan.callmanager.utilities.NotificationAction;
import com.lannevan.callmanager.utilities.RequestCodeGenerator;

class SnoozeNotificationAction implements NotificationAction {

    private final Context context;
    private final Bundle extras;
    final IndividualReminderNotificationReceiver receiver;

    SnoozeNotificationAction(IndividualReminderNotificationReceiver receiver, Context context, Bundle extras) {
        this.receiver = receiver;
        this.context = context;
        this.extras = extras;
    }

    @Override
    public PendingIntent createPendingIntent(int notificationId) {
        Intent showCallMenuOptions = new Intent(context, AfterCallActivity.class);

        // Copying keeps the snooze keys out of the shared bundle, which is also used for the
        // notification's content intent.
        Bundle newExtras = new Bundle(extras);
        newExtras.putBoolean("extraShowSnoozeImmediately", true);
        newExtras.putInt("extraNotificationToCancel", notificationId);

        showCallMenuOptions.putExtras(newExtras);
        // A unique request code keeps this PendingIntent distinct from any other one for
        // AfterCallActivity, because extras alone do not make PendingIntents differ.
        return PendingIntent.getActivity(context, RequestCodeGenerator.nextUniqueRequestCode(), showCallMenuOptions, 0);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.individualReminder_notification_actionSnooze);
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_action_snooze_white;
    }
}
