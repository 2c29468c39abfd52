/*
 * Supplies the rows of a tabs widget's list. onDataSetChanged reads the tab saved for this widget
 * id through RemindersWidgetProvider.getWidgetType, then rebuilds items from the reminders,
 * starred contacts or recent calls source, adding separator rows between groups. getCount and
 * getViewAt then read that list. Each row's view type, a WidgetItemType ordinal, decides whether a
 * contact row or a separator row is built. Contact rows carry fill-in intents with an action id,
 * the contact id, the phone number and the widget id; on a click the list's pending intent
 * template in the provider merges them into one broadcast.
 */
package com.lannevan.callmanager.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.lannevan.callist.R;
import com.lannevan.callmanager.adapters.ListItemFactory;
import com.lannevan.callmanager.adapters.SeparatorItem;
import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.callist.CallLogItem;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ContactProvider;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.callist.StarredContact;
import com.lannevan.callmanager.database.CallStore;
import com.lannevan.callmanager.utilities.ContactPhotoUtils;
import com.lannevan.callmanager.utilities.Logger;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class RemindersWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Rows currently shown, contact items and separators in display order. It is replaced as a
     * whole on each onDataSetChanged and read by getCount and getViewAt.
     */
    private ArrayList<SortableItem> items;

    private Context context;
    /**
     * Widget instance this factory serves, taken from the service intent, or -1 when the extra is
     * absent. It selects the saved tab and is echoed in every fill-in intent so the provider knows
     * which widget was clicked.
     */
    private int widgetId;

    public RemindersWidgetFactory(Context context, Intent intent) {
        super();
        this.context = context;

        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (Logger.isLoggable(128)) {
            Logger.logDebug("mWidgetId:" + widgetId);
        }
    }

    @Override
    public int getCount() {
        // Separators count as rows too, so the count matches the positions getViewAt reads.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0 while hasStableIds reports false, so the list does not rely on ids
        // to match rows across reloads.
        return 0;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews newView = null;
        // A position past the end can be requested while items is being replaced; the method then
        // returns null instead of reading outside the list.
        if (position >= items.size()) {
            if (Logger.isLoggable(128)) {
                Logger.logDebug("we got here during and update to mDataArray");
            }
        } else {
            SortableItem item = items.get(position);
            // Rows whose view type matches neither ordinal, and contact rows without contact info,
            // also come back as null.
            if (item.getViewType() == WidgetItemType.CONTACT_ACTIONS_ITEM.ordinal()) {
                newView = createContactItemViews(item);
            } else if (item.getViewType() == WidgetItemType.SEPARATOR.ordinal()) {
                newView = createSeparatorViews(item);
            }
        }

        return newView;
    }

    /**
     * The count must cover every view type the rows use, which are exactly the ordinals of
     * WidgetItemType.
     */
    @Override
    public int getViewTypeCount() {
        // We have two views: Contact and separator.
        return WidgetItemType.values().length;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onCreate() {
        if (Logger.isLoggable(128)) {
            Logger.logCalled();
        }
    }

    /**
     * Reloads the items for the tab selected in this widget.
     */
    @Override
    public void onDataSetChanged() {
        // With nothing saved for this widget the type is 1, so a new widget loads starred
        // contacts.
        int type = RemindersWidgetProvider.getWidgetType(context, widgetId);
        if (Logger.isLoggable(128)) {
            Logger.logDebug("type:" + type);
        }

        // Type 2 loads up to 200 reminders, 1 up to 10 starred contacts, 3 up to 25 recent calls;
        // any other value leaves items as it was. Each source is asked to tag its rows with the
        // contact row ordinal so getViewAt builds them as contact rows.
        if (type == 2) {
            ArrayList<SortableItem> reminders = ScheduledReminder.getReminders(200, false, WidgetItemType.CONTACT_ACTIONS_ITEM.ordinal());
            buildContactItems(reminders);
        } else if (type == 1) {
            ArrayList<SortableItem> items = CallStore.getInstance().getStarredContacts(10,
                    WidgetItemType.CONTACT_ACTIONS_ITEM.ordinal());
            buildFavoritesItems(items);
        } else if (type == 3) {
            ArrayList<SortableItem> items = CallStore.getInstance().getRecentCalls(25,
                    WidgetItemType.CONTACT_ACTIONS_ITEM.ordinal());
            buildRecentItems(items);
        }
    }

    @Override
    public void onDestroy() {
        // Nothing to release.
    }

    /**
     * Creates the fill in intent.
     * 
     * @param contact
     *            The contact the action applies to.
     * @param actionId
     *            The action to perform.
     * @return The fill in intent.
     */
    private Intent createFillInIntent(final ContactInfo contact, final int actionId) {
        // On a click the host merges these extras into the template broadcast the provider set on
        // the list, and the provider's onReceive reads them back under the same keys.
        Intent fillInIntent = new Intent();
        Bundle extras = new Bundle();
        extras.putInt("com.lannevan.callmanager.EXTRA_LIST_ITEM_ACTION_ID", actionId);
        extras.putLong("com.lannevan.callmanager.EXTRA_LIST_ITEM_CONTACT_ID", contact.getContactId());
        extras.putString("com.lannevan.callmanager.EXTRA_CONTACT_PHONE_NUMBER", contact.getPhoneNumber());
        extras.putInt("com.lannevan.callmanager.EXTRA_CURRENT_WIDGET_ID", widgetId);
        fillInIntent.putExtras(extras);
        return fillInIntent;
    }

    private RemoteViews createContactItemViews(final SortableItem sortableItem) {
        // Every contact row is expected to implement ContactProvider; through this cast reminders,
        // starred contacts and call log items share one layout.
        ContactProvider contactProvider = (ContactProvider) sortableItem;
        ContactInfo contact = contactProvider.getContactInfo();
        // Without contact info there is nothing to show or act on, so no view is returned for the
        // row.
        if (contact == null) {
            return null;
        }

        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.widget_reminder_single_item);
        // Only reminders can show the auto-add badge. The visibility is set in both branches so it
        // never depends on the layout's default.
        if (contactProvider instanceof ScheduledReminder) {
            ScheduledReminder reminder = (ScheduledReminder) contactProvider;
            remoteView.setViewVisibility(R.id.reminderWidgetItem_autoaddBadgeIV,
                    reminder.isAutoAdd() ? View.VISIBLE : View.GONE);
        } else {
            remoteView.setViewVisibility(R.id.reminderWidgetItem_autoaddBadgeIV, View.GONE);
        }

        remoteView.setTextViewText(R.id.reminderWidgetItem_contactNameTV, contact.getDisplayName());

        // Set the appropriate image icon.
        if (contact.hasContact() || contact.isPrivateNumber()) {
            // Saved contacts and private numbers get their photo, falling back to the blue
            // placeholder. Other numbers show the add-contact icon, which matches the add action
            // bound to the photo below.
            remoteView.setImageViewBitmap(R.id.reminderWidgetItem_contactIV, ContactPhotoUtils
                    .loadContactPhotoOrDefault(context, contact.getContactId(), R.drawable.contact_placeholder_blue));
        } else {
            remoteView.setImageViewResource(R.id.reminderWidgetItem_contactIV, R.drawable.add_contact_blue);
        }

        // Set the click handlers:
        Intent callIntent = createFillInIntent(contact, 1);
        // Action id 1 is bound to the whole call layout and 2 to the message icon; ids 3 and 4 go
        // on the photo further down.
        remoteView.setOnClickFillInIntent(R.id.reminderWidgetItem_callLayout, callIntent);

        Intent sendMessageIntent = createFillInIntent(contact, 2);
        remoteView.setOnClickFillInIntent(R.id.reminderWidgetItem_sendMessageIV, sendMessageIntent);

        // Private numbers get no handler on the photo, so tapping it does nothing.
        if (!contact.isPrivateNumber()) {
            // Numbers without a saved contact get the add action, saved contacts the show action.
            int actionId = contact.hasContact() ? 3 : 4;
            Intent contactIntent = createFillInIntent(contact, actionId);
            remoteView.setOnClickFillInIntent(R.id.reminderWidgetItem_contactIV, contactIntent);
        }

        return remoteView;
    }

    private RemoteViews createSeparatorViews(final SortableItem sortableItem) {
        RemoteViews layout = new RemoteViews(context.getPackageName(), R.layout.widget_reminder_separator);
        layout.setTextViewText(R.id.widgetReminderSeparator_separatorTV, ((SeparatorItem) sortableItem).getText());
        return layout;
    }

    private void buildContactItems(ArrayList<SortableItem> reminders) {
        items = new ArrayList<SortableItem>();
        // An empty input leaves items empty, so the widget never shows a lone header.
        if (reminders.size() > 0) {
            boolean addedTomorrow = false;
            boolean addedToday = false;
            // Insert a separator before the first item of each group:
            for (SortableItem item : reminders) {
                ScheduledReminder current = (ScheduledReminder) item;
                // Each header is added at most once, before the first reminder of its group. For
                // example, relative time types [100, 100, 200, 300] give [Today, r1, r2, Tomorrow,
                // r3, r4]. A reminder of any other type gets no header, and a 100 after a 200
                // would not get a second Today header.
                if (!addedToday && current.getRelativeTimeType() == 100) {
                    SeparatorItem separatorItem = ListItemFactory.createSeparator(WidgetItemType.SEPARATOR.ordinal(),
                            context.getString(R.string.main_callist_today), false, R.color.listItem_separator_background);
                    addedToday = true;
                    items.add(separatorItem);
                }
                if (!addedTomorrow && current.getRelativeTimeType() == 200) {
                    SeparatorItem separatorItem = ListItemFactory.createSeparator(WidgetItemType.SEPARATOR.ordinal(),
                            context.getString(R.string.main_callist_tomorrow), false, R.color.listItem_separator_background);
                    addedTomorrow = true;
                    items.add(separatorItem);
                }

                items.add(item);
            }
        }
    }

    private void buildFavoritesItems(final ArrayList<SortableItem> callLogItems) {
        items = new ArrayList<SortableItem>();
        if (callLogItems.size() > 0) {
            boolean addedRecents = false;
            boolean addedFavorites = false;
            // Insert a separator before the first item of each group:
            for (SortableItem item : callLogItems) {
                // For example, [S1, S2, C1], where S are starred contacts and C a call log item,
                // becomes [Favorites, S1, S2, Popular, C1]. Items of other classes are added
                // without a header.
                if (!addedFavorites && item instanceof StarredContact) {
                    SeparatorItem separatorItem = ListItemFactory.createSeparator(WidgetItemType.SEPARATOR.ordinal(),
                            context.getString(R.string.main_favoritesSeparator_favorites), false,
                            R.color.listItem_separator_background);
                    addedFavorites = true;
                    items.add(separatorItem);
                }
                if (!addedRecents && item instanceof CallLogItem) {
                    SeparatorItem separatorItem = ListItemFactory.createSeparator(WidgetItemType.SEPARATOR.ordinal(),
                            context.getString(R.string.main_favoritesSeparator_popular), false,
                            R.color.listItem_separator_background);
                    addedRecents = true;
                    items.add(separatorItem);
                }

                items.add(item);
            }
        }
    }

    private void buildRecentItems(ArrayList<SortableItem> items) {
        // Uses the given list and puts a single separator at its head.
        this.items = items;

        // The separator goes in only when the list has rows, so an empty result stays empty. The
        // insertion changes the very list handed in by onDataSetChanged.
        if (items.size() > 0) {
            items.add(0, ListItemFactory.createSeparator(WidgetItemType.SEPARATOR.ordinal(),
                    context.getString(R.string.addItems_separator_recent), false,
                    R.color.listItem_separator_background));
        }
    }
}
