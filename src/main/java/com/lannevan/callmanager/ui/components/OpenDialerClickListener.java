/*
 * On click, logs an "open dialer pressed" event, opens the dialer through IntentUtils and then
 * finishes the holder's activity.
 */
package com.lannevan.callmanager.ui.components;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.IntentUtils;

class OpenDialerClickListener implements View.OnClickListener {
    final MiniReminderItemsHolderComponent holder;

    OpenDialerClickListener(MiniReminderItemsHolderComponent holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendEvent(holder.getContext(), "contact action", "open dialer pressed");
        // Passes an empty number with true, whereas the call listener passes the contact's number
        // with false.
        IntentUtils.dialNumber(holder.getContext(), "", true);
        holder.finishActivity();
    }
}
