/*
 * Feeds the recent contacts list. reload asks CallStore for recent contacts, passing 40 and the
 * contact-actions view type. onItemsLoaded puts a recent separator ahead of them. getView chooses
 * a holder and layout by RecentItemType ordinal and reuses them through the view tag.
 */
package com.lannevan.callmanager.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lannevan.callist.R;
import com.lannevan.callmanager.database.CallStore;

import java.util.ArrayList;

public class RecentListAdapter extends ItemListAdapter {
    public RecentListAdapter(Activity activity, ListActionCallbacks callbacks) {
        super(activity, callbacks);
    }

    @Override
    public void reload() {
        super.reload();
        CallStore.getInstance().loadRecentContacts(40, RecentItemType.CONTACT_ACTIONS_ITEM.ordinal(),
                refreshListener);
    }

    @Override
    protected synchronized void onItemsLoaded(ArrayList<SortableItem> items) {
        // Unlike the favorites adapter, this keeps the loaded list itself and inserts the
        // separator into it, so the caller's list changes too. An empty list stays empty, with no
        // separator.
        this.items = items;
        if (this.items.size() > 0) {
            this.items.add(0, ListItemFactory.createSeparator(RecentItemType.SIMPLE_SEPARATOR.ordinal(), activity.getString(R.string.addItems_separator_recent), false, R.color.listItem_separator_background));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem listItem = items.get(position);

        ItemViewHolder viewHolder = convertView == null ? null : (ItemViewHolder)convertView.getTag();

        if (viewHolder == null) {
            // Contact rows use the same layout as favorites rows but a holder whose menu offers
            // fewer actions.
            if (listItem.getViewType() == RecentItemType.CONTACT_ACTIONS_ITEM.ordinal()) {
                viewHolder = new RecentContactActionsHolder(this);
                convertView = inflater.inflate(R.layout.list_item_contact_actions, null);
            } else if (listItem.getViewType() == RecentItemType.SIMPLE_SEPARATOR.ordinal()) {
                viewHolder = ListItemFactory.createSeparatorViewHolder(RecentItemType.SIMPLE_SEPARATOR.ordinal());
                convertView = inflater.inflate(R.layout.list_item_separator, null);
            }
            // A view type other than the two RecentItemType ordinals leaves viewHolder null at
            // this point.
            viewHolder.bindView(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder.bindItem(listItem);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return RecentItemType.values().length;
    }
}
