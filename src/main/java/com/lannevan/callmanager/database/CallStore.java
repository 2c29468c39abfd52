package com.lannevan.callmanager.database;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.callist.CallLogItem;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.LoadListener;
import com.lannevan.callmanager.callist.StarredContact;
import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.WelcomeScreenActivity;
import com.lannevan.callmanager.utilities.ComponentsRefresherUtil;
import com.lannevan.callmanager.utilities.TimeUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The app's view of the phone's calls and starred contacts: a copy of the system call log in
 * callLogLearningItems and of the starred contacts in starredContacts, refreshed in the
 * background, and the lists and suggestions read from them.
 */
public class CallStore {

    private static final String PREF_FIRST_RUN_TIME = "CallStore.PREF_FIRST_RUN_TIME";

    /**
     * A conversation is a call longer than a short call, which lasts at most 12 seconds.
     */
    private static final long MINIMAL_CONVERSATION_DURATION_SECONDS = 13L;

    /**
     * The latest call of each number.
     */
    private static final String LATEST_CALLS_SQL = "SELECT * FROM callLogLearningItems AS c"
            + " WHERE callDate = (SELECT MAX(callDate) FROM callLogLearningItems WHERE phoneNumber = c.phoneNumber)";

    /**
     * The latest conversation of each number, most conversations first. Takes the two
     * conversation call types as arguments.
     */
    private static final String POPULAR_CALLS_SQL = "SELECT c.* FROM callLogLearningItems AS c"
            + " JOIN (SELECT phoneNumber, COUNT(*) AS conversations, MAX(callDate) AS lastDate FROM callLogLearningItems"
            + " WHERE androidCallType IN (?, ?) GROUP BY phoneNumber) AS p"
            + " ON c.phoneNumber = p.phoneNumber AND c.callDate = p.lastDate"
            + " GROUP BY c.phoneNumber ORDER BY p.conversations DESC, p.lastDate DESC";

    CallStore() {
    }

    public static CallStore getInstance() {
        return StoreHolder.store;
    }

    /**
     * Records when the app first ran, once.
     */
    public void initialize() {
        PreferenceStore prefStore = PreferenceStore.getInstance();
        if (prefStore.getLong("globalPrefs", PREF_FIRST_RUN_TIME, -1L) == -1L) {
            prefStore.putLong("globalPrefs", PREF_FIRST_RUN_TIME, System.currentTimeMillis());
        }
    }

    /**
     * The app counts as on its first run until the welcome screen has been shown.
     */
    public boolean isFirstRun() {
        return !WelcomeScreenActivity.isWelcomeScreenShown();
    }

    public boolean isEnabled() {
        return AppSettingsActivity.isAutoReminderEnabled();
    }

    /**
     * Whole days since the app first ran.
     */
    public long getUsageDays() {
        long firstRunTime = PreferenceStore.getInstance().getLong("globalPrefs", PREF_FIRST_RUN_TIME, System.currentTimeMillis());
        return TimeUtils.millisToDays(System.currentTimeMillis() - firstRunTime);
    }

    public long getDaysUsingApp() {
        return getUsageDays();
    }

    public long getMinimalConversationDuration() {
        return MINIMAL_CONVERSATION_DURATION_SECONDS;
    }

    public void startBackgroundRefresh() {
        new Thread(new BackgroundRefreshRunnable(this)).start();
    }

