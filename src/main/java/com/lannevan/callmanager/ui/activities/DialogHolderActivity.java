/*
 * Hosts a single confirmation dialog chosen by an int extra, with no transition animation of its
 * own. Type 0 asks whether to hide the ongoing notification and type 1 whether to keep showing
 * popups, and each sends an analytics event once shown. A missing or unknown type finishes the
 * activity at once.
 */
package com.lannevan.callmanager.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogConfig;
import com.lannevan.callmanager.dialogs.Dialogs;

public class DialogHolderActivity extends Activity {
	private void showHideOngoingConfirmation() {
		DialogConfig config = new DialogConfig();
		// The tag names this dialog; the keep-popups dialog uses a different tag.
		config.tag = "popup - hide ongoing notification confirmation";
		config.activity = this;
		config.positiveText = getString(R.string.common_yes);
		config.negativeText = getString(R.string.common_no);
		config.listener = new HideNotificationConfirmListener(this);
		Dialogs.show(this, getString(R.string.ongoingNotification_hideConfirmationTitle),
				getString(R.string.ongoingNotification_hideConfirmationText), config);
		
		AnalyticsTracker.sendEvent(this, "ongoing notification", "hide confirmation viewed");
	}
	
	private void showKeepPopupsConfirmation() {
		DialogConfig config = new DialogConfig();
		config.tag = "popup - keep showing popups confirmation";
		config.activity = this;
		config.iconResId = R.drawable.tutorial_popups_small;
		config.positiveText = getString(R.string.common_yes);
		config.negativeText = getString(R.string.common_no);
		config.listener = new KeepPopupsConfirmListener(this);
		// Unlike the other dialog, this one also sets an icon and a separate listener for the
		// negative button.
		config.negativeClickListener = new KeepPopupsDeclinedListener(this);
		Dialogs.show(this, getString(R.string.aftercall_keepShowingPopupsConfirmation_dialogTitle),
				getString(R.string.aftercall_keepShowingPopupsConfirmation_dialogText), config);
		
		AnalyticsTracker.sendEvent(this, "after call popup", "keep showing popups confirmation viewed");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing zero for both resources plays no enter animation, so only the dialog appears.
		overridePendingTransition(0, 0);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_holder);
	
		// -1 is the default when the extra is absent. It, and any value other than 0 or 1, ends
		// the activity without showing anything.
		int dialogType = getIntent().getIntExtra("extraDialogType", -1);
		if (dialogType == -1) {
			finish();
		} else {
			switch (dialogType) {
			case 0:
				showHideOngoingConfirmation();
				break;
			case 1:
				showKeepPopupsConfirmation();
				break;
			default:
				finish();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
