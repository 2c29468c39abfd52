/*
 * Feedback screen with three buttons and an up arrow in the action bar; each button gets its own
 * click listener holding this activity. buildEmailBody gathers the app version and device details
 * into the feedback email text.
 */
package com.lannevan.callmanager.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.lannevan.callist.R;
import com.lannevan.callmanager.utilities.AppUtils;

import java.text.MessageFormat;

public class FeedbackActivity extends AnalyticsActivity {
	private void setupActionBar() {
		android.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	private void setupButtons() {
		View suggestFeature = findViewById(R.id.feedback_suggestAFeatureButton);
		View reportBug = findViewById(R.id.feedback_reportABugButton);
		View rateUs = findViewById(R.id.feedback_rateUsButton);
		
		suggestFeature.setOnClickListener(new SuggestFeatureClickListener(this));
		reportBug.setOnClickListener(new ReportBugClickListener(this));
		rateUs.setOnClickListener(new RateUsClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setupActionBar();
		setupButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation returns to the parent activity declared for this one in the manifest.
			android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}
	
	final String buildEmailBody() {
		String appVersion = AppUtils.getVersionName(this);
		
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String androidVersion = Build.VERSION.RELEASE;
		int apiLevel = Build.VERSION.SDK_INT;
		
		// The template's {0} to {4} receive app version, manufacturer, model, release name and API
		// level, in that order. The API level is boxed so MessageFormat formats it as a number,
		// such as 19.
		return MessageFormat.format(getString(R.string.feedback_emailBody), 
				appVersion,
				manufacturer,
				model,
				androidVersion,
				Integer.valueOf(apiLevel));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
