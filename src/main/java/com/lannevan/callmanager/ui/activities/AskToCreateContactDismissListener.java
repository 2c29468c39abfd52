/*
 * Click handler for the dismiss button. It reports a "dismissed" event labelled "button" and
 * closes the screen with finishWithFade, without starting any contact action.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;

class AskToCreateContactDismissListener implements View.OnClickListener {
    final AskToCreateContactActivity activity;

    AskToCreateContactDismissListener(AskToCreateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendEventWithLabel(
                activity, "ask to add contact", "dismissed", "button");

        activity.finishWithFade();
    }
}
