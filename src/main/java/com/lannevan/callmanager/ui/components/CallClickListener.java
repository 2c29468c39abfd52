/*
 * On click, logs a "call" contact action, places a call to the contact's phone number through
 * IntentUtils with false as the last argument, and then has the holder finish its activity.
 */
package com.lannevan.callmanager.ui.components;

import android.view.View;

import com.lannevan.callmanager.analytics.ReminderAnalytics;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.utilities.IntentUtils;

class CallClickListener implements View.OnClickListener {
    final MiniReminderItemsHolderComponent holder;

    private final ContactInfo contact;

    CallClickListener(MiniReminderItemsHolderComponent holder, ContactInfo contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        ReminderAnalytics.logContactAction(holder.getContext(), "call");
        IntentUtils.callNumber(holder.getContext(), contact.getPhoneNumber(), false);
        // The finish comes only after the call intent has been started from the holder's context.
        holder.finishActivity();
    }
}
