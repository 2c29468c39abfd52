/*
 * A timed popup that offers to create a new contact for the phone number in "extraPhoneNumber",
 * add it to an existing one, or dismiss. setUpViews fills the title from a template and wires the
 * three buttons to listeners. Both contact listeners receive the trimmed number.
 */
package com.lannevan.callmanager.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;

import java.text.MessageFormat;

public class AskToCreateContactActivity extends TimedPopupActivity {

	@Override
	protected String getScreenName() {

		return "popup - ask to add contact";

	}

	@Override
	protected String getAnalyticsCategory() {
		return "ask to add contact";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setWindowAnimations(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_to_add_contact);

		AnalyticsTracker.sendEvent(this, "ask to add contact", "viewed");
		setUpViews();
		animateViewIn(R.id.askToAddContact_mainLayout, new AskToCreateContactEnterListener(this));
	}

	private void setUpViews() {
		final String phoneNumber = getIntent().getStringExtra("extraPhoneNumber");
		// This is true for both a null and an empty extra. A number made only of spaces passes
		// here and is trimmed to an empty string.
		if (TextUtils.isEmpty(phoneNumber)) {
			finishWithFade();
			return;
		}
		final String cleanedUpPhoneNumber = phoneNumber.trim();
		final TextView title = (TextView) findViewById(R.id.askToAddContact_titleTV);
		final View createContactBtn = findViewById(R.id.askToAddContact_createContactButton);
		final View updateContactBtn = findViewById(R.id.askToAddContact_updateContactButton);
		final View dismissBtn = findViewById(R.id.askToAddContact_dismissButton);

		final String msg = getString(R.string.askToAddContact_titleTemplate);
		// The trimmed number becomes argument {0} of the template, so that string resource must
		// use MessageFormat syntax.
		title.setText(MessageFormat.format(msg, cleanedUpPhoneNumber));
		createContactBtn.setOnClickListener(new AskToCreateContactAddListener(this, cleanedUpPhoneNumber));
		updateContactBtn.setOnClickListener(new AskToCreateContactUpdateListener(this, cleanedUpPhoneNumber));
		dismissBtn.setOnClickListener(new AskToCreateContactDismissListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
