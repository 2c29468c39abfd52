/*
 * A timed popup that shows a title above the mini reminder items component, in one of three modes
 * taken from the intent's "extraType" extra. onCreate reads the extras before building the views,
 * because both the title and the component's setup depend on mode. It then starts the timeout,
 * sends a "viewed" event and animates the main layout in. When destroyed, it refreshes the app's
 * components before the superclass tears down.
 */
package com.lannevan.callmanager.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.ui.components.MiniReminderItemsHolderComponent;
import com.lannevan.callmanager.utilities.ComponentsRefresherUtil;

public class AskForAnotherCallActivity extends TimedPopupActivity {

	// 1 = auto reminder, 2 = show callit items, anything else = ask for another call
	private int mode;

	@Override
	protected String getScreenName() {
		// mode is only set in readIntentExtras, so until that runs it is 0 and this returns the
		// ask-for-another-call name.
		return mode == 1 ? "popup - auto reminder"
				: mode == 2 ? "popup - show callit items"
						: "popup - ask to make another call";

	}

	@Override
	protected String getAnalyticsCategory() {
		return "ask to make another call popup";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window animations are cleared before the superclass runs, so the entrance comes from
		// animateViewIn alone.
		getWindow().setWindowAnimations(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_for_another_call);

		// This must come before setUpViews, which branches on mode.
		readIntentExtras();
		setUpViews();

		startTimeout();
		AnalyticsTracker.sendEvent(this, "ask to make another call popup", "viewed");
		animateViewIn(R.id.askForAnotherCall_mainLayout, new AskForAnotherCallEnterListener(this));

	}

	private void readIntentExtras() {
		// A missing extra gives 0, which selects the ask-for-another-call title and screen name.
		mode = getIntent().getIntExtra("extraType", 0);
		if (mode == 1 && getIntent().getBooleanExtra("extraOpenedFromNotification", false)) {
			AnalyticsTracker.sendEvent(this, "auto reminder", "notification clicked");
		}
	}

	@Override
	protected void onDestroy() {
		ComponentsRefresherUtil.refreshComponents();
		super.onDestroy();
	}

	private void setUpViews() {

		TextView title = (TextView) findViewById(R.id.askForAnotherCall_titleTV);
		MiniReminderItemsHolderComponent reminderComp = (MiniReminderItemsHolderComponent) findViewById(R.id.askForAnotherCall_miniReminderItemsComponent);
		if (mode == 1) {
			title.setText(getString(R.string.bulkReminder_title));
		}
		else if(mode == 2){
			title.setText(getString(R.string.askForAnotherCall_showCallistItems_title));
		}
		else {
			title.setText(getString(R.string.askForAnotherCall_ask_title));
		}

		String includePhoneNumber = getIntent().getStringExtra("extraIncludePhoneNumber");
		// The second argument is true only in auto reminder mode, and the phone number is null
		// when the extra is absent.
		reminderComp.showWithPhoneNumbers(true, mode == 1, includePhoneNumber, "");
		// This lets the component close this popup when one of its actions is taken.
		reminderComp.setActivityToFinishOnAction(this);

	}

}
