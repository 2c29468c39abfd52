/*
 * Delivers loaded items to an ItemListAdapter, redraws it and tells the count listener whether any
 * rows exist. Once deactivated, it ignores later loads.
 */
package com.lannevan.callmanager.adapters;

import java.util.ArrayList;

class AdapterRefreshListener implements KeyedSelectionCallbacks<SortableItem>
{
	private boolean active;
	final ItemListAdapter owner;

	AdapterRefreshListener(ItemListAdapter owner)
	{
		this.owner = owner;
		active = true;
	}

	@Override
	public void onLoaded(ArrayList<SortableItem> items)
	{
		// This flag is false after reload() has replaced this listener, so results from an older
		// load never overwrite newer ones.
		if( active )
		{
			owner.onItemsLoaded(items);
			
			owner.notifyDataSetChanged();
			
			if( owner.countListener != null )
			{
				boolean hasItems = owner.items.size() > 0;
				owner.countListener.setListVisible(hasItems);
			}
		}
	}

	@Override
	public void onLoadFailed()
	{

	}

	@Override
	public void onSelectionCleared()
	{
		active = false;
	}
}
