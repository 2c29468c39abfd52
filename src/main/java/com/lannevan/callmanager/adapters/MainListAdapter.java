/*
 * Backs the suggestions list. The constructor starts a SuggestionLoader with a
 * SuggestionLoadListener, and both are given this adapter; items is empty when the loader starts.
 * getView maps each row's SuggestionType ordinal to one of four holders and layouts, and reuses
 * them through the view tag.
 */
package com.lannevan.callmanager.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class MainListAdapter extends BaseAdapter {

	Activity activity;
	private LayoutInflater inflater;
	/**
	 * Package-visible state, created empty in the constructor before the loader starts.
	 */
	ArrayList<String> addedNumbers;
	HashMap<ListItem, Bitmap> bitmaps;
	ArrayList<ListItem> items;
	ResultCallback loadingListener;
	int mode;

	public MainListAdapter(Activity activity, int mode, ResultCallback loadingListener) {
		this.activity = activity;
		this.mode = mode;
		this.loadingListener = loadingListener;
		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		bitmaps = new HashMap<ListItem, Bitmap>();
		addedNumbers = new ArrayList<String>();
		// Called last, so the adapter handed to the loader already has its inflater, bitmaps and
		// addedNumbers in place.
		initItems();
	}

	private void initItems() {
		items = new ArrayList<ListItem>();
        SuggestionLoadListener listener = new SuggestionLoadListener(this);
        SuggestionLoader loader = new SuggestionLoader(this, listener);
        loader.execute();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports ID 0, so rows cannot be told apart by ID.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The view type comes from the item itself, the same value getView compares with
		// SuggestionType ordinals.
		ListItem item = (ListItem) getItem(position);
		return item.getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem = items.get(position);
		
		ItemViewHolder viewHolder = convertView == null ? null : (ItemViewHolder)convertView.getTag();

		if (viewHolder == null) {
			// Each SuggestionType maps to its own holder and layout. A type outside these four
			// leaves viewHolder null at bindView below.
			if (listItem.getViewType() == SuggestionType.ADD_CALLIST_SMART_REMINDER_SUGGESTION.ordinal()) {
				viewHolder = new SmartSuggestionViewHolder(this);
				convertView = inflater.inflate(R.layout.list_item_smart_reminder_suggestion, null);
			} else if (listItem.getViewType() == SuggestionType.ADD_CALLIST_REMINDER_SUGGESTION.ordinal()) {
				viewHolder = new AddContactViewHolder(this);
				convertView = inflater.inflate(R.layout.list_item_add_contact_suggestion, null);
			} else if (listItem.getViewType() == SuggestionType.ADD_TO_FAVORITES_SUGGESTION.ordinal()) {
                viewHolder = new FavoriteViewHolder(this);
                convertView = inflater.inflate(R.layout.list_item_add_to_favorites_suggestion, null);
            }	else if (listItem.getViewType() == SuggestionType.SEPARATOR.ordinal()) {
				viewHolder = ListItemFactory.createSeparatorViewHolder(SuggestionType.SEPARATOR.ordinal());
				convertView = inflater.inflate(R.layout.list_item_separator, null);
			}
			viewHolder.bindView(convertView);
			convertView.setTag(viewHolder);
		}
		
		// bindItem runs on every call, so a recycled view shows the row at this position.
		viewHolder.bindItem(listItem);
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// One type per SuggestionType constant. Per the BaseAdapter contract, getItemViewType must
		// return values below this count.
		return SuggestionType.values().length;
	}
}
