/*
 * Passes loaded reminder items straight to the holder's setUI. A failed load is ignored, which
 * leaves the holder's current UI unchanged.
 */
package com.lannevan.callmanager.ui.components;

import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.callist.LoadListener;

import java.util.ArrayList;

class ReminderListCallback implements LoadListener<SortableItem> {
    final MiniReminderItemsHolderComponent holder;

    ReminderListCallback(MiniReminderItemsHolderComponent holder) {
        this.holder = holder;
    }

    @Override
    public void onLoaded(ArrayList<SortableItem> items) {
        holder.setUI(items);
    }

    @Override
    public void onLoadFailed() {

    }
}
