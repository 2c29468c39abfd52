/*
 * On click, reports an "open app pressed" event to AnalyticsTracker, starts MainActivity from the
 * after-call activity, and then closes that activity with finishWithFade. The activity reference
 * is fixed at construction.
 */
package com.lannevan.callmanager.ui.activities;

import android.content.Intent;
import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;

class AfterCallOpenAppListener implements View.OnClickListener {
    final AfterCallActivity activity;

    AfterCallOpenAppListener(AfterCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendEvent(
                activity, "after call popup", "open app pressed");

        Intent startAppIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(startAppIntent);
        activity.finishWithFade();
    }
}
