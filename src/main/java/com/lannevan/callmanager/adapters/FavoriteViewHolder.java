/*
 * Row holder for favorite suggestions. It uses the shared contact binding and adds an add button.
 * The button's state comes from the adapter's addedNumbers set. Taps go to
 * FavoriteAddClickListener, which also reads the holder's addView.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ContactInfo;
import com.nineoldandroids.view.ViewHelper;

class FavoriteViewHolder extends ContactViewHolder
{
	final MainListAdapter owner;
	
	FavoriteViewHolder(MainListAdapter owner)
	{
		super(owner);
		this.owner = owner;
	}
	
	protected TextView addView;
	
	@Override
	public void bindView(View listItem)
	{
		super.bindView(listItem);
		// FavoriteAddClickListener and FavoriteAddAnimationListener both animate and relabel this
		// view.
		addView = (TextView) listItem.findViewById(R.id.addContactSuggestionListItem_addTV);
	}
	
	@Override
	public void bindItem(ListItem listItem)
	{
		super.bindItem(listItem);
	}
	
	@Override
	protected void bindContact(ContactInfo contactInfo)
	{
		String number = contactInfo.getPhoneNumber();
		// Clears any animation left on the view, since the row may be reused for another contact.
		addView.clearAnimation();
		// owner.addedNumbers holds numbers already added. Those rows show a disabled "added" label with
		// no click action.
		if( owner.addedNumbers.contains(number) )
		{
			addView.setEnabled(false);
			addView.setText(owner.activity.getString(R.string.common_added));
			ViewHelper.setAlpha(addView, 0.5f);
			addView.setOnClickListener(null);
		}
		else
		{
			addView.setEnabled(true);
			addView.setText(owner.activity.getString(R.string.common_addPlus));
			ViewHelper.setAlpha(addView, 1);
			// Each bind gets a new listener holding this row's number and contact.
			addView.setOnClickListener(new FavoriteAddClickListener(this, number,contactInfo));
		}
	}
}
