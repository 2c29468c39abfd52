/*
 * Looks up the contact for a phone number in the system contacts and keeps its id, name and type.
 * When built with full data, it also collects the contact's e-mail addresses and the SYNC1 value
 * of a raw contact under the com.whatsapp account. The lookup runs in the constructor, so building
 * an instance with a non-empty number queries the contacts provider on the calling thread. With no
 * match or an empty number, contactId stays -1, hasContact returns false and getDisplayName falls
 * back to the private-number text or the number itself.
 */
package com.lannevan.callmanager.callist;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.lannevan.callist.R;
import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.utilities.IntentUtils;
import com.lannevan.callmanager.utilities.Logger;

import java.util.ArrayList;

public class ContactInfo {

	private boolean fullData;
	private String phoneNumber;
	private String contactName;
	private int type;
	private long contactId;
	private ArrayList<String> emailAddresses;
	private String whatsappId;

	public ContactInfo(String phoneNumber, boolean fullData) {
		this.phoneNumber = phoneNumber;
		this.fullData = fullData;
		emailAddresses = new ArrayList<String>();
		// -1 marks that no contact was found, and hasContact only accepts values above zero.
		contactId = -1L;
		// Must come after the assignments above, since the lookup reads phoneNumber and fullData
		// and adds to emailAddresses.
		lookupContact();
	}

	/**
	 * Relies on contactId having been set by lookupContact and runs only after a match.
	 */
	private void loadExtraData(ContentResolver cr) {
		// Find email addresses for contact using the ContactsContract.CommonDataKinds.Email class.
		Cursor emailCursor = cr.query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Email.DATA},
				ContactsContract.CommonDataKinds.Email.CONTACT_ID + " =?",
				new String[]{String.valueOf(contactId)}, null);


		if (emailCursor != null) {
			while (emailCursor.moveToNext()) {
				String emailAddress = emailCursor.getString(emailCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));
				// Empty or null addresses are dropped.
				if (!TextUtils.isEmpty(emailAddress)) {
					emailAddresses.add(emailAddress);
				}
			}
			emailCursor.close();
		}

		Cursor whatsappCursor = cr.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts.SYNC1},
				ContactsContract.RawContacts.ACCOUNT_TYPE + " =? AND " + ContactsContract.Data.CONTACT_ID + " =?",
				new String[]{"com.whatsapp", String.valueOf(contactId)}, null);
		if (whatsappCursor != null) {
			// Only the first matching raw contact is used; without one, whatsappId stays null.
			if (whatsappCursor.moveToFirst()) {
				whatsappId = whatsappCursor.getString(whatsappCursor.getColumnIndexOrThrow(ContactsContract.RawContacts.SYNC1));
			}
			whatsappCursor.close();
		}
	}

	private void lookupContact() {
		if (!TextUtils.isEmpty(phoneNumber)) {
			ContentResolver contentResolver = MainApplication.getAppContext().getContentResolver();
			// Uri.encode escapes the number so characters such as # cannot break the lookup path.
			Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			Cursor contactLookupCursor = contentResolver.query(lookupUri, new String[]{
					ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.PhoneLookup._ID,
					ContactsContract.PhoneLookup.TYPE,
			}, null, null, null);
			if (contactLookupCursor != null) {

				// Only the first matching contact is used.
				if (contactLookupCursor.moveToNext()) {

					try {
						// A missing column throws and is caught below, and fields set before the
						// throw keep their values, so contactId may be set while contactName stays
						// null.
						contactId = contactLookupCursor.getLong(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));

						contactName = contactLookupCursor.getString(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));

						type = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.TYPE));

						// Extra data needs contactId, which is why it loads only after the id is
						// read.
						if (fullData) {
							loadExtraData(contentResolver);
						}
						if (Logger.isLoggable(2)) {
							Logger.logDebug(toString());
						}
					} catch (IllegalArgumentException iae) { // column not found
						if (Logger.isLoggable(2)) {
							Logger.logAtLevel(Log.WARN, "got IllegalArgumentException for phoneNumber:" + phoneNumber);
						}
					}

				}
				contactLookupCursor.close();
			}
		}
	}


	public String getDisplayName() {
		// prefer contact name over caller name
		return !TextUtils.isEmpty(contactName)
				? contactName
				: isPrivateNumber()
				? MainApplication.getAppContext().getString(R.string.common_privateNumber)
				: phoneNumber;
	}

	public boolean isPrivateNumber() {
		return IntentUtils.isSpecialNumber(phoneNumber);
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public long getContactId() {
		return contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public ArrayList<String> getEmailAddresses() {
		return emailAddresses;
	}

	/**
	 * @return the WhatsApp id, or null if none was found
	 */
	public String getWhatsappId() {
		return whatsappId;
	}

	public boolean hasContact() {
		return contactId > 0;
	}

	public String toString() {
		return "buildFullData:" + fullData
				+ " , phoneNumber:" + phoneNumber
				+ " , contactId: " + contactId
				+ " , contactName:" + contactName
				+ " , type:" + type
				+ " , emailAddress:" + emailAddresses
				+ " , whatsappId:" + whatsappId;
	}
}
