/*
 * Supplies the send message button of an individual reminder notification. Its broadcast carries
 * action id 2 to the ongoing notification receiver. That receiver cancels the notification, then
 * passes the id to its parent, which opens the message options dialog for the contact's number and
 * reports "send message via" under "individual reminders".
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

class SendMessageNotificationAction implements NotificationAction {

    private final Context context;
    private final ContactInfo contact;
    final IndividualReminderNotificationReceiver receiver;

    SendMessageNotificationAction(IndividualReminderNotificationReceiver receiver, Context context, ContactInfo contact) {
        this.receiver = receiver;
        this.context = context;
        this.contact = contact;
    }

    @Override
    public PendingIntent createPendingIntent(int notificationId) {
        Intent sendMessageIntent = new Intent(context, OngoingNotificationActionsReceiver.class);
        sendMessageIntent.putExtra("com.lannevan.callmanager.EXTRA_ANALYTICS_CATEGORY", "individual reminders");
        sendMessageIntent.putExtra("com.lannevan.callmanager.EXTRA_NOTIFICATION_ID_TO_CANCEL", notificationId);
        sendMessageIntent.putExtra("com.lannevan.callmanager.EXTRA_LIST_ITEM_ACTION_ID", 2);
        sendMessageIntent.putExtra("com.lannevan.callmanager.EXTRA_CONTACT_PHONE_NUMBER", contact.getPhoneNumber());
        // A new request code for each call keeps this PendingIntent from being merged with another
        // one whose extras differ, such as the call button built for the same notification.
        return PendingIntent.getBroadcast(context, RequestCodeGenerator.nextUniqueRequestCode(), sendMessageIntent, 0);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.individualReminder_notification_actionSendMessage);
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_action_sms_white_full;
    }
}
