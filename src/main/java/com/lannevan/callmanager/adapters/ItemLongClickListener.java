package com.lannevan.callmanager.adapters;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final ContactListItemHolder holder;

    ItemLongClickListener(ContactListItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.onItemLongClick(v);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