    /**
     * Copies the system call log and starred contacts into the app's tables. Runs off the UI
     * thread, one refresh at a time.
     */
    synchronized void refreshFromSystem() {
        ContentResolver contentResolver = MainApplication.getAppContext().getContentResolver();

        Cursor calls = contentResolver.query(CallLog.Calls.CONTENT_URI, CallLogItem.getProjection(), null, null, CallLog.Calls.DATE + " DESC");
        if (calls != null) {
            AppDatabase db = AppDatabase.getDatabase();
            db.beginTransaction();
            try {
                CallLogItem.deleteAll();
                while (calls.moveToNext()) {
                    new CallLogItem(calls, false).save();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                calls.close();
            }
        }

        // One row per starred contact with a number: its primary number if it has one.
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED};
        Cursor starred = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                ContactsContract.CommonDataKinds.Phone.STARRED + "=?", new String[]{"1"},
                ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY + " DESC");
        if (starred != null) {
            AppDatabase db = AppDatabase.getDatabase();
            HashSet<Long> savedContactIds = new HashSet<Long>();
            db.beginTransaction();
            try {
                StarredContact.clearAll();
                while (starred.moveToNext()) {
                    long contactId = starred.getLong(starred.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String phoneNumber = starred.getString(starred.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!TextUtils.isEmpty(phoneNumber) && savedContactIds.add(contactId)) {
                        int timesContacted = starred.getInt(starred.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED));
                        new StarredContact(contactId, phoneNumber, timesContacted).save();
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                starred.close();
            }
        }

        ComponentsRefresherUtil.notifyDataUpdated(ComponentsRefresherUtil.EDataUpdateTypes.STARRED_ITEMS_READY);
        ComponentsRefresherUtil.refreshComponents();
    }

    /**
     * Starred contacts, most contacted first, then popular numbers that are not starred contacts, up to
     * limit items in all.
     */
    public ArrayList<SortableItem> getStarredContacts(int limit, int viewType) {
        ArrayList<SortableItem> items = StarredContact.getStarredContacts(limit, viewType);
        int popularCount = limit - items.size();
        if (popularCount > 0) {
            items.addAll(getCallLogItems(POPULAR_CALLS_SQL, getConversationTypeArgs(), popularCount, viewType, getStarredContactIds(), false));
        }
        return items;
    }

    public void loadStarredContacts(int limit, int viewType, LoadListener<SortableItem> listener) {
        new StarredContactsLoader(this, listener, limit, viewType).execute();
    }

    /**
     * The latest call of each number, newest first.
     */
    public ArrayList<SortableItem> getRecentCalls(int count, int viewType) {
        return getCallLogItems(LATEST_CALLS_SQL + " GROUP BY phoneNumber ORDER BY callDate DESC LIMIT ?",
                new String[]{String.valueOf(count)}, count, viewType, null, false);
    }

    public void loadRecentContacts(int count, int viewType, LoadListener<SortableItem> listener) {
        new RecentContactsLoader(this, listener, count, viewType).execute();
    }

    /**
     * A page of the recent calls: count numbers from position start.
     */
    public ArrayList<SortableItem> getItems(int start, int count) {
        return getCallLogItems(LATEST_CALLS_SQL + " GROUP BY phoneNumber ORDER BY callDate DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(count), String.valueOf(start)}, count, 0, null, false);
    }

    /**
     * Numbers whose latest call was missed (30) or failed to reach (40), newest first.
     */
    public ArrayList<SortableItem> getSmartSuggestions(int count, int viewType) {
        return getCallLogItems(LATEST_CALLS_SQL + " AND androidCallType IN (?, ?) GROUP BY phoneNumber ORDER BY callDate DESC LIMIT ?",
                new String[]{String.valueOf(30), String.valueOf(40), String.valueOf(count)}, count, viewType, null, false);
    }

    public ArrayList<SortableItem> getRecentSuggestions(int count, int viewType) {
        return getRecentCalls(count, viewType);
    }

    public ArrayList<SortableItem> getPopularSuggestions(int count, int viewType) {
        String[] args = getConversationTypeArgs();
        return getCallLogItems(POPULAR_CALLS_SQL + " LIMIT ?", new String[]{args[0], args[1], String.valueOf(count)}, count, viewType, null, false);
    }

    /**
     * Saved contacts that are not starred, most conversations first.
     */
    public ArrayList<SortableItem> getFavoriteSuggestions(int count, int viewType) {
        return getCallLogItems(POPULAR_CALLS_SQL, getConversationTypeArgs(), count, viewType, getStarredContactIds(), true);
    }

    /**
     * Incoming (10) and answered outgoing (20) calls.
     */
    private static String[] getConversationTypeArgs() {
        return new String[]{String.valueOf(10), String.valueOf(20)};
    }

    private static HashSet<Long> getStarredContactIds() {
        HashSet<Long> contactIds = new HashSet<Long>();
        Cursor cursor = AppDatabase.getDatabase().query("starredContacts", new String[]{"contactId"}, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contactIds.add(cursor.getLong(cursor.getColumnIndex("contactId")));
            }
            cursor.close();
        }
        return contactIds;
    }

    /**
     * Reads up to count rows of callLogLearningItems, leaving out the contacts in starredContactIds
     * (if given), and numbers with no saved contact when contactsOnly.
     */
    private static ArrayList<SortableItem> getCallLogItems(String sql, String[] args, int count, int viewType, HashSet<Long> starredContactIds, boolean contactsOnly) {
        ArrayList<SortableItem> items = new ArrayList<SortableItem>();
        Cursor cursor = AppDatabase.getDatabase().rawQuery(sql, args);
        if (cursor != null) {
            while (items.size() < count && cursor.moveToNext()) {
                CallLogItem item = new CallLogItem(cursor);
                ContactInfo contactInfo = item.getContactInfo();
                if ((contactsOnly && !contactInfo.hasContact())
                        || (starredContactIds != null && starredContactIds.contains(contactInfo.getContactId()))) {
                    continue;
                }
                item.setPriority(viewType);
                items.add(item);
            }
            cursor.close();
        }
        return items;
    }
}
