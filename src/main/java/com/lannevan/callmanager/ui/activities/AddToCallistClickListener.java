package com.lannevan.callmanager.ui.activities;

import android.content.Intent;
import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;

class AddToCallistClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	AddToCallistClickListener(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(activity, "main screen", "footer - add to callist pressed");		
		Intent intent = new Intent(activity, AddItemsActivity.class);
		activity.startActivity(intent);						
		// After AddItemsActivity is started, the pager's current index is passed to the action
		// bar's tabs.
		activity.getSupportActionBar().setSelectedNavigationItem(activity.viewPager.getCurrentItem());
	}
}
