/*
 * Base list adapter. It holds the items list, an inflater and a bitmap cache for subclasses.
 * reload() shows the loading view and swaps in a new AdapterRefreshListener. That listener passes
 * results to onItemsLoaded, redraws the list and reports whether the list has rows. Each item's
 * view type comes from the item itself.
 */
package com.lannevan.callmanager.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ItemListAdapter extends BaseAdapter
{

	protected Activity activity;
	protected ArrayList<SortableItem> items;
	protected LayoutInflater inflater;
	protected KeyedSelectionCallbacks<SortableItem> refreshListener;
	protected ListActionCallbacks countListener;
	/**
	 * Package-visible cache keyed by list item; it starts empty.
	 */
	HashMap<ListItem, Bitmap> bitmapCache;
	public ItemListAdapter(Activity activity, ListActionCallbacks countListener)
	{
		this.activity = activity;
		this.countListener = countListener;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList<SortableItem>();
		bitmapCache = new HashMap<ListItem, Bitmap>();
	}

	/**
	 * The old listener is deactivated before the new one is made, so only the newest listener
	 * applies results.
	 */
	public void reload()
	{
		if( countListener != null )
			countListener.updateLoadingView();
		if (null != refreshListener)
		{
			refreshListener.onSelectionCleared();
		}
		refreshListener = new AdapterRefreshListener(this);
	}

	/**
	 * Called by AdapterRefreshListener before notifyDataSetChanged. The implementation must update
	 * items, because the count check reads it next.
	 */
	protected abstract void onItemsLoaded(ArrayList<SortableItem> items);
	
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every position returns id 0, so item ids do not tell rows apart.
		return 0;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Each item must be a ListItem, and its getViewType value is used as the adapter view
		// type.
		return ((ListItem)getItem(position)).getViewType();
	}
}
