/*
 * Shows the notification for one scheduled reminder when its broadcast arrives with a reminderId
 * extra. It reloads the reminder and continues only if the reminder still has a phone number and
 * its refreshed relative time type is 100. It then builds a bordered contact photo, a title and
 * note text, and posts a notification that opens AfterCallActivity with call, message and snooze
 * actions. In every other case it only records why no notification was needed.
 */
package com.lannevan.callmanager.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.ui.activities.AfterCallActivity;
import com.lannevan.callmanager.utilities.ContactPhotoUtils;
import com.lannevan.callmanager.utilities.Logger;
import com.lannevan.callmanager.utilities.NotificationHelper;
import com.lannevan.callmanager.utilities.NotificationType;

import java.text.MessageFormat;

public class IndividualReminderNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Logger.isLoggable(1024)) Logger.logCalled();

        long reminderId = intent.getLongExtra("reminderId", -1);

        // A missing reminderId extra defaults to -1, and the broadcast is then ignored silently,
        // without analytics.
        if (reminderId > -1) {
            ScheduledReminder reminder = new ScheduledReminder(reminderId);
            // hasPhoneNumber serves as the test for whether the reminder still exists. When it is
            // false, both the analytics label and the log report the item as no longer in the
            // callist.
            if (reminder.hasPhoneNumber()) {
                // The type is refreshed just before the check. Any value other than 100 takes the
                // branch that is logged as not set for today.
                reminder.updateRelativeTimeType();
                if (reminder.getRelativeTimeType() == 100) {

                    ContactInfo contactInfo = reminder.getContactInfo();

                    //create a new bitmap in memory, that will add a border to the acquired photo
                    int photoPadding = (int) context.getResources().getDimension(R.dimen.image_padding);
                    Bitmap photo = ContactPhotoUtils.loadContactPhotoOrDefault(context, contactInfo.getContactId(), R.drawable.contact_placeholder_blue);
                    // The new bitmap is the photo plus padding on every side. For example, a 96 by
                    // 96 photo with 8 px padding gives a 112 by 112 bitmap, with the photo drawn
                    // at (8, 8) over a white fill, leaving an 8 px border.
                    Bitmap newPhoto = Bitmap.createBitmap(photo.getWidth() + photoPadding * 2, photo.getHeight() + photoPadding * 2, photo.getConfig());
                    Canvas canvas = new Canvas(newPhoto);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(photo, photoPadding, photoPadding, null);

                    // The contact's display name is filled into the template through
                    // MessageFormat, so any literal apostrophe in the template string must be
                    // doubled.
                    String title = MessageFormat.format(context.getString(R.string.individualReminder_notification_titleTemplate), contactInfo.getDisplayName());

                    String text;
                    String bigText;
                    // With a note, the ticker text is the title, " > " and the note; without
                    // one, it is the title alone.
                    if (!TextUtils.isEmpty(reminder.getNote())) {
                        text = MessageFormat.format(context.getString(R.string.individualReminder_notification_textTemplate), reminder.getNote());
                        bigText = title + " > " + reminder.getNote();
                    } else {
                        text = context.getString(R.string.individualReminder_notification_textNoNote);
                        bigText = title;
                    }

                    // The same bundle feeds the content intent and the snooze action. The snooze
                    // action copies it before adding its own keys, so the content intent's extras
                    // stay unchanged.
                    Bundle bundle = new Bundle();
                    bundle.putString("extraPhoneNumber", contactInfo.getPhoneNumber());
                    bundle.putInt("extraType", 3);
                    bundle.putLong("extraReminderId", reminder.getId());

                    NotificationHelper.showNotification(context,
                            NotificationType.UNIQUE_NOTIFICATION,
                            title,
                            text,
                            bigText,
                            AfterCallActivity.class,
                            bundle,
                            R.drawable.icon_notification,
                            newPhoto,
                            new CallNotificationAction(this, context, contactInfo),
                            new SendMessageNotificationAction(this, context, contactInfo),
                            new SnoozeNotificationAction(this, context, bundle)
                    );

                    AnalyticsTracker.sendEvent(context, "individual reminders", "notification viewed");
                } else {
                    //reminder is no longer relevant
                    AnalyticsTracker.sendEventWithLabel(context, "individual reminders", "notification no longer needed", "item not set for today");
                    if (Logger.isLoggable(1024))
                        Logger.logDebug("got here, but reminder #" + reminderId + " is not set for today");
                }
            } else {
                //item is no longer relevant
                AnalyticsTracker.sendEventWithLabel(context, "individual reminders", "notification no longer needed", "item no longer in db");
                if (Logger.isLoggable(1024))
                    Logger.logDebug("got here, but reminder #" + reminderId + " is no longer in the callist");
            }
        }
    }
}
