/*
 * On click, opens the stored contact when the ContactInfo has one, and otherwise starts inserting
 * a new contact with its phone number. Either way it logs which action was taken. The holder's
 * activity is not finished here, unlike in the call, open-app, dialer and search listeners.
 */
package com.lannevan.callmanager.ui.components;

import android.view.View;

import com.lannevan.callmanager.analytics.ReminderAnalytics;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.utilities.IntentUtils;

class ContactCardClickListener implements View.OnClickListener {
    final MiniReminderItemsHolderComponent holder;

    private final ContactInfo contact;

    ContactCardClickListener(MiniReminderItemsHolderComponent holder, ContactInfo contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // Only the "see contact card" branch uses the contact id; the "add contact" branch works
        // from the phone number alone.
        if (contact.hasContact()) {
            ReminderAnalytics.logContactAction(holder.getContext(), "see contact card");
            IntentUtils.openContact(holder.getContext(), contact.getContactId(), false);
        } else {
            ReminderAnalytics.logContactAction(holder.getContext(), "add contact");
            IntentUtils.insertContact(holder.getContext(), contact.getPhoneNumber(), false);
        }
    }
}
