/*
 * Opens the caller's existing contact when the popup's contact has one, and otherwise starts
 * inserting a new contact prefilled with the phone number. The choice rests only on hasContact().
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.utilities.IntentUtils;

/**
 * Contact info click listener.
 */
class AfterCallContactClickListener implements View.OnClickListener
{
    final AfterCallActivity activity;

    AfterCallContactClickListener(AfterCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.contact.hasContact())
            IntentUtils.openContact(activity, activity.contact.getContactId(), false);
        else
            IntentUtils.insertContact(activity, activity.contact.getPhoneNumber(), false);
    }
}
