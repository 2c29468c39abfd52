/*
 * Handles the add tap on a contact suggestion row. It records analytics and opens
 * ScheduleReminderActivity with the contact's phone number. If the contact already has a reminder,
 * it also passes that reminder's id. Then it closes the current screen.
 */
package com.lannevan.callmanager.adapters;

import android.content.Intent;
import android.view.View;

import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.ui.activities.ScheduleReminderActivity;

class AddContactClickListener implements View.OnClickListener
{
	final AddContactViewHolder owner;
	private final ContactInfo contact;
	

	AddContactClickListener(AddContactViewHolder owner, ContactInfo contactInfo)
	{
		this.owner = owner;
		contact = contactInfo;
	}

	@Override
	public void onClick(View v)
	{
		owner.onAddPressed();
		Intent intent = new Intent(owner.owner.activity, ScheduleReminderActivity.class);
		
		intent.putExtra("ScheduleReminderActivity.EXTRA_PHONE_NUMBER", contact.getPhoneNumber());
		
		// The lookup gets the contact id, the phone number and the value 200.
		ScheduledReminder reminder = ScheduledReminder.findNextReminder(contact.getContactId(), contact.getPhoneNumber(), 200);
		
		// The reminder id extra is added only when a reminder is found, so the next screen gets
		// just the number when none exists.
		if( reminder != null )
			intent.putExtra("ScheduleReminderActivity.EXTRA_SCHEDULED_REMINDER_ID",reminder.getId());

		owner.owner.activity.startActivity(intent);
		// Finishing after startActivity removes this screen, so going back from the reminder
		// screen skips it.
		owner.owner.activity.finish();
	}
}
