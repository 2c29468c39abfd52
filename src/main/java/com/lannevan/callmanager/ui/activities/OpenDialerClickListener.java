package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.IntentUtils;

class OpenDialerClickListener implements View.OnClickListener{
	
	final MainActivity activity;
	
	OpenDialerClickListener(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// refreshOnResume is set before the dialer is opened, as in the search-and-call button.
		activity.refreshOnResume = true;
		AnalyticsTracker.sendEvent(activity, "main screen", "footer - open dialer pressed");
		IntentUtils.dialNumber(activity, "", false);
	}
}
