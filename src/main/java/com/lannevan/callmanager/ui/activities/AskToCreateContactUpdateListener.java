/*
 * Click handler for the "update contact" choice. It reports the press, calls
 * IntentUtils.editContact with the phone number given at construction, then closes the screen with
 * finishWithFade.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.IntentUtils;

class AskToCreateContactUpdateListener implements View.OnClickListener {
    final AskToCreateContactActivity activity;
    private final String phoneNumber;

    AskToCreateContactUpdateListener(AskToCreateContactActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendEvent(
                activity, "ask to add contact", "update contact pressed");
        IntentUtils.editContact(activity, phoneNumber, false);
        activity.finishWithFade();
    }
}
