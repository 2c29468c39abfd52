/*
 * Binds a callist reminder row on top of the shared contact row. It adds a schedule area with
 * time, note, state icon and auto-add badge, plus a delete button. updateReminderText picks the
 * time text and icon from the reminder type, the relative time section and the adapter's cached
 * auto-reminder setting. A long press shows a popup menu with edit and remove entries, and
 * openScheduleReminder opens the editor for the bound reminder.
 */
package com.lannevan.callmanager.adapters;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.ui.activities.ScheduleReminderActivity;
import com.lannevan.callmanager.utilities.AppUtils;

import java.util.Calendar;

class ScheduleItemHolder extends ContactListItemHolder {
    /**
     * The same adapter as the base field, kept with its concrete type so autoReminderEnabled can
     * be read.
     */
    final CallListAdapter callListAdapter;
    private View scheduleLayout;
    protected ImageView stateIcon;
    protected ImageView noteIndicator;
    protected TextView dateAndTime;
    protected TextView note;
    protected View deleteButton;

    ScheduleItemHolder(CallListAdapter adapter) {
        super(adapter);
        this.callListAdapter = adapter;
    }

    /**
     * Passes the phone number and id as extras. callItem must already be bound to a
     * ScheduledReminder.
     */
    final void openScheduleReminder() {
        ScheduledReminder reminder = (ScheduledReminder) callItem;
        Intent editScheduleReminderIntent = new Intent(callListAdapter.activity, ScheduleReminderActivity.class);
        editScheduleReminderIntent.putExtra("ScheduleReminderActivity.EXTRA_PHONE_NUMBER", reminder.getPhoneNumber());
        editScheduleReminderIntent.putExtra("ScheduleReminderActivity.EXTRA_SCHEDULED_REMINDER_ID",
                reminder.getId());
        callListAdapter.activity.startActivity(editScheduleReminderIntent);
    }

    @Override
    public void bindView(View view) {
        // The base call looks up the shared contact views; the schedule views below come from the
        // same row layout.
        super.bindView(view);

        scheduleLayout = view.findViewById(R.id.callistListItem_scheduleLayout);
        stateIcon = (ImageView) view.findViewById(R.id.callistListItem_stateIconIV);
        noteIndicator = (ImageView) view.findViewById(R.id.callistListItem_notePointerIV);
        dateAndTime = (TextView) view.findViewById(R.id.callistListItem_dateAndTimeTV);
        note = (TextView) view.findViewById(R.id.callistListItem_noteTV);
        deleteButton = view.findViewById(R.id.callistListItem_deleteButtonIV);
    }

    @Override
    public void bindItem(ListItem item) {
        super.bindItem(item);

        ScheduledReminder reminder = (ScheduledReminder) item;
        // Resets recycled state, since alpha, note indicator and texts may still hold values from
        // the previous reminder.
        ViewHelper.setAlpha(dateAndTime, 1.0f);
        noteIndicator.setVisibility(View.GONE);
        dateAndTime.setText("");
        note.setText("");

        boolean isAutoAdd = reminder.isAutoAdd();
        // Set after super.bindItem, which hides the badge, so this decides its final visibility.
        autoAddBadge.setVisibility(isAutoAdd ? View.VISIBLE : View.GONE);
        // Must follow super.bindItem, because it reads the reminder from callItem, which that call
        // sets.
        updateReminderText();
        if (TextUtils.isEmpty(reminder.getNote())) {
            noteIndicator.setVisibility(View.GONE);
        }
        else {
            noteIndicator.setVisibility(View.VISIBLE);
            note.setText(reminder.getNote());
        }

        // New listeners are created on each bind so they act on the reminder now shown.
        scheduleLayout.setOnClickListener(new EditReminderClickListener(this));
        scheduleLayout.setOnLongClickListener(new ReminderLongClickListener(this));
        deleteButton.setOnClickListener(new DeleteItemClickListener(this));
    }


    @Override
    protected boolean isDragHandleVisible() {
        return true;
    }

    /**
     * Reads the reminder from callItem, so it does nothing before the first bindItem.
     */
    public void updateReminderText() {
        boolean iconActive = false;
        if (callItem != null) {
            ScheduledReminder reminder = (ScheduledReminder) callItem;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(reminder.getScheduledDate());
            String time;
            // iconActive ends up true for every type except -3, and except -1 while auto reminders
            // are turned off.
            switch (reminder.getReminderType()) {
                case -3:
                    time = callListAdapter.activity.getString(R.string.main_callist_noReminder);
                    break;
                case -2:
                    time = (String) DateFormat.format(AppUtils.getTimeFormat(), calendar.getTimeInMillis());
                    // a passed reminder of today is dimmed
                    if (reminder.getRelativeTimeType() == 100
                            && reminder.getScheduledDate() < System.currentTimeMillis()) {
                        ViewHelper.setAlpha(dateAndTime, 0.5f);
                    }
                    iconActive = true;
                    break;
                case -1:
                    if (callListAdapter.autoReminderEnabled) {
                        time = callListAdapter.activity.getString(R.string.scheduleReminder_time_autoReminder);
                        iconActive = true;
                    }
                    else {
                        time = callListAdapter.activity.getString(R.string.main_callist_noReminder);
                    }
                    break;
                default:
                    time = callListAdapter.activity.getString(R.string.scheduleReminder_time_autoReminder);
                    iconActive = true;
                    break;
            }

            // Upcoming reminders prefix the date in the device's date format, giving "date |
            // time".
            if (reminder.getRelativeTimeType() == 300) {
                java.text.DateFormat dateFormat = DateFormat.getDateFormat(callListAdapter.activity);
                String date = dateFormat.format(Long.valueOf(reminder.getScheduledDate()));
                time = date + " | " + time;
            }

            int drawableId;
            // repeatInDays of -1 means no repeat, the same test confirmDelete uses.
            if (iconActive) {
                drawableId = reminder.getRepeatInDays() != -1 ? R.drawable.schedule_icon_with_repeat
                        : R.drawable.schedule_icon_no_repeat;
            }
            else {
                drawableId = R.drawable.schedule_icon_no_reminder;
            }

            dateAndTime.setText(time);
            stateIcon.setImageResource(drawableId);
        }
    }

    @Override
    protected void onItemLongClick(View view) {
        // The popup is anchored to the view that was long-pressed.
        PopupMenu popupMenu = new PopupMenu(callListAdapter.activity, view);
        final Menu menu = popupMenu.getMenu();

        // Ids 0 and 1 tell the edit and remove entries apart in the menu click callback.
        final int EDIT_REMINDER_ITEM_ID = 0;
        final int DELETE_ITEM_ID = 1;

        menu.add(0, EDIT_REMINDER_ITEM_ID, 0, callListAdapter.activity.getString(R.string.main_contextualMenu_editReminder));
        menu.add(0, DELETE_ITEM_ID, 0, callListAdapter.activity.getString(R.string.main_contextualMenu_removeFromCallist));

        popupMenu.setOnMenuItemClickListener(new ContextMenuItemListener(this));
        popupMenu.show();

        // Logged each time the menu is shown, whichever entry is picked afterwards.
        AnalyticsTracker.sendEvent(callListAdapter.activity, "main screen", "contextual menu - viewed");
    }
}
