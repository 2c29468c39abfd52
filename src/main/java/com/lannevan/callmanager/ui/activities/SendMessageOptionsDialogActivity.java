/*
 * Shows a list of message options for one phone number. The static start methods pack the number
 * and a predefined-messages type into the intent. onCreate finishes at once when the number is
 * empty. Otherwise it builds a ContactInfo, looks up that contact's next scheduled reminder, and
 * hands the contact, the type and the reminder's note to a SendMessageOptionsAdapter bound to the
 * list. setupViews must run after mContactRecord is set, because it reads the note from it.
 */
package com.lannevan.callmanager.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.adapters.SendMessageOptionsAdapter;
import com.lannevan.callmanager.adapters.SendMessageOptionsAdapter.EPredefinedMessagesType;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ScheduledReminder;

public class SendMessageOptionsDialogActivity extends BaseActivity {

	private static final String EXTRA_CONTACT_PHONE_NUMBER = "extraContactPhoneNumber";
	private static final String EXTRA_PREDEFINED_MESSAGES_TYPE = "extraPredefinedMessagesType";

	private View mCancelButton;
	private ContactInfo mContact;
	private ScheduledReminder mContactRecord;

	private SendMessageOptionsAdapter mOptionsAdapter;

	private void setupViews() {
		/*retrieve the views*/
		mCancelButton = findViewById(R.id.sendMessageDialog_cancelButton);
		ListView actionsListView = (ListView) findViewById(R.id.sendMessageDialog_actionsLV);

		/*retrieve the predefined messages type extra*/
		EPredefinedMessagesType predefinedMessagesType = getIntent().getParcelableExtra(EXTRA_PREDEFINED_MESSAGES_TYPE);

		/*retrieve the note, if it exists*/
		String note;
		// The note is passed only when a reminder was found, that reminder has a phone number and
		// its note is non-empty; in every other case the adapter gets null.
		if ((mContactRecord != null) && mContactRecord.hasPhoneNumber() && (!TextUtils.isEmpty(mContactRecord.getNote()))) {
			note = mContactRecord.getNote();
		} else {
			note = null;
		}

		/*create the adapter*/
		mOptionsAdapter = new SendMessageOptionsAdapter(this, mContact, predefinedMessagesType, note);

		/*add the adapter to the ListView*/
		actionsListView.setAdapter(mOptionsAdapter);
	}

	private void setClickListeners() {
		/*cancel button*/
		mCancelButton.setOnClickListener(new SendMessageDismissListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity_send_message_options);

		/*extract the required extra (phone number) from the intent*/
		String phoneNumber = getIntent().getStringExtra(EXTRA_CONTACT_PHONE_NUMBER);

		/*validate the phone number*/
		if (TextUtils.isEmpty(phoneNumber)) {
			finish();
			return;
		}

		/*create the contact*/
		mContact = new ContactInfo(phoneNumber, true);
		// mContactRecord may be null when no reminder is found, and setupViews checks for that
		// case.
		mContactRecord = ScheduledReminder.findNextReminder(mContact.getContactId(), mContact.getPhoneNumber(), 100);
		/*setup the views*/
		setupViews();

		/*click listeners*/
		setClickListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public static void start(Context context, String phoneNumber, boolean newTask) {
		// The short form always uses NO_PREDEFINED_MESSAGED as the type.
		start(context, phoneNumber, newTask, EPredefinedMessagesType.NO_PREDEFINED_MESSAGED);
	}

	public static void start(Context context, String phoneNumber, boolean newTask, EPredefinedMessagesType type) {
		Intent intent = new Intent(context, SendMessageOptionsDialogActivity.class);
		intent.putExtra(EXTRA_CONTACT_PHONE_NUMBER, phoneNumber);
		// The cast picks the Parcelable putExtra overload, which matches the getParcelableExtra
		// read in setupViews.
		intent.putExtra(EXTRA_PREDEFINED_MESSAGES_TYPE, (Parcelable) type);
		if (newTask) {
			// NEW_TASK lets callers whose context is not an Activity, such as a service or
			// receiver, start this screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

}
