/*
 * Handles a tap on a row's call area. It logs a "call" contact action for analytics and then
 * places a call to the contact's phone number, using the activity of the holder's adapter.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;

import com.lannevan.callmanager.analytics.ReminderAnalytics;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.utilities.IntentUtils;

class CallClickListener implements View.OnClickListener {
    final ContactListItemHolder holder;
    private final ContactInfo contact;

    CallClickListener(ContactListItemHolder holder, ContactInfo contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        ReminderAnalytics.logContactAction(holder.adapter.activity, "call");

        IntentUtils.callNumber(holder.adapter.activity, contact.getPhoneNumber(), false);
    }
}
