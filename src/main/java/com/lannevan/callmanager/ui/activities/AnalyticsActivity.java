/*
 * Base for ActionBarActivity screens. It reports each screen's start and stop to EasyTracker
 * analytics and activates Facebook app event logging on every resume. Subclasses get this only if
 * their overrides call the super methods.
 */
package com.lannevan.callmanager.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * subclasses should call the supers 
 *
 */
public abstract class AnalyticsActivity extends ActionBarActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		/*analytics*/
		if (EasyTracker.getInstance(this) != null) {
			// activityStart here and activityStop in onStop are paired, so each visible period is
			// reported as one span.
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
