package com.lannevan.callmanager.callist;

import android.database.Cursor;

import com.lannevan.callmanager.utilities.IntentUtils;

public abstract class PhoneRecord extends PrioritizedRecord implements ContactProvider {

	protected ContactInfo contactInfo;

	protected String phoneNumber;


	public PhoneRecord() {
	}

	/**
	 * fromCursor runs before any subclass constructor body or field initializer. Unlike the String
	 * constructor, this one does not strip the number.
	 */
	protected PhoneRecord(Cursor cursor, boolean buildContactData) {
		fromCursor(cursor);
		if (buildContactData) {
			initContactInfo();
		}
	}

	public PhoneRecord(String phoneNumber, boolean buildUpContactData) {
		this.phoneNumber = IntentUtils.stripPhoneNumber(phoneNumber);
		if (buildUpContactData) {
			initContactInfo();
		}
	}


	/**
	 * @return whether contact lookups also load e-mail addresses and the WhatsApp id
	 */
	protected boolean buildsContactData() {
		return true;
	}


	public String getPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public ContactInfo getContactInfo() {
		return contactInfo;
	}


	/**
	 * called by the constructors when contact data is requested
	 */
	protected void initContactInfo() {
		// Runs during construction, so an override of buildsContactData must not depend on
		// subclass fields.
		contactInfo = new ContactInfo(phoneNumber, buildsContactData());
	}
}
