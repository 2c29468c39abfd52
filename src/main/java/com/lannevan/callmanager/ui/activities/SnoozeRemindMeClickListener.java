/*
 * Counts one more add from the popup in stored preferences, then opens MainActivity at the
 * schedule reminder screen for the popup's number. When the popup is editing an existing reminder,
 * the reminder id is added too. It logs "add" or "edit" and closes the popup with a fade.
 */
package com.lannevan.callmanager.ui.activities;

import android.content.Intent;
import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.database.PreferenceStore;

class SnoozeRemindMeClickListener implements View.OnClickListener
{
    final AfterCallActivity activity;

    SnoozeRemindMeClickListener(AfterCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // store number of times we added through the popup
        int numTimesAddedFromPopup = PreferenceStore.getInstance().getInt("userPrefs", "prefNumTimesAddedToCallistFromPopup", 0);
        // Read, increment, write: a stored 4 becomes 5, and the default 0, used when nothing is
        // stored, becomes 1.
        numTimesAddedFromPopup += 1;
        PreferenceStore.getInstance().putInt("userPrefs", "prefNumTimesAddedToCallistFromPopup", numTimesAddedFromPopup);

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("MainActivity.EXTRA_OPEN_SCHEDULE_REMINDER_SCREEN_PHONE_NUMBER", activity.phoneNumber);

        String action = "add";
        if (activity.reminder != null) // means we're in the edit popup
        {
            action = "edit";
            intent.putExtra("MainActivity.EXTRA_OPEN_SCHEDULE_REMINDER_SCREEN_REMINDER_ID", activity.reminder.getId());
        }

        activity.startActivity(intent);

        AnalyticsTracker.sendEventWithLabel(activity, "after call popup", "snooze - remind me pressed", action);
        activity.finishWithFade();
    }
}
