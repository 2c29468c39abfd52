/*
 * On click, logs a "search contact for call pressed" event, starts
 * OpenContactChooserForCallActivity in a new task and then finishes the holder's activity. The
 * chooser is requested before the holder closes.
 */
package com.lannevan.callmanager.ui.components;

import android.content.Intent;
import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.ui.activities.OpenContactChooserForCallActivity;

class SearchContactClickListener implements View.OnClickListener {
    final MiniReminderItemsHolderComponent holder;

    SearchContactClickListener(MiniReminderItemsHolderComponent holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendEvent(holder.getContext(), "contact action", "search contact for call pressed");
        Intent intent = new Intent(holder.getContext(), OpenContactChooserForCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        holder.getContext().startActivity(intent);
        holder.finishActivity();
    }
}
