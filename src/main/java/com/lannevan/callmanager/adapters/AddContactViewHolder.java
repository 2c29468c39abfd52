/*
 * Row holder for addable contact suggestions. It adds an add area on top of the shared contact
 * binding and wires that area to AddContactClickListener. The listener calls back into
 * onAddPressed, which subclasses override to change the analytics label.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ContactInfo;

class AddContactViewHolder extends ContactViewHolder
{
	final MainListAdapter owner;
	
	AddContactViewHolder(MainListAdapter owner)
	{
		super(owner);
		this.owner = owner;
	}

	private View addLayout;
	@Override
	public void bindView(View listItem)
	{
		super.bindView(listItem);
		
		// bindView must run before bindItem, because bindItem calls bindContact, which uses
		// addLayout.
		addLayout = listItem.findViewById(R.id.addContactSuggestionListItem_addLayout);
	}
	
	@Override
	public void bindItem(ListItem listItem)
	{
		super.bindItem(listItem);
	}
	
	@Override
	protected void bindContact(ContactInfo contactInfo)
	{
		// A fresh listener is set on each bind, so a reused row never keeps the previous contact.
		addLayout.setOnClickListener(new AddContactClickListener(this,contactInfo));
	}
	
	protected void onAddPressed()
	{
		AnalyticsTracker.sendEventWithLabel(owner.activity,"add items screen","add item pressed","callist item");
	}
}
