/*
 * Runnable that marks a contact as a starred favorite, using its contact id and phone number;
 * FavoriteAddClickListener runs it off the UI thread.
 */
package com.lannevan.callmanager.adapters;

import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.StarredContact;

class FavoriteSaveTask implements Runnable
{
	final FavoriteAddClickListener owner;
	private final ContactInfo contact;

	FavoriteSaveTask(FavoriteAddClickListener owner, ContactInfo contactInfo)
	{
		this.owner = owner;
		contact = contactInfo;
	}

	@Override
	public void run()
	{
		StarredContact.setFavorite(true, contact.getContactId(), contact.getPhoneNumber());
	}
}
