/*
 * Holder for the favorites header row. bindView wires the add-to-favorites layout to
 * AddItemsClickListener once per inflated view. bindItem does nothing, because the row shows no
 * item data.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;

import com.lannevan.callist.R;

class FavoritesSeparatorHolder implements ItemViewHolder {
    final FavoritesListAdapter adapter;

    FavoritesSeparatorHolder(FavoritesListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void bindView(View convertView) {
        View addLayout = convertView.findViewById(R.id.listItemFavoritesSeparator_addToFavoritesLayout);
        addLayout.setOnClickListener(new AddItemsClickListener(this));
    }

    @Override
    public void bindItem(ListItem listItem) {

    }
}
