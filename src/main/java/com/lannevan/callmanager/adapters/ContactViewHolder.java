/*
 * Base holder for contact rows. bindView looks up the icon and text views once. bindItem fills
 * them from the row's CallLogItem, then calls bindContact so subclasses can add their own
 * controls. Contact photos are cached in the adapter's bitmaps map, keyed by list item.
 */
package com.lannevan.callmanager.adapters;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.CallLogItem;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.utilities.ContactPhotoUtils;

abstract class ContactViewHolder implements ItemViewHolder
{

	protected ImageView icon;
	protected TextView mainText;
	protected TextView secondaryText;
	final MainListAdapter owner;
	
	ContactViewHolder(MainListAdapter owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void bindView(View listItem)
	{
		icon = (ImageView) listItem.findViewById(R.id.addContactSuggestionListItem_contactIV);
		mainText = (TextView) listItem.findViewById(R.id.addContactSuggestionListItem_mainTextTV);
		secondaryText = (TextView) listItem.findViewById(R.id.addContactSuggestionListItem_secondaryTextTV);
	}

	@Override
	public void bindItem(ListItem listItem)
	{
		// Every item bound here must be a CallLogItem, or the cast throws ClassCastException.
		ContactInfo contactInfo = ((CallLogItem)listItem).getContactInfo();
		
		Bitmap bitmap = null;
		// The first bind of an item loads the photo, or the placeholder if there is none, and
		// stores it. Later binds of the same item reuse the stored bitmap and skip the lookup.
		if( owner.bitmaps.containsKey(listItem) )
			bitmap = owner.bitmaps.get(listItem);
		else
		{
			bitmap = ContactPhotoUtils.loadContactPhotoOrDefault(owner.activity, contactInfo.getContactId(), R.drawable.contact_placeholder_blue);
			owner.bitmaps.put(listItem, bitmap);
		}
		
		icon.setImageBitmap(bitmap);
		
		// With no contact name, the main line shows the private-number label or the raw number.
		// The secondary line is set to empty so a reused row does not keep an old number.
		if( TextUtils.isEmpty(contactInfo.getContactName()) )
		{
			if( contactInfo.isPrivateNumber() ) // private number
				mainText.setText(owner.activity.getString(R.string.common_privateNumber));
			else
				mainText.setText(contactInfo.getPhoneNumber());
			secondaryText.setText("");
		}
		else
		{
			mainText.setText(contactInfo.getContactName());
			secondaryText.setText(contactInfo.getPhoneNumber());
		}
		
		// The hook runs last, after the shared fields are filled.
		bindContact(contactInfo);
	}
	protected abstract void bindContact(ContactInfo contactInfo);
}
