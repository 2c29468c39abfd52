/*
 * Click handler for the "add contact" choice. It reports the press, calls
 * IntentUtils.insertContact with the phone number fixed at construction, then closes the screen
 * with finishWithFade.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.IntentUtils;

class AskToCreateContactAddListener implements View.OnClickListener {
    final AskToCreateContactActivity activity;
    private final String phoneNumber;

    AskToCreateContactAddListener(AskToCreateContactActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendEvent(
                activity, "ask to add contact", "add contact pressed");
        IntentUtils.insertContact(activity, phoneNumber, false);
        activity.finishWithFade();
    }
}
