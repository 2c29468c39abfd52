/*
 * Static builders for AlertDialogs. show reads a DialogConfig, routes both buttons and the dismiss
 * event through one ConfigDialogListener, and shows the dialog itself; the two create methods
 * return unshown dialogs whose listeners change the stored reminder before calling back.
 */
package com.lannevan.callmanager.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ImageView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.reminders.DeleteReminderCallback;

/**
 * Has only static methods, and nothing keeps state between calls.
 */
public class Dialogs
{
    /**
     * Shows an AlertDialog built from the config and sends its tag to analytics as a screen view.
     */
    public static void show(Activity activity, String title, String message, DialogConfig config)
    {
        AnalyticsTracker.sendScreenView(activity, config.tag);

        // One listener object serves the positive button, the negative button and dismissal.
        ConfigDialogListener dialogListener = new ConfigDialogListener(config);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        if (config.iconResId != 0) {
            builder.setIcon(config.iconResId);
        }
        // The image becomes the dialog's custom view, shown along with the title and message.
        if (config.imageResId != 0) {
            ImageView image = new ImageView(activity);
            image.setImageResource(config.imageResId);
            builder.setView(image);
        }
        // A null text leaves that button off, so a config with neither text has no buttons.
        if (config.positiveText != null) {
            builder.setPositiveButton(config.positiveText, dialogListener);
        }
        if (config.negativeText != null) {
            builder.setNegativeButton(config.negativeText, dialogListener);
        }
        AlertDialog dialog = builder.create();
        // Set on the created dialog so that any close, by button or otherwise, finishes
        // config.activity when it is set.
        dialog.setOnDismissListener(dialogListener);
        dialog.show();
    }

    /**
     * Asks whether to delete the reminder. Yes deletes it, then calls onDone; no calls onCancel.
     */
    public static Dialog createDeleteReminderDialog(Activity activity, ScheduledReminder reminder
            , DeleteReminderCallback callback)
    {
        DeleteReminderDialogListener dialogListener = new DeleteReminderDialogListener(reminder, callback);
        // Returned unshown; the caller shows it.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.deleteReminderDialog_title)
                .setMessage(R.string.deleteReminderDialog_message)
                .setPositiveButton(R.string.common_yes, dialogListener)
                .setNegativeButton(R.string.common_no, dialogListener)
                .create();
    }

    /**
     * Offers to remove a repeating reminder or to move it to its next repetition.
     */
    public static Dialog createRemoveRepeatingReminderDialog(Activity activity, ScheduledReminder reminder
            , ReminderCallback callback)
    {
        RemoveRepeatingReminderDialogListener dialogListener =
                new RemoveRepeatingReminderDialogListener(reminder, callback);
        // Cancel has no listener, so it only closes the dialog and leaves the reminder as it is.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.removeRepeatingReminderDialog_title)
                .setMessage(R.string.removeRepeatingReminderDialog_message)
                .setPositiveButton(R.string.main_contextualMenu_removeFromCallist, dialogListener)
                .setNeutralButton(R.string.removeRepeatingReminderDialog_reschedule, dialogListener)
                .setNegativeButton(R.string.common_cancel, null)
                .create();
    }
}
