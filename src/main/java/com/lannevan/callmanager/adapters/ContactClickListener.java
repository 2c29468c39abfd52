/*
 * Handles a tap on the contact photo. For a number that is not private, it logs an analytics
 * action and then either opens the existing contact card or starts adding a new contact with the
 * phone number when none exists. Taps on private numbers do nothing.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;

import com.lannevan.callmanager.analytics.ReminderAnalytics;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.utilities.IntentUtils;

class ContactClickListener implements View.OnClickListener {
    final ContactListItemHolder holder;
    private final ContactInfo contact;

    ContactClickListener(ContactListItemHolder holder, ContactInfo contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        if (!contact.isPrivateNumber()) {
            if (contact.hasContact()) {
                ReminderAnalytics.logContactAction(holder.adapter.activity, "see contact card");

                IntentUtils.openContact(holder.adapter.activity, contact.getContactId(), false);
            }
            else {
                ReminderAnalytics.logContactAction(holder.adapter.activity, "add contact");

                IntentUtils.insertContact(holder.adapter.activity, contact.getPhoneNumber(), false);
            }
        }
    }
}
