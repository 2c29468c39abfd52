/*
 * Base for plain Activity screens, with the same lifecycle hooks as AnalyticsActivity. EasyTracker
 * is told of each start in onStart and each stop in onStop, and Facebook app events are activated
 * in onResume.
 */
package com.lannevan.callmanager.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;

public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		/*analytics*/
		if (EasyTracker.getInstance(this) != null) {
			// The getInstance check skips reporting when no tracker is available.
			EasyTracker.getInstance(this).activityStart(this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		/*analytics*/
		if (EasyTracker.getInstance(this) != null) {
			EasyTracker.getInstance(this).activityStop(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		/*Facebook*/
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");		
	}
	
}
