/*
 * Base for popup activities. In onCreate it adds FLAG_KEEP_SCREEN_ON and posts
 * ClearKeepScreenOnRunnable to remove it 15 seconds later. startTimeout posts TimeoutRunnable for
 * one minute. TimeoutRunnable and onPause share the paused and timedOut fields: a timeout while
 * paused finishes at once, and a timeout in the foreground waits for the next onPause. Subclasses
 * give the screen name and analytics category used by every event.
 */
package com.lannevan.callmanager.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;

import com.facebook.AppEventsLogger;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.analytics.ReminderAnalytics;
import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.utilities.Logger;
import com.lannevan.callmanager.utilities.ViewUtils;

/**
 * Base class for popup activities that keep the screen on for a while
 * and dismiss themselves after a timeout.
 */
public abstract class TimedPopupActivity extends Activity{
	
	/**
	 * Both fields are read and written by TimeoutRunnable as well as this class.
	 */
	boolean paused;
	boolean timedOut;
	/**
	 * Each runnable is a single instance per activity, so removeCallbacks can cancel the one
	 * pending post.
	 */
	private Runnable timeoutRunnable = new TimeoutRunnable(this);
	private Runnable clearFlagRunnable = new ClearKeepScreenOnRunnable(this);
	
	private void updateKeepScreenOn(boolean shouldAdd)
	{
		if(Logger.isLoggable(8))
		{
			Logger.logDebug("shouldAdd:" + shouldAdd);
		}
		// The flag itself is added in onCreate. Here true only schedules its removal, and false
		// cancels that pending removal.
		if(shouldAdd)
		{
			MainApplication.mainHandler.postDelayed(clearFlagRunnable, 15000);
		}
		else
		{
			MainApplication.mainHandler.removeCallbacks(clearFlagRunnable);
		}
	}
	
	void dismissOnTimeout() {
		AnalyticsTracker.sendEventWithLabel(this, getAnalyticsCategory(), "dismissed", "timeout");
		finish();
	}
	
	protected abstract String getScreenName();
	
	protected void setOutsideClickView(int viewId)
	{
		View view = findViewById(viewId);
		view.setOnClickListener(new OutsideClickListener(this));
	}
	
	protected void animateViewIn(int viewId, AnimatorEndListener listener)
	{
		final View view = findViewById(viewId);
		ViewUtils.setViewVisible(view, false);
		// The 200 ms delay is posted on the view, and the view stays hidden until the flip-in
		// starts.
		view.postDelayed(new ShowViewAnimationRunnable(this, view, listener), 200);
	}
	
	protected void dismiss(String reason, boolean animationNeeded)
	{
		AnalyticsTracker.sendEventWithLabel(this, getAnalyticsCategory(), "dismissed", reason);
		// With no animation, dismiss only logs the reason, and the caller must finish, as
		// onBackPressed does through super.
		if(animationNeeded)
		{
			finishWithFade();
		}
	}

	protected abstract String getAnalyticsCategory();
	
	protected void startTimeout()
	{
		// Cancelling first restarts the full minute and resets timedOut, so repeated calls never
		// leave two timeouts pending.
		stopTimeout();
		if(Logger.isLoggable(8))
		{
			Logger.logCalled();
		}
		MainApplication.mainHandler.postDelayed(timeoutRunnable, DateUtils.MINUTE_IN_MILLIS);
	}
	
	protected void stopTimeout()
	{
		if(Logger.isLoggable(8))
		{
			Logger.logCalled();
		}
		timedOut = false;
		MainApplication.mainHandler.removeCallbacks(timeoutRunnable);
	}
	
	protected void finishWithFade()
	{
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	public void onBackPressed() {
		dismiss("back", false);
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ReminderAnalytics.logDaysUsingApp(this);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
		getWindow().addFlags(
				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		updateKeepScreenOn(true);
		this.paused = false;
		this.timedOut = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending timeout and screen-flag removal so neither runs after the activity
		// is destroyed.
		stopTimeout();
		updateKeepScreenOn(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// Handles a timeout that fired while the popup was in the foreground.
		if(timedOut)
		{
			dismissOnTimeout();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.paused = false;
		// Reports app activation to the Facebook app events logger on every resume.
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	protected void onStart() {
		super.onStart();		
		AnalyticsTracker.sendScreenView(this, getScreenName());
	}

}
