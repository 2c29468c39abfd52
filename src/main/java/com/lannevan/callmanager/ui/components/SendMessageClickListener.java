/*
 * On click, logs a "send message via" contact action and opens SendMessageOptionsDialogActivity
 * for the contact's phone number with false as the last argument. The holder's activity is left
 * open, unlike after a call.
 */
package com.lannevan.callmanager.ui.components;

import android.view.View;

import com.lannevan.callmanager.analytics.ReminderAnalytics;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.ui.activities.SendMessageOptionsDialogActivity;

class SendMessageClickListener implements View.OnClickListener {
    final MiniReminderItemsHolderComponent holder;

    private final ContactInfo contact;

    SendMessageClickListener(MiniReminderItemsHolderComponent holder, ContactInfo contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        ReminderAnalytics.logContactAction(holder.getContext(), "send message via");
        SendMessageOptionsDialogActivity.start(holder.getContext(), contact.getPhoneNumber(), false);
    }
}
