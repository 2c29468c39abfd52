/*
 * Robolectric tests of the Favorites and Recent pages, their row actions and the add screen, run
 * against fake call-log and contacts providers built with DeviceData. `setUp` registers empty
 * tables, and `phoneBook`, `contact` and `call` fill them before `launch` starts the main screen.
 * The pages load on other threads, so `waitFor` alternates sleeping with running the main looper
 * until a condition holds. Rows are read through the adapter and flattened to "|"-joined text, so
 * whole lists can be compared as strings. Some checks also query the app's own database to confirm
 * what an action stored.
 */
package com.lannevan.callmanager.contacts;

import static android.provider.CallLog.Calls.INCOMING_TYPE;
import static android.provider.CallLog.Calls.MISSED_TYPE;
import static android.provider.CallLog.Calls.OUTGOING_TYPE;
import static android.provider.CallLog.Calls.REJECTED_TYPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.callist.CallLogItem;
import com.lannevan.callmanager.database.AppDatabase;
import com.lannevan.callmanager.database.CallStore;
import com.lannevan.callmanager.testing.DeviceData;
import com.lannevan.callmanager.ui.activities.AddItemsActivity;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.ui.activities.ScheduleReminderActivity;
import com.lannevan.callmanager.ui.activities.SendMessageOptionsDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The Favorites and Recent pages, their rows' actions, and the add screen, on the device's call log and contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactPagesTest {
    /**
     * Static, so it is fixed once for every test in the run; call dates are set relative to it.
     */
    static final long NOW = System.currentTimeMillis();
    DeviceData log, contacts;
    long bobPhoneRow;

    @Before
    public void setUp() {
        // A fake "call_log" provider with one calls table; the column names are those the app's
        // queries ask for.
        log = DeviceData.register("call_log").table("calls", "number", "type", "duration", "date", "new", "is_read");
        contacts = DeviceData.register("com.android.contacts")
                .table("phone_lookup", "number", "display_name", "type", "times_contacted")
                .table("data_phones", "contact_id", "data1", "display_name", "data2", "starred", "times_contacted", "is_super_primary")
                .table("data_emails", "contact_id", "data1").table("raw_contacts", "contact_id", "account_type", "sync1")
                .table("contacts", "starred").table("contacts_photo", "data15");
    }

    /** Alice is starred, Bob is a contact, 5553333 is not saved; 5553333 talked most, 5554444 missed. */
    void phoneBook() {
        // With these calls, 5553333 has two 30 s incoming calls and Bob one 30 s outgoing call;
        // 5554444 has only a missed call.
        contact(1, "Alice", "5551111", 1);
        bobPhoneRow = contact(2, "Bob", "5552222", 0);
        call("5551111", INCOMING_TYPE, 60, 50);
        call("5552222", OUTGOING_TYPE, 30, 40);
        call("5553333", INCOMING_TYPE, 30, 30);
        call("5553333", INCOMING_TYPE, 30, 20);
        call("5554444", MISSED_TYPE, 0, 10);
    }

    /**
     * Writes the lookup, contact and phone rows under one id. It returns the phone row's id, which
     * the add screen's contact picker later returns as a URI.
     */
    long contact(long id, String name, String number, int starred) {
        contacts.add("phone_lookup", "_id", id, "number", number, "display_name", name, "type", 2, "times_contacted", 3);
        contacts.add("contacts", "_id", id, "starred", starred);
        return contacts.add("data_phones", "contact_id", id, "data1", number, "display_name", name, "data2", 2,
                "starred", starred, "times_contacted", 3, "is_super_primary", 1);
    }

    void call(String number, int type, int duration, int minutesAgo) {
        // The call date is NOW minus the given minutes; `new` 0 and `is_read` 1 keep each call out
        // of the unread state.
        log.add("calls", "number", number, "type", type, "duration", duration, "date", NOW - minutesAgo * 60000L, "new", 0, "is_read", 1);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of a 20 ms sleep and 50 ms of looper time; unlike CallistTest's wait,
        // this one fails with "timed out".
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.call());
    }

    /** Starts the launcher activity, if asked waiting until its refresh has filled the Recent page. */
    static MainActivity launch(boolean waitForLog) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Clearing the intents started at launch means `click` later sees only the intent from the
        // row's action.
        shadowOf(a).clearNextStartedActivities();
        if (waitForLog) {
            ListView recent = page(a, 2);
            // More than one row means the log has arrived, not just the "Recent" header.
            waitFor(() -> rows(recent).size() > 1);
        }
        return a;
    }

    /** Selects a tab and returns its page's list. */
    static ListView page(Activity a, int index) {
        a.getActionBar().setSelectedNavigationItem(index);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager places page i at a left edge of i × width, so the page is found by
            // position, not by child order; null means it is not laid out.
            if (pager.getChildAt(i).getLeft() == index * pager.getWidth()) {
                return (ListView) pager.getChildAt(i).findViewById(R.id.main_contactActionsLV);
            }
        }
        return null;
    }

    /** The rows the list's adapter gives, header and footer padding left out. */
    static List<View> views(ListView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no recycled view, so rows scrolled off screen are
            // included too.
            View row = list.getAdapter().getView(i, null, list);
            // Padding rows have no visible text, so they are left out.
            if (texts(row).length() > 0) views.add(row);
        }
        return views;
    }

    static List<String> rows(ListView list) {
        return views(list).stream().map(ContactPagesTest::texts).toList();
    }

    static View row(ListView list, String text) {
        // Takes the first row whose text starts with `text`; a missing row throws.
        return views(list).stream().filter(v -> texts(v).startsWith(text)).findFirst().get();
    }

    static String texts(View v) {
        // Hidden subtrees add nothing, so buttons that are not shown do not appear in the joined
        // text.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String c = texts(((ViewGroup) v).getChildAt(i));
            // A "|" goes only between non-empty parts, so "Favorites" and "+ Add" become
            // "Favorites|+ Add".
            s += (s.length() > 0 && c.length() > 0 ? "|" : "") + c;
        }
        return s;
    }

    static Intent click(View row, int id) {
        row.findViewById(id).performClick();
        // The row's context must be the activity, whose next started intent is the click's result,
        // or null if it started nothing.
        return shadowOf((Activity) row.getContext()).getNextStartedActivity();
    }

    /** Long-presses a row and picks an entry of its menu by title. */
    static void menu(View row, String title) {
        // A consumed long press means the row's call action does not also run.
        assertTrue("the long press is consumed, so no call follows", row.findViewById(R.id.contactActionsListItem_callLayout).performLongClick());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().equals(title)) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        }
    }

    /** Whether the contact is starred in the app's cache and on the device: "11", "00", ... */
    String starred(long id) {
        Cursor app = AppDatabase.getDatabase().rawQuery("SELECT COUNT(*) FROM starredContacts WHERE contactId = ?", new String[] { "" + id });
        Cursor device = contacts.query(Uri.parse("content://com.android.contacts/contacts/" + id), new String[] { "starred" }, null, null, null);
        app.moveToFirst();
        device.moveToFirst();
        // The first digit is the app's cache count and the second the device flag, so "11" means
        // starred in both and "00" in neither.
        return app.getString(0) + device.getString(0);
    }

    @Test
    public void favoritesPageShowsStarredThenPopularOnceTheLogIsRead() throws Exception {
        phoneBook();
        ListView favorites;
        synchronized (CallStore.getInstance()) { // the log is read after the page's first (empty) load, as on a big log
            favorites = page(launch(false), 1);
            // The empty layout must appear during the first load, before the log is read.
            waitFor(() -> ((View) favorites.getParent()).findViewById(R.id.main_emptyListViewLayout).getVisibility() == View.VISIBLE);
        }
        waitFor(() -> rows(favorites).size() == 5);
        // Alice is starred, so she is not repeated under Popular. 5553333 (two calls) ranks above
        // Bob (one).
        assertEquals(Arrays.asList("Favorites|+ Add", "Alice", "Popular", "5553333", "Bob"), rows(favorites));
    }

    @Test
    public void recentPageListsEachNumberNewestFirst() throws Exception {
        phoneBook();
        call("5551111", OUTGOING_TYPE, 0, 5);
        // Newest first, each number once: Alice's added call was 5 minutes ago, 5554444 10,
        // 5553333 20 (its latest) and Bob 40.
        assertEquals(Arrays.asList("Recent", "Alice", "5554444", "5553333", "Bob"), rows(page(launch(true), 2)));
    }

    @Test
    public void rowActionsCallOpenMessageAndLongPressMenus() throws Exception {
        phoneBook();
        MainActivity a = launch(true);
        ListView favorites = page(a, 1);
        assertEquals(Uri.parse("tel:5551111"), click(row(favorites, "Alice"), R.id.contactActionsListItem_callLayout).getData());
        // The photo opens a saved contact's page; for an unsaved number it starts an insert
        // instead.
        assertEquals(Uri.parse("content://com.android.contacts/contacts/1"), click(row(favorites, "Alice"), R.id.contactActionsListItem_contactIV).getData());
        Intent add = click(row(favorites, "5553333"), R.id.contactActionsListItem_contactIV);
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("5553333", add.getStringExtra("phone"));
        Intent message = click(row(favorites, "Bob"), R.id.contactActionsListItem_sendMessageIV);
        assertEquals(SendMessageOptionsDialogActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("5552222", message.getStringExtra("extraContactPhoneNumber"));

        // Starring Bob and unstarring Alice swaps them between Favorites and Popular, and the
        // change reaches both the cache and the device.
        menu(row(favorites, "Bob"), "Add to favorites");
        menu(row(favorites, "Alice"), "Remove from favorites");
        waitFor(() -> rows(favorites).get(1).equals("Bob"));
        assertEquals(Arrays.asList("Favorites|+ Add", "Bob", "Popular", "5553333", "Alice"), rows(favorites));
        assertEquals("11/00", starred(2) + "/" + starred(1));

        // The menu on a Recent row adds the number to the callist with a toast, and exactly one
        // reminder row is stored.
        menu(row(page(a, 2), "5554444"), "Add to callist");
        assertEquals("Added to your callist", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textTV)).getText());
        Cursor c = AppDatabase.getDatabase().rawQuery("SELECT phoneNumber FROM scheduledRemidners", null);
        assertTrue(c.moveToFirst() && c.getString(0).equals("5554444") && c.getCount() == 1);
    }

    static List<String> suggestions(AddItemsActivity add) throws Exception {
        ListView list = (ListView) add.findViewById(R.id.add_suggestionsLV);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        return rows(list);
    }

    @Test
    public void footerAddSuggestsCallsAndOpensScheduleScreen() throws Exception {
        phoneBook();
        // The number "-2" is expected to show as "Private number" in the suggestions.
        call("-2", MISSED_TYPE, 0, 3);
        call("5552222", OUTGOING_TYPE, 0, 2);
        MainActivity a = launch(true);
        a.findViewById(R.id.main_addReminderButton).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AddItemsActivity.class.getName(), intent.getComponent().getClassName());
        AddItemsActivity add = Robolectric.buildActivity(AddItemsActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Suggestions", "Bob|5552222|Not reached|+ Add", "Private number|Missed call|+ Add",
                "5554444|Missed call|+ Add", "Recent", "Bob|5552222|+ Add", "Private number|+ Add", "5554444|+ Add",
                "5553333|+ Add", "Alice|5551111|+ Add", "Popular", "5553333|+ Add", "Bob|5552222|+ Add", "Alice|5551111|+ Add"),
                suggestions(add).stream().map(s -> s.replaceAll(", [^|]*", "")).toList());

        // Adding a suggestion opens the schedule screen for that number and closes the add screen.
        Intent schedule = click(row((ListView) add.findViewById(R.id.add_suggestionsLV), "5554444"), R.id.addContactSuggestionListItem_addLayout);
        assertEquals(ScheduleReminderActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("5554444", schedule.getStringExtra("ScheduleReminderActivity.EXTRA_PHONE_NUMBER"));
        assertTrue(add.isFinishing());

        add = Robolectric.buildActivity(AddItemsActivity.class, intent).setup().get();
        // The search menu item opens a phone picker for a result; the result URI points at Bob's
        // phone row, and his number goes to the schedule screen.
        shadowOf(add).clickMenuItem(R.id.action_addItem_search);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("vnd.android.cursor.dir/phone_v2", pick.getType());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/" + bobPhoneRow)));
        assertEquals("5552222", shadowOf(add).getNextStartedActivity().getStringExtra("ScheduleReminderActivity.EXTRA_PHONE_NUMBER"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void favoritesHeaderAddStarsTheTappedContact() throws Exception {
        phoneBook();
        ListView favorites = page(launch(true), 1);
        Intent intent = click(row(favorites, "Favorites"), R.id.listItemFavoritesSeparator_addToFavoritesLayout);
        // Add type 1 turns the add screen into a favorites picker.
        assertEquals(1, intent.getIntExtra("AddActivity.EXTRA_ADD_TYPE", 0));
        AddItemsActivity add = Robolectric.buildActivity(AddItemsActivity.class, intent).setup().get();
        // Alice is already starred and 5553333 is not a saved contact, so Bob is the only popular
        // suggestion.
        assertEquals(Arrays.asList("Popular", "Bob|5552222|+ Add"), suggestions(add));
        View bob = row((ListView) add.findViewById(R.id.add_suggestionsLV), "Bob");
        // Tapping add stars Bob in the app and on the device, and his row then reads "Added".
        bob.findViewById(R.id.addContactSuggestionListItem_addTV).performClick();
        waitFor(() -> starred(2).equals("11"));
        waitFor(() -> texts(bob).equals("Bob|5552222|Added"));
    }

    static List<String> numbers(List<SortableItem> items) {
        // Each item becomes "number:type", where the type is what getAndroidCallType returns.
        return items.stream().map(i -> ((CallLogItem) i).getPhoneNumber() + ":" + ((CallLogItem) i).getAndroidCallType()).toList();
    }

    @Test
    public void suggestionRules() throws Exception {
        call("111", MISSED_TYPE, 0, 60);
        // An outgoing call with zero duration counts as not reached.
        call("222", OUTGOING_TYPE, 0, 50);      // not reached
        call("333", MISSED_TYPE, 0, 40);        // missed, then called back: no longer a suggestion
        call("333", OUTGOING_TYPE, 20, 30);
        // A rejected call does not appear among the expected suggestions.
        call("444", REJECTED_TYPE, 0, 30);
        call("555", INCOMING_TYPE, 10, 20);
        call("555", INCOMING_TYPE, 10, 25);
        call("666", MISSED_TYPE, 0, 1);         // missed calls do not count as conversations
        call("666", MISSED_TYPE, 0, 2);
        call("666", INCOMING_TYPE, 5, 90);
        contact(7, "Gil", "777", 1);
        call("777", INCOMING_TYPE, 5, 100);
        call("777", INCOMING_TYPE, 5, 110);
        call("777", INCOMING_TYPE, 5, 120);
        contact(8, "Hal", "888", 0);
        call("888", OUTGOING_TYPE, 5, 100);
        launch(true);
        CallStore store = CallStore.getInstance();
        // The expected suggestions are, newest first, 666's missed call (1 minute ago), 222 not
        // reached (50) and 111 missed (60). 333, called back, and 444, rejected, are absent.
        assertEquals(Arrays.asList("666:30", "222:40", "111:30"), numbers(store.getSmartSuggestions(5, 1)));
        // 777 has three calls and 555 two, ahead of 333, 666 and 888 with one conversation each;
        // 666's two missed calls add nothing.
        assertEquals(Arrays.asList("777:10", "555:10", "333:20", "666:10", "888:20"), numbers(store.getPopularSuggestions(8, 0)));
        // Only Hal qualifies: Gil is already starred, and the other numbers are not saved
        // contacts.
        assertEquals(Arrays.asList("888:20"), numbers(store.getFavoriteSuggestions(15, 2)));
    }

    @Test
    public void emptyCallLogLeavesPagesAndSuggestionsEmpty() throws Exception {
        MainActivity a = launch(false);
        for (int tab = 1; tab < 3; tab++) {
            View pageView = (View) page(a, tab).getParent();
            // Each page must finish loading, with the spinner gone, before its empty layout is
            // checked.
            waitFor(() -> pageView.findViewById(R.id.main_loadingPB).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, pageView.findViewById(R.id.main_emptyListViewLayout).getVisibility());
        }
        a.findViewById(R.id.main_addReminderButton).performClick();
        AddItemsActivity add = Robolectric.buildActivity(AddItemsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // With no calls at all, the add screen shows no suggestions, not even headers.
        assertEquals(Arrays.asList(), suggestions(add));
    }
}
