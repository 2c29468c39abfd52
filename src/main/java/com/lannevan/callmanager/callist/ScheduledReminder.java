/*
 * Stores reminders for a contact or phone number in the scheduledRemidners SQLite table and keeps
 * a system alarm registered for some of them. Rows become objects through fromCursor, and add,
 * save and delete write them back while cancelling or re-registering the alarm whose PendingIntent
 * request code is reminderAlarmId. Each reminder carries a relativeTimeType bucket that
 * setScheduledDate recomputes: 100 before tomorrow's start, 200 for tomorrow, 300 for later days;
 * all queries filter on it with "<= max". getReminders first moves overdue reminders to today once
 * more than a day has passed since the last such pass, then lists rows by bucket and stored
 * priority. moveToTop and add give a reminder a priority one below the table minimum, so it sorts
 * first within its bucket.
 */
package com.lannevan.callmanager.callist;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.analytics.ReminderAnalytics;
import com.lannevan.callmanager.database.AppDatabase;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.reminders.IndividualReminderNotificationReceiver;
import com.lannevan.callmanager.utilities.AlarmScheduler;
import com.lannevan.callmanager.utilities.ComponentsRefresherUtil;
import com.lannevan.callmanager.utilities.Logger;
import com.lannevan.callmanager.utilities.RequestCodeGenerator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduledReminder
extends PhoneRecord
{

    /**
     * Row _id, set by fromCursor or by insert; update and delete use it as their where key, and it
     * is the reminderId extra of the alarm intent.
     */
    private long id;
    private long contactId;
    /**
     * Milliseconds since the epoch; fromCursor reads relativeTimeType from its own column rather
     * than recomputing it from this value.
     */
    private long scheduledDate;
    /**
     * Stored bucket value 100, 200 or 300, so that queries can select "due up to" a bucket with
     * relativeTimeType <= max.
     */
    private int relativeTimeType;
    private int reminderType;
    private int repeatInDays;
    private String note;
    private boolean isAutoAdd;
    /**
     * Stored sort key, read in ascending order; new and moved-to-top reminders take MIN(priority)
     * - 1 so they come before every existing row.
     */
    private int priority;
    /**
     * A value of -1 means no alarm: rescheduleAlarm, cancelAlarm and createAlarmIntent all do
     * nothing then; insert replaces it with a fresh request code.
     */
    private int reminderAlarmId;

    /**
     * repeatInDays, priority and reminderAlarmId start at -1, matching the column defaults;
     * setScheduledDate runs last so relativeTimeType is computed from the given date.
     */
    private void initialize(long contactId, String phoneNumber, long scheduledDate, int reminderType) {
        this.contactId = contactId;
        this.reminderType = reminderType;
        this.repeatInDays = -1;
        this.priority = -1;
        this.reminderAlarmId = -1;
        this.setScheduledDate(scheduledDate);
    }

    /**
     * If no row has this _id, the fields keep Java defaults (zero and null), so hasPhoneNumber is
     * false and initContactInfo is skipped.
     */
    public ScheduledReminder(long id) {
        String[] whereArgs = new String[]{String.valueOf(id)};
        Cursor cursor = AppDatabase.getInstance().query("scheduledRemidners", null, "_id =?", whereArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                this.fromCursor(cursor);
            }
            cursor.close();
        }
        if (this.hasPhoneNumber()) {
            this.initContactInfo();
        }
    }

    public ScheduledReminder(long contactId, String phoneNumber, long scheduledDate, int reminderType) {
        super(phoneNumber, true);
        this.initialize(contactId, phoneNumber, scheduledDate, reminderType);
    }

    /**
     * Dated now with reminderType -1; since now is before tomorrow's start, relativeTimeType
     * becomes 100.
     */
    public ScheduledReminder(long contactId, String phoneNumber) {
        super(phoneNumber, true);
        this.initialize(contactId, phoneNumber, System.currentTimeMillis(), -1);
    }

    private ScheduledReminder(Cursor cursor) {
        super(cursor, true);
    }

    /**
     * Indexes the three columns that getReminders, findNextReminder and moveToTop use in their
     * where clauses.
     */
    public static void createIndexes(SQLiteDatabase db) {
        db.execSQL(createIndexSql("scheduledRemidners", "relativeTimeType", "relativeTimeTypeIndex"));
        db.execSQL(createIndexSql("scheduledRemidners", "contactId", "contactIdIndex"));
        db.execSQL(createIndexSql("scheduledRemidners", "phoneNumber", "phoneNumberIndex"));
    }

    /**
     * Returns rows with relativeTimeType at most maxRelativeTimeType, ordered by bucket and then
     * stored priority, calling setPriority(itemPriority) on each; excludeSpecialTypes also drops
     * reminderType -3. A null cursor yields an empty list.
     */
    public static ArrayList<SortableItem> getReminders(int maxRelativeTimeType, boolean excludeSpecialTypes, int itemPriority) {
        ArrayList<SortableItem> reminders = new ArrayList<SortableItem>();
        // Re-align past reminders to today at most once a day
        long lastRelativeTimeFixDateStart = PreferenceStore.getInstance().getLong("userPrefs", "ScheduledReminderData.PREF_PREV_RELATIVE_TIME_FIX_DAY_START_TIME", -1L);
        // On first run the default -1 makes this about the current time, so the shift runs.
        // Example: stored value is today's midnight; at 23:00 the difference is 23 hours and
        // nothing happens, but at 00:30 the next day it is 24.5 hours and the shift runs.
        long timeSinceLastFix = System.currentTimeMillis() - lastRelativeTimeFixDateStart;
        if (Logger.isLoggable(1024)) {
            Logger.logDebug("timeSinceLastFix:" + timeSinceLastFix + "/" + DateUtils.DAY_IN_MILLIS);
        }
        if (timeSinceLastFix > DateUtils.DAY_IN_MILLIS) {
            ScheduledReminder.shiftPastDates();
            // Today's start is stored rather than the current time, so the next pass becomes due
            // one full day after this midnight.
            PreferenceStore.getInstance().putLong("userPrefs", "ScheduledReminderData.PREF_PREV_RELATIVE_TIME_FIX_DAY_START_TIME", ScheduledReminder.getTodayStartMillis());
        }
        String where = "relativeTimeType <= ?";
        String[] whereArgs = new String[]{String.valueOf(maxRelativeTimeType)};
        if (excludeSpecialTypes) {
            where = where + " AND reminderType != ?";
            // The args array is rebuilt so the second placeholder binds -3.
            whereArgs = new String[]{whereArgs[0], String.valueOf(-3)};
        }
        // A null column list selects every column, which fromCursor then reads by name.
        Cursor cursor = AppDatabase.getInstance().query("scheduledRemidners", null, where, whereArgs, null, null, "relativeTimeType ASC , priority ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ScheduledReminder reminder = new ScheduledReminder(cursor);
                reminder.setPriority(itemPriority);
                reminders.add(reminder);
            }
            cursor.close();
        }
        return reminders;
    }

    public static void loadRemindersAsync(int maxRelativeTimeType, boolean excludeSpecialTypes, int itemPriority, LoadListener<SortableItem> listener) {
        new ScheduledReminderLoader(listener, maxRelativeTimeType, excludeSpecialTypes, itemPriority).execute();
    }

    private static long getTodayStartMillis() {
        Calendar todayStart = ScheduledReminder.getTodayStartCalendar();
        return todayStart.getTimeInMillis();
    }

    private static Calendar getTodayStartCalendar() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTimeInMillis(System.currentTimeMillis());
        // Clears HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND in the default time zone.
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart;
    }

    /**
     * Bucket limit 100 picks the earliest reminder dated before tomorrow; it is deleted or moved
     * forward by rescheduleOrDelete. Returns false if no such reminder exists.
     */
    public static boolean completeReminder(long contactId, String phoneNumber) {
        ScheduledReminder nextReminderData = ScheduledReminder.findNextReminder(contactId, phoneNumber, 100);
        if (nextReminderData != null) {
            nextReminderData.rescheduleOrDelete();
            return true;
        }
        return false;
    }

    /**
     * priority has no default, so every insert must supply it; insert always does.
     */
    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS scheduledRemidners (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT ," + "contactId INTEGER DEFAULT (-1) ," + "phoneNumber TEXT NOT NULL ," + "scheduledDate INTEGER NOT NULL ," + "relativeTimeType INTEGER NOT NULL ," + "reminderType INTEGER DEFAULT (" + -1 + ") ," + "repeatInDays INTEGER DEFAULT (" + -1 + ") ," + "note TEXT ," + "priority INTEGER NOT NULL ," + "reminderAlarmId INTEGER DEFAULT (" + -1 + ") ," + "isAutoAdd INTEGER DEFAULT (0));";
    }

    /**
     * Any existing alarm is cancelled first, and a new one is set only for reminderType -2 with a
     * future date, so every other type ends with no alarm. The row id is passed in because insert
     * calls this right after obtaining it.
     */
    private void rescheduleAlarm(long reminderId) {
        if (this.reminderAlarmId != -1) {
            if (Logger.isLoggable(1024)) {
                Logger.logDebug("called. scheduledReminderDataId:" + reminderId + " , reminderType:" + this.reminderType + " , mReminderAlarmId:" + this.reminderAlarmId + " , phoneNumber:" + this.phoneNumber);
            }
            this.cancelAlarm(reminderId);
            if (this.reminderType == -2) {
                // A date already past is only logged and gets no alarm.
                if (this.scheduledDate > System.currentTimeMillis()) {
                    PendingIntent pendingIntent = this.createAlarmIntent(reminderId);
                    if (pendingIntent != null) {
                        AlarmScheduler.setAlarm(this.scheduledDate, pendingIntent);
                    }
                } else if (Logger.isLoggable(1024)) {
                    Logger.logDebug("received a date from the past:" + new Date(this.scheduledDate));
                }
            }
        }
    }

    /**
     * Limit 300 covers every bucket; -3 rows are already dropped by the query, and -1 rows are
     * skipped here. getReminders may also run shiftPastDates first.
     */
    public static void rescheduleAll() {
        ArrayList<SortableItem> reminders = ScheduledReminder.getReminders(300, true, -1);
        for (SortableItem sortableItem : reminders) {
            ScheduledReminder scheduledReminderData = (ScheduledReminder)sortableItem;
            if (scheduledReminderData.getReminderType() == -3 || scheduledReminderData.getReminderType() == -1) continue;
            scheduledReminderData.rescheduleAlarm(scheduledReminderData.getId());
        }
    }

    /**
     * Builds an intent with the same target and request code as the one that was set, so the
     * system matches and cancels that alarm.
     */
    private void cancelAlarm(long reminderId) {
        if (this.reminderAlarmId != -1) {
            if (Logger.isLoggable(1024)) {
                Logger.logDebug("mReminderAlarmId to cancel:" + this.reminderAlarmId + " , phoneNumber:" + this.phoneNumber);
            }
            PendingIntent alarmIntent = this.createAlarmIntent(reminderId);
            if (alarmIntent != null) {
                AlarmScheduler.cancelAlarm(alarmIntent);
            }
        }
    }

    /**
     * Returns null when reminderAlarmId is -1; every caller checks for null.
     */
    private PendingIntent createAlarmIntent(long scheduledReminderDataId) {
        PendingIntent pendingIntent = null;
        if (this.reminderAlarmId != -1) {
            Context context = MainApplication.getAppContext();
            Intent i = new Intent(context, IndividualReminderNotificationReceiver.class);
            // Extras are not part of intent matching, so a cancel finds the alarm whatever id is
            // placed here.
            i.putExtra("reminderId", scheduledReminderDataId);
            // The request code is reminderAlarmId, so cancel and set address the same alarm.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing intent.
            pendingIntent = PendingIntent.getBroadcast(context, this.reminderAlarmId, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    // Moves overdue reminders to today (keeping their time of day) and refreshes the relative time type of the rest
    private static synchronized void shiftPastDates() {
        // Reads every row regardless of bucket; the method is static synchronized so two passes
        // cannot interleave their saves.
        Cursor cursor = AppDatabase.getInstance().query("scheduledRemidners", null, null, null, null, null, null);
        if (cursor != null) {
            Calendar nextReminderDate;
            Calendar todayStartCalendar = ScheduledReminder.getTodayStartCalendar();
            while (cursor.moveToNext()) {
                ScheduledReminder scheduledReminder = new ScheduledReminder(cursor);
                // Only the date part is replaced. Example: a reminder at 09:15 three days ago
                // becomes today at 09:15; setScheduledDate then puts it in bucket 100, even if
                // 09:15 today has also passed.
                if (scheduledReminder.getScheduledDate() < System.currentTimeMillis()) {
                    nextReminderDate = Calendar.getInstance();
                    nextReminderDate.setTimeInMillis(scheduledReminder.getScheduledDate());
                    nextReminderDate.set(Calendar.YEAR, todayStartCalendar.get(Calendar.YEAR));
                    nextReminderDate.set(Calendar.MONTH, todayStartCalendar.get(Calendar.MONTH));
                    nextReminderDate.set(Calendar.DAY_OF_MONTH, todayStartCalendar.get(Calendar.DAY_OF_MONTH));
                    scheduledReminder.setScheduledDate(nextReminderDate.getTimeInMillis());
                } else {
                    scheduledReminder.updateRelativeTimeType();
                }
                // save runs update(true), so each row also has its alarm rescheduled and analytics
                // events sent.
                scheduledReminder.save();
            }
            cursor.close();
        }
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    /**
     * The bucket is always recomputed against the current day, so a date change through this
     * setter keeps relativeTimeType consistent.
     */
    public void setScheduledDate(long scheduledDate) {
        this.scheduledDate = scheduledDate;
        this.updateRelativeTimeType();
    }

    @Override
    public void fromCursor(Cursor cursor) {
        if (cursor != null) {
            this.id = cursor.getLong(cursor.getColumnIndex("_id"));
            this.contactId = cursor.getLong(cursor.getColumnIndex("contactId"));
            this.phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
            this.scheduledDate = cursor.getLong(cursor.getColumnIndex("scheduledDate"));
            this.relativeTimeType = cursor.getInt(cursor.getColumnIndex("relativeTimeType"));
            this.reminderType = cursor.getInt(cursor.getColumnIndex("reminderType"));
            this.repeatInDays = cursor.getInt(cursor.getColumnIndex("repeatInDays"));
            this.note = cursor.getString(cursor.getColumnIndex("note"));
            this.priority = cursor.getInt(cursor.getColumnIndex("priority"));
            this.isAutoAdd = cursor.getInt(cursor.getColumnIndex("isAutoAdd")) == 1;
            this.reminderAlarmId = cursor.getInt(cursor.getColumnIndex("reminderAlarmId"));
        }
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Keys on contactId unless it is -1, in which case it keys on phoneNumber. Example: contactId
     * 42 and limit 100 gives "contactId=? AND relativeTimeType <= ?" with args "42" and "100"; the
     * earliest-dated match is returned, or null.
     */
    public static ScheduledReminder findNextReminder(long contactId, String phoneNumber, int maxRelativeTimeType) {
        ScheduledReminder reminder = null;
        String where = contactId != -1 ? "contactId=?" : "phoneNumber=?";
        String[] whereArgs = new String[]{String.valueOf(where.equals("contactId=?") ? contactId : phoneNumber)};
        where = where + " AND relativeTimeType <= ?";
        whereArgs = new String[]{whereArgs[0], String.valueOf(maxRelativeTimeType)};
        // The LIMIT clause rides on the orderBy string, which the query places at the end of the
        // statement.
        Cursor cursor = AppDatabase.getInstance().query("scheduledRemidners", null, where, whereArgs, null, null, "scheduledDate ASC LIMIT 1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                reminder = new ScheduledReminder(cursor);
            }
            cursor.close();
        }
        return reminder;
    }

    /**
     * Returns -1 if the cursor is null or empty. The filter uses stored bucket values, which
     * change only through setScheduledDate, updateRelativeTimeType and shiftPastDates.
     */
    public static int countReminders(boolean dueTodayOnly) {
        String sql = "SELECT COUNT(*) AS count FROM scheduledRemidners";
        String[] selectionArgs = null;
        if (dueTodayOnly) {
            sql = sql + " WHERE relativeTimeType =?";
            selectionArgs = new String[]{String.valueOf(100)};
        }
        Cursor cursor = AppDatabase.getInstance().rawQuery(sql, selectionArgs);
        int count = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Uses the same contactId-or-phoneNumber key as findNextReminder. With reloadExisting true,
     * this object is first filled from the earliest matching row, including its id, so that row is
     * the one saved. With no match, a new row is inserted instead.
     */
    public void moveToTop(boolean reloadExisting, int maxRelativeTimeType) {
        boolean reminderExists;
        String where = this.contactId != -1 ? "contactId=?" : "phoneNumber=?";
        String[] whereArgs = new String[]{String.valueOf(where.equals("contactId=?") ? this.contactId : this.phoneNumber)};
        where = where + " AND relativeTimeType <= ?";
        whereArgs = new String[]{whereArgs[0], String.valueOf(maxRelativeTimeType)};
        Cursor cursor = AppDatabase.getInstance().query("scheduledRemidners", null, where, whereArgs, null, null, "scheduledDate ASC");
        reminderExists = cursor != null && cursor.moveToFirst();
        if (cursor != null) {
            if (reloadExisting && reminderExists) {
                this.fromCursor(cursor);
            }
            cursor.close();
        }
        // An existing reminder gets the top priority, otherwise a new one is added
        if (reminderExists) {
            AnalyticsTracker.sendEvent(MainApplication.getAppContext(), "callist", "callist item moved to top");
            // The MIN includes this row's own current priority, so the new value lands strictly
            // below every row.
            this.refreshMinPriority();
            this.save();
        } else {
            this.add();
        }
    }

    /**
     * Example: a smallest stored priority of 3 gives 2, and -5 gives -6; priority stays -1 if the
     * cursor is null or has no row.
     */
    private void refreshMinPriority() {
        this.priority = -1;
        Cursor cursor = AppDatabase.getInstance().rawQuery("SELECT MIN(priority) AS minPriority FROM scheduledRemidners", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                this.priority = cursor.getInt(cursor.getColumnIndex("minPriority")) - 1;
            }
            cursor.close();
        }
    }

    /**
     * Every insert takes a fresh reminderAlarmId. newRecord true takes a new top priority, while
     * false keeps the current field. Analytics and the component refresh run before the write.
     */
    public long insert(boolean newRecord) {
        ReminderAnalytics.logReminder(MainApplication.getAppContext(), this);
        AnalyticsTracker.sendEvent(MainApplication.getAppContext(), "callist", "callist item added");
        ComponentsRefresherUtil.refreshComponents();
        ContentValues cv = new ContentValues();
        cv.put("contactId", this.contactId);
        cv.put("phoneNumber", this.phoneNumber);
        cv.put("scheduledDate", this.scheduledDate);
        cv.put("relativeTimeType", this.relativeTimeType);
        cv.put("reminderType", this.reminderType);
        cv.put("repeatInDays", this.repeatInDays);
        cv.put("note", this.note);
        cv.put("isAutoAdd", this.isAutoAdd ? 1 : 0);
        this.reminderAlarmId = RequestCodeGenerator.nextUniqueRequestCode();
        cv.put("reminderAlarmId", this.reminderAlarmId);
        if (newRecord) {
            this.refreshMinPriority();
        }
        cv.put("priority", this.priority);
        this.id = AppDatabase.getInstance().insert("scheduledRemidners", null, cv);
        // The alarm intent carries the row id, so scheduling has to follow the insert.
        this.rescheduleAlarm(this.id);
        return this.id;
    }

    /**
     * contactId and reminderAlarmId are not written, so they keep their stored values. With
     * makeSideEffects false, analytics and alarm rescheduling are skipped, but components are
     * still refreshed. The alarm is rescheduled from the in-memory fields before the row is
     * written.
     */
    public int update(boolean makeSideEffects) {
        if (makeSideEffects) {
            ReminderAnalytics.logReminder(MainApplication.getAppContext(), this);
            AnalyticsTracker.sendEvent(MainApplication.getAppContext(), "callist", "callist item edited");
            this.rescheduleAlarm(this.id);
        }
        ComponentsRefresherUtil.refreshComponents();
        ContentValues cv = new ContentValues();
        cv.put("phoneNumber", this.phoneNumber);
        cv.put("scheduledDate", this.scheduledDate);
        cv.put("relativeTimeType", this.relativeTimeType);
        cv.put("reminderType", this.reminderType);
        cv.put("repeatInDays", this.repeatInDays);
        cv.put("note", this.note);
        cv.put("priority", this.priority);
        cv.put("isAutoAdd", this.isAutoAdd ? 1 : 0);
        String where = "_id=?";
        String[] whereArgs = new String[]{String.valueOf(this.id)};
        return AppDatabase.getInstance().update("scheduledRemidners", cv, where, whereArgs);
    }

    public void setRepeatInDays(int repeatInDays) {
        this.repeatInDays = repeatInDays;
    }

    /**
     * Sets the priority field that insert and update write to the row.
     */
    public void setStoredPriority(int priority) {
        this.priority = priority;
    }

    public void setAutoAdd(boolean autoAdd) {
        this.isAutoAdd = autoAdd;
    }

    /**
     * Always inserts with a new top priority.
     */
    public long add() {
        return this.insert(true);
    }

    /**
     * Always runs the analytics and alarm side effects of update.
     */
    public int save() {
        return this.update(true);
    }

    /**
     * The alarm is cancelled before the row is removed; the result is the number of rows deleted
     * by _id.
     */
    public int delete() {
        ComponentsRefresherUtil.refreshComponents();
        this.cancelAlarm(this.id);
        String where = "_id=?";
        String[] whereArgs = new String[]{String.valueOf(this.id)};
        return AppDatabase.getInstance().delete("scheduledRemidners", where, whereArgs);
    }

    public boolean hasPhoneNumber() {
        return !TextUtils.isEmpty(this.phoneNumber);
    }

    public long getId() {
        return this.id;
    }

    public long getScheduledDate() {
        return this.scheduledDate;
    }

    /**
     * Returns a new Calendar in the default time zone on each call, so callers may change it
     * freely.
     */
    public Calendar getScheduledCalendar() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(this.scheduledDate);
        return date;
    }

    public int getRelativeTimeType() {
        return this.relativeTimeType;
    }

    public int getReminderType() {
        return this.reminderType;
    }

    public int getRepeatInDays() {
        return this.repeatInDays;
    }

    public String getNote() {
        return this.note;
    }

    /**
     * Runs moveToTop on a new thread with maximum thread priority and returns at once with no
     * result; existing row values are not reloaded.
     */
    public static void scheduleInBackground(long contactId, String phoneNumber, boolean isAutoAdd, int maxRelativeTimeType) {
        Thread thread = new Thread(new MoveReminderToTopRunnable(contactId, phoneNumber, isAutoAdd, maxRelativeTimeType));
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    public boolean isAutoAdd() {
        return this.isAutoAdd;
    }

    /**
     * Example: with today's midnight T, a date at T + 30h falls between T + 24h and T + 48h and
     * gets 200; any date before T + 24h, including past ones, gets 100.
     */
    public void updateRelativeTimeType() {
        long tommorrowStart = ScheduledReminder.getTodayStartMillis() + DateUtils.DAY_IN_MILLIS;
        long afterTommorrowStart = tommorrowStart + DateUtils.DAY_IN_MILLIS;
        if (this.scheduledDate < tommorrowStart) {
            this.relativeTimeType = 100;
        } else if (this.scheduledDate >= tommorrowStart && this.scheduledDate < afterTommorrowStart) {
            this.relativeTimeType = 200;
        } else if (this.scheduledDate >= afterTommorrowStart) {
            this.relativeTimeType = 300;
        }
    }

    /**
     * A repeatInDays of -1 deletes the row. Otherwise the new date is now plus that many days with
     * minute and second cleared, milliseconds kept. Example: at 14:37:12 with repeatInDays 2, it
     * becomes two days later at 14:00:00.
     */
    public void rescheduleOrDelete() {
        if (this.getRepeatInDays() == -1) {
            this.delete();
        } else {
            long msInDay = DateUtils.DAY_IN_MILLIS;
            long relativeScheduledDate = System.currentTimeMillis() + (long)this.getRepeatInDays() * msInDay;
            Calendar scheduledCalendar = Calendar.getInstance();
            scheduledCalendar.setTimeInMillis(relativeScheduledDate);
            scheduledCalendar.set(Calendar.MINUTE, 0);
            scheduledCalendar.set(Calendar.SECOND, 0);
            this.setScheduledDate(scheduledCalendar.getTimeInMillis());
            this.save();
        }
    }

}
