/*
 * Opens an email to the feedback address with the report-a-bug subject and the body built by
 * FeedbackActivity, after logging the press.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.IntentUtils;

class ReportBugClickListener implements View.OnClickListener {
	
	final FeedbackActivity activity;
	
	ReportBugClickListener(final FeedbackActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		AnalyticsTracker.sendEvent(activity, "feedback screen", "report a bug pressed");
		String recipients = "feedback@mail.example";
		String subject = activity.getString(R.string.feedback_reportABug_emailSubject); 
		String body = activity.buildEmailBody();
		// With this false, sendEmail is not asked to prefer Gmail.
		final boolean tryGmailFirst = false;
		IntentUtils.sendEmail(activity, recipients, subject, body, tryGmailFirst);
	}
}
