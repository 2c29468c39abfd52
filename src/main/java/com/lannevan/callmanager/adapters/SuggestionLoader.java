/*
 * Builds the suggestion list in the background for MainListAdapter. In mode 0, it adds up to three
 * sections in order: smart suggestions, recent contacts and popular contacts. Each section gets a
 * header only when it has items. In any other mode, it lists favorite suggestions under one
 * header. Each item's suggestion type ordinal sets its view type.
 */
package com.lannevan.callmanager.adapters;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.AsyncLoader;
import com.lannevan.callmanager.callist.LoadListener;
import com.lannevan.callmanager.database.CallStore;

import java.util.ArrayList;

class SuggestionLoader extends AsyncLoader<ListItem>
{
	final MainListAdapter owner;

	SuggestionLoader(MainListAdapter owner, LoadListener<ListItem> listener)
	{
		super(listener);
		this.owner = owner;
	}

	@Override
	public ArrayList<ListItem> load()
	{
		ArrayList<ListItem> list = new ArrayList<ListItem>();
		// Mode 0 is the callist add screen, and every other value gives the favorites list.
		if( owner.mode == 0 )
		{
			// The store is asked for at most 5 smart, 10 recent and 8 popular items.
			ArrayList<SortableItem> smartSugs = CallStore.getInstance().getSmartSuggestions(5, SuggestionType.ADD_CALLIST_SMART_REMINDER_SUGGESTION.ordinal());
			ArrayList<SortableItem> sugs = CallStore.getInstance().getRecentSuggestions(10, SuggestionType.ADD_CALLIST_REMINDER_SUGGESTION.ordinal());
			ArrayList<SortableItem> popular = CallStore.getInstance().getPopularSuggestions(8, SuggestionType.ADD_CALLIST_REMINDER_SUGGESTION.ordinal());

			// These flags decide both which headers appear and whether later headers get a top
			// margin.
			boolean smart = smartSugs.size() > 0;
			boolean recent = sugs.size() > 0;
			
			if( smart )
			{
				String separator = owner.activity.getString(R.string.addItems_separator_smartSuggestions);
				list.add(ListItemFactory.createSeparator(SuggestionType.SEPARATOR.ordinal(), separator , false, R.color.listItem_separator_background));
			}
			
			for(SortableItem item : smartSugs)
				list.add(item);
			
			if( recent )
			{
				String separator = owner.activity.getString(R.string.addItems_separator_recent);
				// The recent header gets a top margin only if a smart section comes before it.
				list.add(ListItemFactory.createSeparator(SuggestionType.SEPARATOR.ordinal(), separator , smart, R.color.listItem_separator_background));
			}
			
			for(SortableItem item : sugs)
				list.add(item);

			if( popular.size() > 0 )
			{
				String separator = owner.activity.getString(R.string.addItems_separator_popular);
				// The popular header gets a top margin when the smart or recent section comes before it.
				list.add(ListItemFactory.createSeparator(SuggestionType.SEPARATOR.ordinal(), separator , smart || recent, R.color.listItem_separator_background));
			}
			
			for(SortableItem item : popular)
				list.add(item);
		}
		else
		{
			// Favorites mode asks for at most 15 items and reuses the popular header text.
			ArrayList<SortableItem> sugs = CallStore.getInstance().getFavoriteSuggestions(15, SuggestionType.ADD_TO_FAVORITES_SUGGESTION.ordinal());
			if( sugs.size() > 0 )
			{
				String separator = owner.activity.getString(R.string.addItems_separator_popular);
				list.add(ListItemFactory.createSeparator(SuggestionType.SEPARATOR.ordinal(), separator , false, R.color.listItem_separator_background));
			}
			
			for(SortableItem item : sugs)
				list.add(item);
		}
		
		// If every query returns nothing, the list is empty and has no headers.
		return list;
	}
}
