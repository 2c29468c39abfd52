/*
 * Logs the suggest-a-feature press on the feedback screen. It then opens an email to the feedback
 * address.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.IntentUtils;

class SuggestFeatureClickListener implements View.OnClickListener {
	
	final FeedbackActivity activity;
	
	SuggestFeatureClickListener(final FeedbackActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Opens an email with the suggest-a-feature subject and the body from buildEmailBody.
	 * tryGmailFirst is false.
	 */
	@Override
	public void onClick(View view) {
		AnalyticsTracker.sendEvent(activity, "feedback screen", "sugggest a feature pressed");
		String recipients = "feedback@mail.example";
		String subject = activity.getString(R.string.feedback_suggestAFeature_emailSubject); 
		String body = activity.buildEmailBody();
		final boolean tryGmailFirst = false;
		IntentUtils.sendEmail(activity, recipients, subject, body, tryGmailFirst);
	}
}
