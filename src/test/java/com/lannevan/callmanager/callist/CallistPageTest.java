package com.lannevan.callmanager.callist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.testing.DeviceData;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.ui.activities.ScheduleReminderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** The callist page of the main screen: sections, reorder by drag, remove with undo, edit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class CallistPageTest {

    static final long DAY = 86400000L;
    static long today;
    MainActivity activity;
    ListView list;

    @Before
    public void setUp() {
        DeviceData.register("com.android.contacts").table("phone_lookup", "number", "display_name", "type")
                .table("data_emails", "data1", "contact_id").table("raw_contacts", "sync1", "account_type", "contact_id")
                .table("contacts_photo", "data15")
                .add("phone_lookup", "number", "5551234", "display_name", "Dana", "type", 2);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        today = c.getTimeInMillis();
    }

    /** Saves a reminder the way the schedule screen does. */
    static ScheduledReminder save(String number, long date, int type, int repeat, String note) {
        ScheduledReminder reminder = new ScheduledReminder(-1, number, date, type);
        reminder.setRepeatInDays(repeat);
        reminder.setNote(note);
        reminder.add();
        return reminder;
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    void open() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = ((ViewPager) activity.findViewById(R.id.main_viewPager)).getChildAt(0);
        list = (ListView) page.findViewById(R.id.main_contactActionsLV);
        View empty = page.findViewById(R.id.main_emptyListViewLayout);
        waitUntil(() -> list.getVisibility() == View.VISIBLE || empty.getVisibility() == View.VISIBLE);
    }

    /** The visible row (or separator) whose text view shows exactly this text. */
    View row(String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = (TextView) child.findViewById(R.id.contactActionsListItem_contactNameTV);
            if (name == null && child.findViewById(R.id.listItem_separatorTV) != null) {
                name = (TextView) child.findViewById(R.id.listItem_separatorTV);
            }
            if (name != null && name.getText().toString().equals(text)) {
                return child;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View row) {
        ImageView view = (ImageView) row.findViewById(R.id.callistListItem_stateIconIV);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Presses the row's drag handle and lifts the finger over the target row. */
    void drag(View from, View to) {
        View handle = from.findViewById(R.id.drag_handle);
        float x = from.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = from.getTop() + handle.getTop() + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to.getTop() + to.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    static ScheduledReminder stored(ScheduledReminder reminder) {
        return new ScheduledReminder(reminder.getId());
    }

    static boolean exists(String number) {
        android.database.Cursor c = com.lannevan.callmanager.database.AppInitializer.getInstance()
                .query("scheduledRemidners", null, "phoneNumber=?", new String[] { number }, null, null, null);
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    @Test
    public void callistListsRemindersInSectionsWithTheirDetails() throws Exception {
        open();
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.main_emptyListViewLayout).getVisibility());

        // last moment of today, first of tomorrow, last of tomorrow, first of the day after
        save("5551234", today + DAY - 1, -3, -1, "bring cake");
        save("555", today + DAY, -2, 7, null);
        save("556", today + 2 * DAY - 1, -1, -1, null);
        AppSettingsActivity.setAutoReminder("morning");
        save("557", today + 2 * DAY, -2, -1, null);
        activity.finish();
        open();

        assertNotNull(row("Today (1)"));
        assertNotNull(row("Tomorrow (2)"));
        assertNotNull(row("Upcoming (1)"));
        View dana = row("Dana");
        assertEquals("No reminder", text(dana, R.id.callistListItem_dateAndTimeTV));
        assertEquals("bring cake", text(dana, R.id.callistListItem_noteTV));
        assertEquals(R.drawable.schedule_icon_no_reminder, icon(dana));
        View tomorrow = row("555");
        assertEquals(android.text.format.DateFormat.format(com.lannevan.callmanager.utilities.AppUtils.getTimeFormat(), today + DAY),
                text(tomorrow, R.id.callistListItem_dateAndTimeTV));
        assertEquals(R.drawable.schedule_icon_with_repeat, icon(tomorrow));
        assertEquals("Auto reminder", text(row("556"), R.id.callistListItem_dateAndTimeTV));
        assertEquals(R.drawable.schedule_icon_no_repeat, icon(row("556")));
        String date = android.text.format.DateFormat.getDateFormat(activity).format(today + 2 * DAY);
        assertTrue(text(row("557"), R.id.callistListItem_dateAndTimeTV).startsWith(date + " | "));
        // rows follow the section order: today, tomorrow, upcoming
        assertTrue(dana.getTop() < row("Tomorrow (2)").getTop());
        assertTrue(row("556").getTop() < row("Upcoming (1)").getTop());
        assertTrue(row("Upcoming (1)").getTop() < row("557").getTop());
    }

    @Test
    public void draggingReordersAndSavesPriorities() throws Exception {
        save("555", today + 10 * 3600000L, -3, -1, null);
        save("556", today + 11 * 3600000L, -3, -1, null);
        open();
        // the newest reminder goes on top
        assertTrue(row("556").getTop() < row("555").getTop());

        drag(row("555"), row("556"));

        assertTrue(row("555").getTop() < row("556").getTop());
        // priorities are saved: the stored order (by priority) now starts with the dragged one
        waitUntil(() -> "555".equals(((ScheduledReminder) ScheduledReminder.getReminders(300, false, 0).get(0)).getPhoneNumber()));
        assertEquals("555", ((ScheduledReminder) ScheduledReminder.getReminders(300, false, 0).get(0)).getPhoneNumber());
    }

    @Test
    public void droppingIntoAnotherSectionReschedules() throws Exception {
        long tenOClock = today + 10 * 3600000L;
        ScheduledReminder todays = save("555", tenOClock, -2, -1, null);
        ScheduledReminder tomorrows = save("556", today + DAY + 15 * 3600000L, -2, -1, null);
        save("557", today + 5 * DAY, -3, -1, null);
        open();

        // tomorrow -> today: same time of day, today's date
        drag(row("556"), row("555"));
        assertEquals(today + 15 * 3600000L, stored(tomorrows).getScheduledDate());
        assertEquals(100, stored(tomorrows).getRelativeTimeType());
        assertNotNull(row("Today (2)"));
        assertNotNull(row("Tomorrow (0)"));

        // today -> upcoming: one week later than its stored date
        drag(row("555"), row("557"));
        assertEquals(tenOClock + 7 * DAY, stored(todays).getScheduledDate());
        assertEquals(300, stored(todays).getRelativeTimeType());
        assertNotNull(row("Upcoming (2)"));
    }

    @Test
    public void removingShowsUndoToastAndUndoBringsItBack() throws Exception {
        save("555", today + 10 * 3600000L, -3, -1, null);
        save("556", today + 11 * 3600000L, -3, -1, null);
        open();
        View toast = activity.findViewById(R.id.genericToastWithActionComponent_mainLayout);

        row("555").findViewById(R.id.callistListItem_deleteButtonIV).performClick();
        waitUntil(() -> toast.getVisibility() == View.VISIBLE);
        assertNull(row("555"));
        assertFalse(exists("555"));
        assertEquals("555 was removed", text(toast, R.id.genericToastWithActionComponent_infoTV));
        assertEquals("Undo", text(toast, R.id.genericToastWithActionComponent_actionButtonTV));

        toast.findViewById(R.id.genericToastWithActionComponent_actionButton).performClick();
        waitUntil(() -> row("555") != null);
        assertTrue(exists("555"));

        // long-press menu: remove; removing the last rows shows the empty text
        for (String number : new String[] { "555", "556" }) {
            row(number).findViewById(R.id.callistListItem_scheduleLayout).performLongClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            assertEquals("Remove from callist", menu.getMenu().findItem(1).getTitle().toString());
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
            waitUntil(() -> !exists(number) && row(number) == null);
            assertFalse(exists(number));
        }
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.main_emptyListViewLayout).getVisibility());
    }

    @Test
    public void repeatingReminderAsksBeforeRemoving() throws Exception {
        save("555", today + 10 * 3600000L, -3, 7, null);
        ScheduledReminder second = save("556", today + 11 * 3600000L, -3, 30, null);
        save("557", today + 6 * DAY, -3, 7, null);
        open();

        row("555").findViewById(R.id.callistListItem_deleteButtonIV).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(exists("555"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> row("555") == null);
        assertFalse(exists("555"));
        assertNull(row("555"));
        assertEquals("555 was removed",
                text(activity.findViewById(R.id.genericToastWithActionComponent_mainLayout), R.id.genericToastWithActionComponent_infoTV));

        // the other choice moves it to its next repetition
        row("556").findViewById(R.id.callistListItem_deleteButtonIV).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(stored(second).getScheduledDate() > System.currentTimeMillis() + 29 * DAY);
        waitUntil(() -> row("Upcoming (2)") != null);
        assertNotNull(row("Upcoming (2)"));

        // an upcoming repeating reminder is removed without asking
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        row("557").findViewById(R.id.callistListItem_deleteButtonIV).performClick();
        waitUntil(() -> !exists("557"));
        assertFalse(exists("557"));
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void tappingScheduleAreaOrMenuEditOpensScheduleScreen() throws Exception {
        ScheduledReminder reminder = save("555", today + 10 * 3600000L, -3, -1, null);
        open();
        while (shadowOf(activity).getNextStartedActivity() != null) { }

        row("555").findViewById(R.id.callistListItem_scheduleLayout).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();

        row("555").findViewById(R.id.callistListItem_scheduleLayout).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Edit reminder", menu.getMenu().findItem(0).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(0));
        Intent fromMenu = shadowOf(activity).getNextStartedActivity();

        for (Intent intent : new Intent[] { edit, fromMenu }) {
            assertEquals(ScheduleReminderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("555", intent.getStringExtra("ScheduleReminderActivity.EXTRA_PHONE_NUMBER"));
            assertEquals(reminder.getId(), intent.getLongExtra("ScheduleReminderActivity.EXTRA_SCHEDULED_REMINDER_ID", -1));
        }
    }
}
