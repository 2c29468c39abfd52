/*
 * Keeps favourite contacts in a starredContacts table with one row per contactId, holding the
 * phone number and how often the contact was reached. setFavorite is the entry point. Starring
 * reads times_contacted from the Contacts provider by phone number and inserts a row. Unstarring
 * deletes the row by contactId. Both paths then call IntentUtils.setContactStarred.
 * getStarredContacts lists the rows, most-contacted first, optionally limited.
 */
package com.lannevan.callmanager.callist;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.database.AppDatabase;
import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.utilities.ComponentsRefresherUtil;
import com.lannevan.callmanager.utilities.IntentUtils;

import java.util.ArrayList;

public class StarredContact
extends PhoneRecord {
    private long contactId;
    private int timesContacted;

    public StarredContact(long contactId, String phoneNumber, int timesContacted) {
        super(phoneNumber, false);
        this.contactId = contactId;
        this.timesContacted = timesContacted;
    }

    /**
     * Fills the fields from the cursor's current row.
     */
    private StarredContact(Cursor cursor) {
        super(cursor, true);
        this.fromCursor(cursor);
    }

    /**
     * A limit of -1 means no limit; any other value is appended, e.g. 5 gives "timesContacted DESC
     * LIMIT 5". Each item has setPriority(sortByPriority) called on it.
     */
    public static ArrayList<SortableItem> getStarredContacts(int limit, int sortByPriority) {
        ArrayList<SortableItem> starredContacts = new ArrayList<SortableItem>();
        String orderBy = "timesContacted DESC";
        if (limit != -1) {
            orderBy = orderBy + " LIMIT " + limit;
        }
        Cursor cursor = AppDatabase.getInstance().query("starredContacts", null, null, null, null, null, orderBy);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StarredContact contact = new StarredContact(cursor);
                contact.setPriority(sortByPriority);
                starredContacts.add(contact);
            }
            cursor.close();
        }
        return starredContacts;
    }

    /**
     * The component refresh and analytics event run first. Only the first lookup match is used. If
     * the lookup finds nothing or returns a null cursor, no row is saved, but setContactStarred
     * still runs.
     */
    public static void setFavorite(boolean isStarred, long contactId, String phoneNumber) {
        StarredContact starredFavorite;
        ComponentsRefresherUtil.refreshComponents();
        AnalyticsTracker.sendEvent(MainApplication.getAppContext(), "favorites", isStarred ? "favorites item added" : "favorites item removed");
        if (isStarred) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            String[] projection = new String[]{"times_contacted"};
            Cursor c = MainApplication.getAppContext().getContentResolver().query(uri, projection, null, null, null);
            if (c != null) {
                if (c.moveToNext()) {
                    int timesContacted = c.getInt(c.getColumnIndexOrThrow("times_contacted"));
                    starredFavorite = new StarredContact(contactId, phoneNumber, timesContacted);
                    starredFavorite.save();
                }
                c.close();
            }
        } else {
            // delete keys only on contactId, so the times-contacted argument has no effect here.
            starredFavorite = new StarredContact(contactId, phoneNumber, -1);
            starredFavorite.delete();
        }
        IntentUtils.setContactStarred(contactId, isStarred);
    }

    /**
     * contactId is the primary key, so a second insert for the same contact conflicts with the
     * stored row.
     */
    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS starredContacts (" + "contactId INTEGER PRIMARY KEY NOT NULL ," + "phoneNumber TEXT NOT NULL ," + "timesContacted INTEGER DEFAULT 0)";
    }

    public static void clearAll() {
        AppDatabase.getInstance().delete("starredContacts", null, null);
    }

    @Override
    public void fromCursor(Cursor cursor) {
        if (cursor != null) {
            this.contactId = cursor.getLong(cursor.getColumnIndex("contactId"));
            this.phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
            this.timesContacted = cursor.getInt(cursor.getColumnIndex("timesContacted"));
        }
    }

    /**
     * Uses a plain insert and returns its result; existing rows are not updated.
     */
    public long save() {
        ContentValues cv = new ContentValues();
        cv.put("contactId", this.contactId);
        cv.put("phoneNumber", this.phoneNumber);
        cv.put("timesContacted", this.timesContacted);
        return AppDatabase.getInstance().insert("starredContacts", null, cv);
    }

    /**
     * Deletes by contactId only; the phone number is ignored.
     */
    public int delete() {
        String where = "contactId=?";
        String[] whereArgs = new String[]{String.valueOf(this.contactId)};
        return AppDatabase.getInstance().delete("starredContacts", where, whereArgs);
    }
}
