/*
 * Supplies the call button of an individual reminder notification. Its PendingIntent broadcasts
 * action id 1 to the ongoing notification receiver. That receiver cancels the notification, then
 * passes the id to its parent, which places the call and reports a "call" event under the
 * "individual reminders" category.
 */
package com.lannevan.callmanager.reminders;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.receivers.OngoingNotificationActionsReceiver;
import com.lannevan.callmanager.utilities.NotificationAction;
import com.lannevan.callmanager.utilities.RequestCodeGenerator;

class CallNotificationAction implements NotificationAction {

    private final Context context;
    private final ContactInfo contact;
    final IndividualReminderNotificationReceiver receiver;

    CallNotificationAction(IndividualReminderNotificationReceiver receiver, Context context, ContactInfo contact) {
        this.receiver = receiver;
        this.context = context;
        this.contact = contact;
    }

    @Override
    public PendingIntent createPendingIntent(int notificationId) {
        Intent callInitiatingIntent = new Intent(context, OngoingNotificationActionsReceiver.class);
        callInitiatingIntent.putExtra("com.lannevan.callmanager.EXTRA_ANALYTICS_CATEGORY", "individual reminders");
        callInitiatingIntent.putExtra("com.lannevan.callmanager.EXTRA_NOTIFICATION_ID_TO_CANCEL", notificationId);
        callInitiatingIntent.putExtra("com.lannevan.callmanager.EXTRA_LIST_ITEM_ACTION_ID", 1);
        callInitiatingIntent.putExtra("com.lannevan.callmanager.EXTRA_CONTACT_PHONE_NUMBER", contact.getPhoneNumber());
        // A fresh request code for each intent keeps the PendingIntents distinct. With flags 0,
        // one button therefore never reuses another button's extras, such as a different number or
        // notification id.
        return PendingIntent.getBroadcast(context, RequestCodeGenerator.nextUniqueRequestCode(), callInitiatingIntent, 0);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.individualReminder_notification_actionCall);
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_action_call_white_full;
    }
}
