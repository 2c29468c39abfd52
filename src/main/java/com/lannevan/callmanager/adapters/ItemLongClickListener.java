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
        // Returning true consumes the long press, so releasing does not also call or open the contact.
        return true;
    }
}
