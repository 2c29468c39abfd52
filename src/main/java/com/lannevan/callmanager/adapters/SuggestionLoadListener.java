/*
 * Receives loaded suggestion rows, puts them in the MainListAdapter, redraws it and reports
 * whether any rows exist.
 */
package com.lannevan.callmanager.adapters;

import com.lannevan.callmanager.callist.LoadListener;

import java.util.ArrayList;

class SuggestionLoadListener implements LoadListener<ListItem>
{
	final MainListAdapter owner;

	SuggestionLoadListener(MainListAdapter addContactListAdapter)
	{
		owner = addContactListAdapter;
	}
	@Override
	public void onLoadFailed()
	{

	}

	@Override
	public void onLoaded(ArrayList<ListItem> items)
	{
		// The adapter's list is replaced by this one, not merged with it.
		owner.items = items;
		
		owner.notifyDataSetChanged();
		
		if( owner.loadingListener != null )
		{
			// An empty result gives onResult(false).
			boolean hasItems = owner.items.size() > 0;
			owner.loadingListener.onResult(hasItems);
		}
	}
}
