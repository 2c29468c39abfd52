/*
 * Row holder for favorites-list contacts. A long press builds a popup of contact actions whose
 * entries depend on the contact's state. The entries use item IDs 0, 1 and 2, and
 * FavoritesMenuListener switches on these same IDs, so the two classes must change together.
 */
package com.lannevan.callmanager.adapters;

import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.callist.StarredContact;

class ContactActionsHolder extends ContactListItemHolder {
    final FavoritesListAdapter favoritesAdapter;

    ContactActionsHolder(FavoritesListAdapter adapter) {
        super(adapter);
        this.favoritesAdapter = adapter;
    }

    @Override
    protected boolean isDragHandleVisible() {
        return false;
    }

    @Override
    protected void onItemLongClick(View v) {
        PopupMenu contextMenu = new PopupMenu(this.favoritesAdapter.activity, v);
        Menu menu = contextMenu.getMenu();
        ContactInfo contactInfo = this.callItem.getContactInfo();
        // Add-to-callist (ID 0, order 0) is offered only when findNextReminder, called with 100,
        // returns null for this contact id and number.
        if (ScheduledReminder.findNextReminder(contactInfo.getContactId(), contactInfo.getPhoneNumber(), 100) == null) {
            menu.add(0, 0, 0, this.favoritesAdapter.activity.getString(R.string.main_contextualMenu_addToCallist));
        }

        // Starred items get remove-from-favorites (ID 2). Other items get add-to-favorites (ID 1)
        // only if they have a contact. Both use order 1, so they sit after the callist entry.
        if (this.callItem instanceof StarredContact) {
            menu.add(0, 2, 1, this.favoritesAdapter.activity.getString(R.string.main_contextualMenu_removeFromFavorites));
        } else if (contactInfo.hasContact()) {
            menu.add(0, 1, 1, this.favoritesAdapter.activity.getString(R.string.main_contextualMenu_addToFavorites));
        }
        
        // The listener keeps the ContactInfo read now, so the chosen action targets this contact
        // even if the holder is later rebound to another row.
        contextMenu.setOnMenuItemClickListener(new FavoritesMenuListener(this, contactInfo));
        contextMenu.show();
        AnalyticsTracker.sendEvent(this.favoritesAdapter.activity, "main screen", "contextual menu - viewed");
    }
}
