/*
 * Feeds the favorites list. reload asks CallStore for starred contacts, passing 10 and the
 * contact-actions view type. onItemsLoaded rebuilds the rows with a favorites header first and a
 * popular separator before the first CallLogItem. getView chooses a holder and layout from each
 * row's view type, which is a FavoritesItemType ordinal, and reuses them through the view tag.
 */
package com.lannevan.callmanager.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.CallLogItem;
import com.lannevan.callmanager.database.CallStore;

import java.util.ArrayList;

public class FavoritesListAdapter extends ItemListAdapter {
    public FavoritesListAdapter(Activity activity, ListActionCallbacks callbacks) {
        super(activity, callbacks);
    }

    @Override
    public void reload() {
        super.reload();
        CallStore.getInstance().loadStarredContacts(10, FavoritesItemType.CONTACT_ACTIONS_ITEM.ordinal(),
                refreshListener);
    }

    @Override
    protected synchronized void onItemsLoaded(ArrayList<SortableItem> items) {
        // A new list is built rather than the argument being changed, so the header and separator
        // never enter the caller's list. An empty result gives no rows at all, not even the
        // header.
        this.items = new ArrayList<SortableItem>();
        if (items.size() > 0) {
            TypedItem separator = ListItemFactory.createTypedItem(FavoritesItemType.FAVORITES_SEPARATOR.ordinal());
            this.items.add(separator);
            boolean separatorAdded = false;
            for (SortableItem item : items) {
                // Only the first CallLogItem gets a separator before it. For example, starred,
                // starred, log, log becomes header, starred, starred, separator, log, log. With no
                // CallLogItem, no separator is added.
                if (!separatorAdded && item instanceof CallLogItem) {
                    this.items.add(ListItemFactory.createSeparator(FavoritesItemType.SIMPLE_SEPARATOR.ordinal(), activity.getString(R.string.main_favoritesSeparator_popular), true, R.color.listItem_separator_background));
                    separatorAdded = true;
                }
                this.items.add(item);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem listItem = items.get(position);

        // A recycled view carries its holder in its tag, so bindView and inflation happen once per
        // view and not on every call.
        ItemViewHolder viewHolder = convertView == null ? null : (ItemViewHolder)convertView.getTag();

        if (viewHolder == null) {
            if (listItem.getViewType() == FavoritesItemType.CONTACT_ACTIONS_ITEM.ordinal()) {
                viewHolder = new ContactActionsHolder(this);
                convertView = inflater.inflate(R.layout.list_item_contact_actions, null);
            } else if (listItem.getViewType() == FavoritesItemType.FAVORITES_SEPARATOR.ordinal()) {
                viewHolder = new FavoritesSeparatorHolder(this);
                convertView = inflater.inflate(R.layout.list_item_favorites_separator, null);
            } else if (listItem.getViewType() == FavoritesItemType.SIMPLE_SEPARATOR.ordinal()) {
                viewHolder = ListItemFactory.createSeparatorViewHolder(FavoritesItemType.SIMPLE_SEPARATOR.ordinal());
                convertView = inflater.inflate(R.layout.list_item_separator, null);
            }
            // Every row's view type must be one of the three FavoritesItemType ordinals, or
            // viewHolder is still null at this point.
            viewHolder.bindView(convertView);
            convertView.setTag(viewHolder);
        }

        // bindItem runs on every call, so a recycled view shows the row at this position.
        viewHolder.bindItem(listItem);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per FavoritesItemType constant, matching the ordinals that rows carry.
        return FavoritesItemType.values().length;
    }
}
