/*
 * Keeps the call list as one flat items list. Reminders are grouped by relative time, and a
 * tomorrow separator and an upcoming separator split the groups. The up-to-today header is never
 * added to items here; it is supplied through setSectionHeaders. onItemsLoaded rebuilds the list
 * from a load result, inserts separators where sections begin and writes item counts into the
 * headers. moveItem handles drags: it reschedules a reminder that crosses a separator, moves it,
 * renumbers stored priorities on a background thread and refreshes the headers. Deletion runs
 * through confirmDelete, removeItem and DeleteItemTask and ends by reporting to the
 * ListActionCallbacks listener.
 */
package com.lannevan.callmanager.adapters;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.dialogs.Dialogs;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.utilities.AppUtils;
import com.lannevan.callmanager.utilities.Logger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CallListAdapter extends ItemListAdapter {
    /**
     * Header of the first section. Unlike the two separators below, it is not in items, so its
     * count is pushed through upToTodayHolder rather than by the list redraw.
     */
    private SeparatorItem upToTodaySeparator;
    private SeparatorItem tomorrowSeparator;
    private SeparatorItem upcomingSeparator;
    private SeparatorViewHolder upToTodayHolder;

    /**
     * Cached on every notifyDataSetChanged. ScheduleItemHolder reads it when labelling reminders
     * of type -1.
     */
    boolean autoReminderEnabled;

    public CallListAdapter(Activity activity, ListActionCallbacks countListener) {
        super(activity, countListener);
    }

    // sections: 100 = up to today, 200 = tomorrow, 300 = upcoming
    private Integer computeSectionAfterMove(ScheduledReminder reminder, int newItemPosition) {
        // Returns null when the drop stays inside the reminder's current section, otherwise the
        // new section code. newItemPosition is an index in the list after the item has been
        // removed, which is why the comparisons below differ between moving down (>=) and moving
        // up (<=).
        Integer newitemSectionAfterMove = null;
        int currentItemSection = reminder.getRelativeTimeType();
        final int tomorrowIndex = items.indexOf(tomorrowSeparator);
        final int upcomingIndex = items.indexOf(upcomingSeparator);
        // Example: items [r0, r1, T(2), r3, U(4), r5]. Dragging r0 to position 3 gives 3 >= 2 and
        // 3 < 4, so the result is 200. Dragging it to 5 gives 300.
        if (currentItemSection == 100
                && newItemPosition >= tomorrowIndex) {
            if (newItemPosition < upcomingIndex) {
                newitemSectionAfterMove = 200;
            }
            else {
                newitemSectionAfterMove = 300;
            }
        }
        else if (currentItemSection == 200
                && (newItemPosition <= tomorrowIndex || newItemPosition >= upcomingIndex)) {
            if (newItemPosition <= tomorrowIndex) {
                newitemSectionAfterMove = 100;
            }
            else {
                newitemSectionAfterMove = 300;
            }
        }
        else if (currentItemSection == 300 && newItemPosition <= upcomingIndex) {
            if (newItemPosition <= tomorrowIndex) {
                newitemSectionAfterMove = 100;
            }
            else {
                newitemSectionAfterMove = 200;
            }
        }
        if (Logger.isLoggable(1024)) {
            Logger.logDebug("currentItemSection:" + currentItemSection + " , newitemSectionAfterMove:"
                    + newitemSectionAfterMove);
        }

        // Only real section changes are reported, with a label such as "from:up_to_today ,
        // to:tomorrow".
        if (newitemSectionAfterMove != null) {
            String eventLabel = MessageFormat.format("from:{0} , to:{1}", sectionName(currentItemSection),
                    sectionName(newitemSectionAfterMove));

            AnalyticsTracker.sendEventWithLabel(activity, "main screen", "callist item moved between sections",
                    eventLabel);
        }
        return newitemSectionAfterMove;
    }

    /**
     * Returns null for any code other than 100, 200 or 300.
     */
    private String sectionName(int section) {
        String name = null;
        switch (section) {
            case 100:
                name = "up_to_today";
                break;
            case 200:
                name = "tomorrow";
                break;
            case 300:
                name = "upcoming";
                break;
        }
        return name;
    }

    /**
     * Takes the reminder off the list at once. With deleteItem true, the stored reminder is
     * deleted in DeleteItemTask and the listener is told after that finishes. Otherwise the
     * listener is told immediately, as DeleteDialogCallback.onRemove does.
     */
    synchronized void removeItem(ScheduledReminder reminder, boolean deleteItem) {
        items.remove(reminder);
        if (items.size() <= 2) { // there are only the separators left
            // Clearing also drops both separators, so items.size() becomes 0, which notifyListener
            // then reports as onResult(false).
            items.clear();
            notifyDataSetChanged();
        }
        else {
            refreshSections();
        }
        if (deleteItem) {
            AppUtils.executeTask(new DeleteItemTask(this, reminder));
        }
        else {
            notifyListener(reminder);
        }
    }

    /**
     * Creates a new separator and appends it at the current end of items, so it must be called at
     * the point in the reminder sequence where tomorrow begins.
     */
    private void addTomorrowSeparator() {
        tomorrowSeparator = ListItemFactory.createSeparator(ScheduleItemType.SIMPLE_SEPARATOR.ordinal(),
                activity.getString(R.string.main_callist_tomorrow), true,
                R.color.listItem_separator_background);
        items.add(tomorrowSeparator);
    }

    /**
     * With no listener this does nothing. An empty list is reported through onResult(false) before
     * the reminder is passed to onItemSelected.
     */
    void notifyListener(ScheduledReminder reminder) {
        if(countListener != null) {
            if (items.size() == 0) {
                countListener.onResult(false);
            }
            countListener.onItemSelected(reminder);
        }
    }

    /**
     * A repeating reminder (repeatInDays not -1) outside the upcoming section opens a dialog. Its
     * DeleteDialogCallback either reloads the list or removes the item without deleting it. Every
     * other reminder is deleted directly.
     */
    final void confirmDelete(ScheduledReminder reminder) {
        if (reminder.getRepeatInDays() != -1
                && reminder.getRelativeTimeType() != 300) {
                Dialogs.createRemoveRepeatingReminderDialog(activity, reminder,
                        new DeleteDialogCallback(this, reminder))
                        .show();
        }
        else {
            removeItem(reminder, true);
            AnalyticsTracker.sendEventWithLabel(activity, "callist", "callist item deleted manually",
                    "the only one");
        }
    }

    /**
     * onItemsLoaded always adds the tomorrow separator before this one, so the upcoming separator
     * comes after it.
     */
    private void addUpcomingSeparator() {
        upcomingSeparator = ListItemFactory.createSeparator(ScheduleItemType.SIMPLE_SEPARATOR.ordinal(),
                activity.getString(R.string.main_callist_upcoming), true,
                R.color.listItem_separator_background);

        items.add(upcomingSeparator);
    }

    /**
     * Runs renumberItems on a newly started thread, so the caller returns before the priorities
     * are saved.
     */
    private void renumberAsync() {
        Thread t = new Thread(new RenumberRunnable(this));
        t.start();
    }

    /**
     * Stores each reminder's list index as its priority, counting separators too. Priorities
     * therefore follow the screen order with gaps where separators sit. For example, [r, T, r]
     * gives priorities 0 and 2.
     */
    final void renumberItems() {
        for (int i = 0; i < items.size(); i++) {
            SortableItem item = items.get(i);
            if (item instanceof ScheduledReminder) {
                ScheduledReminder reminder = (ScheduledReminder) item;
                reminder.setStoredPriority(i);
                reminder.update(false);
            }
        }
    }

    /**
     * Header texts are rewritten before notifyDataSetChanged so the redraw shows the new counts.
     */
    private void refreshSections() {
        updateSectionHeaders();
        notifyDataSetChanged();
    }

    /**
     * Counts come from the separator positions. With items [r, r, T, r, U, r, r], today shows 2
     * (tomorrowIndex), tomorrow shows 4 - 2 - 1 = 1 and upcoming shows 7 - 4 - 1 = 2.
     */
    private void updateSectionHeaders() {
        int tomorrowIndex = items.indexOf(tomorrowSeparator);
        int upcomingIndex = items.indexOf(upcomingSeparator);
        int itemsSize = items.size();

        String template = activity.getString(R.string.main_callist_sectionNumberTemplate);
        // The today header is outside items, so it is rebound directly through its holder. The
        // other two headers are redrawn with the list.
        if (upToTodaySeparator != null && upToTodayHolder != null) {
            upToTodaySeparator.setText(MessageFormat.format(template, activity.getString(R.string.main_callist_today),
                    tomorrowIndex));

            upToTodayHolder.bindItem(upToTodaySeparator);
        }
        if (tomorrowSeparator != null) {
            tomorrowSeparator.setText(MessageFormat.format(template,
                    activity.getString(R.string.main_callist_tomorrow), upcomingIndex - tomorrowIndex - 1));
        }
        if (upcomingSeparator != null) {
            upcomingSeparator.setText(MessageFormat.format(template,
                    activity.getString(R.string.main_callist_upcoming), itemsSize - upcomingIndex - 1));
        }
    }

    @Override
    public void reload() {
        super.reload();
        ScheduledReminder.loadRemindersAsync(300, false, ScheduleItemType.CALLIST_SCHEDULE_ITEM.ordinal(), refreshListener);
    }

    /**
     * Takes a drag from oldPosition to newPosition. A reminder dropped across a separator is
     * rescheduled and saved before being moved. Dragging a separator changes nothing, because only
     * ScheduledReminder items are handled.
     */
    public synchronized void moveItem(int oldPosition, int newPosition) {
        SortableItem item = (SortableItem) getItem(oldPosition);
        if (item instanceof ScheduledReminder) {
            ScheduledReminder reminder = (ScheduledReminder) item;
            Integer newitemSectionAfterMove = computeSectionAfterMove(reminder, newPosition);
            if (newitemSectionAfterMove != null) {
                Calendar scheduledTime = reminder.getScheduledCalendar();
                long scheduledTimeMillis = scheduledTime.getTimeInMillis();
                // Today and tomorrow keep the time of day and replace only the date. For example,
                // 9:30 next Friday dropped under tomorrow becomes 9:30 tomorrow.
                if (newitemSectionAfterMove == 100) {
                    Calendar now = Calendar.getInstance();
                    now.setTimeInMillis(System.currentTimeMillis());
                    scheduledTime.set(Calendar.YEAR, now.get(Calendar.YEAR));
                    scheduledTime.set(Calendar.MONTH, now.get(Calendar.MONTH));
                    scheduledTime.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));

                    scheduledTimeMillis = scheduledTime.getTimeInMillis();
                }
                else if (newitemSectionAfterMove == 200) {
                    Calendar tomorrow = Calendar.getInstance();
                    tomorrow.setTimeInMillis(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
                    scheduledTime.set(Calendar.YEAR, tomorrow.get(Calendar.YEAR));
                    scheduledTime.set(Calendar.MONTH, tomorrow.get(Calendar.MONTH));
                    scheduledTime.set(Calendar.DAY_OF_MONTH, tomorrow.get(Calendar.DAY_OF_MONTH));

                    scheduledTimeMillis = scheduledTime.getTimeInMillis();
                }
                else if (newitemSectionAfterMove == 300) {
                    // Upcoming does not pick a fixed date; it pushes the current date one week
                    // later. For example, today 9:30 becomes 9:30 seven days from now.
                    scheduledTimeMillis = reminder.getScheduledDate() + DateUtils.WEEK_IN_MILLIS;
                }

                reminder.setScheduledDate(scheduledTimeMillis);
                reminder.save();
            }

            // Remove before add, so newPosition is read as an index in the list without the item,
            // which is what computeSectionAfterMove assumes.
            items.remove(item);
            items.add(newPosition, item);

            // Renumbering runs in the background while headers and views refresh immediately.
            renumberAsync();

            refreshSections();
        }
    }

    /**
     * Without this call, updateSectionHeaders skips the today header.
     */
    public void setSectionHeaders(SeparatorItem upToToday, SeparatorViewHolder upToTodayHolder) {
        this.upToTodaySeparator = upToToday;
        this.upToTodayHolder = upToTodayHolder;
    }

    /**
     * Expects itemsList ordered by section (100, then 200, then 300), because each separator is
     * added just before the first reminder of its section. For example, types [100, 300, 300] give
     * [r, T, U, r, r], since reaching upcoming also adds a missing tomorrow separator.
     */
    @Override
    protected synchronized void onItemsLoaded(ArrayList<SortableItem> itemsList) {
        items = new ArrayList<SortableItem>();

        boolean tomorrowSeparatorAdded = false;
        boolean upcomingSeparatorAdded = false;
        // An empty load leaves items empty with no separators, the same state removeItem produces
        // when clearing.
        if (itemsList.size() > 0) {
            for (SortableItem item : itemsList) {
                if (item instanceof ScheduledReminder) {
                    ScheduledReminder reminder = (ScheduledReminder) item;
                    if (!tomorrowSeparatorAdded && reminder.getRelativeTimeType() == 200) {
                        addTomorrowSeparator();
                        tomorrowSeparatorAdded = true;
                    }
                    else if (!upcomingSeparatorAdded && reminder.getRelativeTimeType() == 300) {
                        if (!tomorrowSeparatorAdded) {
                            addTomorrowSeparator();
                            tomorrowSeparatorAdded = true;
                        }

                        addUpcomingSeparator();
                        upcomingSeparatorAdded = true;
                    }
                }
                items.add(item);
            }
            // Sections with no reminders still get their separator at the end, keeping both
            // separators in the list and in order for the header counts.
            if (!tomorrowSeparatorAdded) {
                addTomorrowSeparator();
            }
            if (!upcomingSeparatorAdded) {
                addUpcomingSeparator();
            }
            updateSectionHeaders();
        }
    }

    /**
     * Reuses the holder stored in the row's tag, and inflates and binds a new row only when there
     * is none. Reminder rows get a ScheduleItemHolder and separators get a separator holder from
     * ListItemFactory.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        ListItem item = items.get(position);

        if (convertView == null) {
            viewHolder = null;
        }
        else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        if (viewHolder == null) {
            if (item.getViewType() == ScheduleItemType.CALLIST_SCHEDULE_ITEM.ordinal()) {
                viewHolder = new ScheduleItemHolder(this);
                convertView = inflater.inflate(R.layout.list_item_callist, null);

            }
            else if (item.getViewType() == ScheduleItemType.SIMPLE_SEPARATOR.ordinal()) {
                viewHolder = ListItemFactory.createSeparatorViewHolder(ScheduleItemType.SIMPLE_SEPARATOR.ordinal());
                convertView = inflater.inflate(R.layout.list_item_separator, null);
            }

            viewHolder.bindView(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder.bindItem(item);

        return convertView;
    }

    /**
     * One view type per ScheduleItemType constant, matching the ordinals that items return from
     * getViewType.
     */
    @Override
    public int getViewTypeCount() {
        return ScheduleItemType.values().length;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshed before the base redraw so rows bound during it see the current auto-reminder
        // setting.
        autoReminderEnabled = AppSettingsActivity.isAutoReminderEnabled();

        super.notifyDataSetChanged();
    }
}
