/*
 * Handles a click in the auto-reminder dialog. It reads the checked row and maps it to a stored
 * value through the autoReminderValues resource array. It saves that value with
 * AppSettingsActivity.setAutoReminder and switches the schedule screen to the auto reminder type.
 * A toast pointing to app settings appears unless the chosen value is the "never" value. The label
 * at the same position is sent to analytics.
 */
package com.lannevan.callmanager.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.ToastUtils;

class AutoReminderDialogListener implements DialogInterface.OnClickListener
{
    final ScheduleReminderActivity activity;
    private final String[] reminderLabels;

    AutoReminderDialogListener(ScheduleReminderActivity activity, String[] reminderLabels)
    {
        this.activity = activity;
        this.reminderLabels = reminderLabels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String[] autoReminderValues = activity.getResources().getStringArray(R.array.autoReminderValues);

        int checkedItemPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        // The same position indexes both this resource array and reminderLabels, so both must
        // follow the dialog's item order.
        String autoReminderValue = autoReminderValues[checkedItemPosition];
        AppSettingsActivity.setAutoReminder(autoReminderValue);

        // The type switches to auto even when the "never" value was chosen.
        activity.setReminderType(ScheduleReminderActivity.REMINDER_TYPE_AUTO);

        // notify user of configuration changes
        if (!autoReminderValue.equals(activity.getString(R.string.value_autoReminders_never)))
            ToastUtils.showToast(activity, activity.getString(R.string.common_changeMindInAppSettings));

        AnalyticsTracker.sendEventWithLabel(
                activity,
                "auto reminder",
                "enable auto reminder popup accpeted",
                reminderLabels[checkedItemPosition]);
    }
}
