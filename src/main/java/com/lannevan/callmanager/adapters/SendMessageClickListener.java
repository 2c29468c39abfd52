/*
 * Handles a tap on a row's message button. It notifies the list's callbacks that data changed,
 * logs a "send message via" contact action and opens the send-message options screen for the
 * contact's number.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;

import com.lannevan.callmanager.analytics.ReminderAnalytics;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.ui.activities.SendMessageOptionsDialogActivity;

class SendMessageClickListener implements View.OnClickListener {
    final ContactListItemHolder holder;
    private final ContactInfo contact;

    SendMessageClickListener(ContactListItemHolder holder, ContactInfo contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // The callbacks are optional, so the data-changed notice is skipped when none are set.
        if(holder.adapter.countListener != null) {
            holder.adapter.countListener.onDataChanged();
        }

        ReminderAnalytics.logContactAction(holder.adapter.activity, "send message via");

        SendMessageOptionsDialogActivity.start(holder.adapter.activity, contact.getPhoneNumber(), false);
    }
}
