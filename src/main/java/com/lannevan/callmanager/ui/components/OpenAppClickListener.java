/*
 * On click, logs an "open app pressed" event, starts MainActivity and then finishes the holder's
 * activity. The launch happens first, so the holder closes only after the new activity has been
 * requested.
 */
package com.lannevan.callmanager.ui.components;

import android.content.Intent;
import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.ui.activities.MainActivity;

class OpenAppClickListener implements View.OnClickListener {
    final MiniReminderItemsHolderComponent holder;

    OpenAppClickListener(MiniReminderItemsHolderComponent holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendEvent(holder.getContext(), "contact action", "open app pressed");
        Intent intent = new Intent(holder.getContext(), MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows startActivity to succeed even when the holder's context is
        // not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        holder.getContext().startActivity(intent);
        holder.finishActivity();
    }
}
