/*
 * Carries out one favorites popup choice for the captured contact. ID 0 adds a call-list reminder.
 * IDs 1 and 2 star or unstar the contact and reload the favorites adapter. Every branch logs an
 * analytics event.
 */
package com.lannevan.callmanager.adapters;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.callist.StarredContact;
import com.lannevan.callmanager.utilities.ComponentsRefresherUtil;
import com.lannevan.callmanager.utilities.ToastUtils;

class FavoritesMenuListener implements PopupMenu.OnMenuItemClickListener {
    final ContactActionsHolder holder;
    /**
     * The contact read when the menu was built, so the action does not depend on what the holder
     * shows later.
     */
    private final ContactInfo item;

    FavoritesMenuListener(ContactActionsHolder holder, ContactInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                // After the reminder is added, other components are notified with
                // CALLIST_ITEM_ADDED_FROM_LIST_VIEW and a confirmation toast is shown. This branch
                // does not reload the favorites adapter.
                new ScheduledReminder(this.item.getContactId(), this.item.getPhoneNumber()).add();
                AnalyticsTracker.sendEvent(this.holder.favoritesAdapter.activity, "main screen", "contextual menu - add to callist pressed");
                ComponentsRefresherUtil.notifyDataUpdated(ComponentsRefresherUtil.EDataUpdateTypes.CALLIST_ITEM_ADDED_FROM_LIST_VIEW);
                ToastUtils.showToast(this.holder.favoritesAdapter.activity, this.holder.favoritesAdapter.activity.getString(R.string.main_contextualMenu_addToCallist_toast));
                break;
            case 1:
                StarredContact.setFavorite(true, this.item.getContactId(), this.item.getPhoneNumber());
                // Reloading after the change lets the starred section show the new state.
                this.holder.favoritesAdapter.reload();
                AnalyticsTracker.sendEvent(this.holder.favoritesAdapter.activity, "main screen", "contextual menu - add to favorites pressed");
                break;
            case 2:
                // Unstarring uses the same contact id and phone number as starring, then reloads
                // in the same way.
                StarredContact.setFavorite(false, this.item.getContactId(), this.item.getPhoneNumber());
                this.holder.favoritesAdapter.reload();
                AnalyticsTracker.sendEvent(this.holder.favoritesAdapter.activity, "main screen", "contextual menu - remove from favorites pressed");
        }
        // Returns false for every choice, leaving the click unconsumed. Unknown IDs do nothing.
        return false;
    }
}
