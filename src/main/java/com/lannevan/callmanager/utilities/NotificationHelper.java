/*
 * Builds and posts a notification whose tap opens the activity class cls with the given extras,
 * and cancels posted notifications by ID. The notification type picks a request code: a new one
 * from RequestCodeGenerator, or the type's fixed code. That one number serves as the notification
 * ID, as the content PendingIntent's request code and as the argument given to each action button.
 * Posting a fixed type again therefore replaces its earlier notification.
 */
package com.lannevan.callmanager.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lannevan.callist.R;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;

public class NotificationHelper {


    /**
     * The ID is the request code used when posting: the type's fixed code, or the generated code
     * for a unique notification.
     */
    public static void cancelNotification(Context context, int requestCode) {
        NotificationManager notificationManager = NotificationManager.class.cast(context.getSystemService(Context.NOTIFICATION_SERVICE));
        notificationManager.cancel(requestCode);
    }

    public static void showNotification(Context context, NotificationType notificationType,
                                        String title, String text, String smallText,
                                        Class<?> cls, Bundle bundle, int smallIcon, Bitmap largeIcon,
                                        com.lannevan.callmanager.utilities.NotificationAction... buttons) {
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }

        if (Logger.isLoggable(1024)) {
            Logger.logDebug("notificationTitle:" + title + " , notificationText:" + text);
        }

        // -1 selects the app's default notification icon.
        smallIcon = smallIcon == -1 ? R.drawable.icon_notification : smallIcon;

        // get ringtone
        Uri uriSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.callmanager_noti);
        if (uriSound == null) {
            uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        Notification.Builder notification_builder = new Notification.Builder(context)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSound(uriSound)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text));

        if (smallText != null) {
            notification_builder.setTicker(smallText);
        }

        if (largeIcon != null) {
            notification_builder.setLargeIcon(largeIcon);
        }

        if (AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_VIBRATE_ON_NOTIFICATIONS)) {
            // In the platform's pattern format this means: wait 2100 ms, vibrate 350, pause 100,
            // vibrate 700.
            long[] pattern = {2100, 350, 100, 700};
            notification_builder.setVibrate(pattern);
        }

        Intent notificationIntent = new Intent(context, cls);
        if (bundle != null) {
            notificationIntent.putExtras(bundle);
        }
        // Marks the launch as coming from a notification. It is put after the bundle, so a key of
        // the same name in the bundle is overridden.
        notificationIntent.putExtra("extraOpenedFromNotification", true);

        int correctRequestCode;
        if (notificationType == com.lannevan.callmanager.utilities.NotificationType.UNIQUE_NOTIFICATION) {
            correctRequestCode = RequestCodeGenerator.nextUniqueRequestCode();
        } else {
            correctRequestCode = notificationType.getRequestCode();
        }

        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with this code and intent but swaps
        // in the new extras, so a repeated fixed type opens with its latest bundle.
        PendingIntent mainIntent = PendingIntent.getActivity(context, correctRequestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        notification_builder.setContentIntent(mainIntent);

        // With no buttons, the varargs array is empty and no actions are added.
        for (com.lannevan.callmanager.utilities.NotificationAction notificationAction : buttons) {
            notification_builder.addAction(notificationAction.getIcon(), notificationAction.getTitle(),
                    notificationAction.createPendingIntent(correctRequestCode));
        }

        NotificationManager notificationManager = NotificationManager.class.cast(context.getSystemService(Context.NOTIFICATION_SERVICE));


        notificationManager.notify(correctRequestCode, notification_builder.build());
    }
}
