package com.lannevan.callmanager.ui.activities;

import android.content.Intent;
import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;

class SearchAndCallClickListener implements View.OnClickListener{
	
	final MainActivity activity;
	
	SearchAndCallClickListener(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// refreshOnResume is set before leaving the activity. FLAG_ACTIVITY_NEW_TASK starts the
		// contact chooser in a new task.
		activity.refreshOnResume = true;
		AnalyticsTracker.sendEvent(activity, "main screen", "footer - search and call pressed");
		Intent intent = new Intent(activity, OpenContactChooserForCallActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
