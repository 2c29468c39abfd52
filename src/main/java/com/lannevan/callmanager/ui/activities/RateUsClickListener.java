/*
 * Logs the rate-us press on the feedback screen and opens the app's store page.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.AppUtils;

class RateUsClickListener implements View.OnClickListener{
	
	final FeedbackActivity activity;
	
	RateUsClickListener(final FeedbackActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		AnalyticsTracker.sendEvent(activity, "feedback screen", "rate us pressed");
		AppUtils.openPlayStore(activity);
	}
}
