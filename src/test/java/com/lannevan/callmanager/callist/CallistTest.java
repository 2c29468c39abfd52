/*
 * Robolectric tests of the callist page on the main screen and of the schedule-reminder screen,
 * run on a tall screen so every list row is laid out. Reminders are saved straight to the database
 * through `save`; then the main screen or the schedule screen is opened, rows are tapped, dragged
 * or long-pressed, and the tests check list text, icons, started intents, dialogs, toasts, stored
 * reminders and armed alarms. `activity` and `list` hold the screen under test for the helpers.
 * List loading runs off the main thread, so `waitUntil` polls the UI state between steps. Times
 * are built from `today`, local midnight when the test instance is made.
 */
package com.lannevan.callmanager.callist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.lannevan.callist.R;
import com.lannevan.callmanager.database.AppDatabase;
import com.lannevan.callmanager.testing.DeviceData;
import com.lannevan.callmanager.ui.activities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** The callist page of the main screen and the schedule-reminder screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class CallistTest {
    /**
     * Milliseconds in a day and an hour, added to `today` to place reminders in sections.
     */
    static final long DAY = 86400000L, HOUR = 3600000L;
    /**
     * Local midnight today, fixed when the test instance is created; section boundaries fall on
     * multiples of DAY from here.
     */
    final long today = inDays(0, true).getTimeInMillis();
    Activity activity;
    ListView list;

    /**
     * Moves the current local time by `days` calendar days, so the day length follows the time
     * zone, and with `midnight` clears the time fields.
     */
    static Calendar inDays(int days, boolean midnight) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        if (midnight) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return c;
    }

    /** Saves a reminder the way the schedule screen does. */
    static ScheduledReminder save(String number, long date, int type, int repeat, String note) {
        // Type and repeat are stored as given; -1 as the id lets the add create a new row.
        ScheduledReminder reminder = new ScheduledReminder(-1, number, date, type);
        reminder.setRepeatInDays(repeat);
        reminder.setNote(note);
        reminder.add();
        return reminder;
    }

    static ScheduledReminder stored(String number) {
        // Reads back the number's next stored reminder, so the tests can check what the screen
        // wrote.
        return ScheduledReminder.findNextReminder(-1, number, 300);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of idling and a 10 ms sleep, about three seconds, for background
        // loading. A timeout is not an error here: the assertions that follow report it.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    void openMain(Intent intent) throws InterruptedException {
        // A fake contacts provider with a single lookup row, so 5551234 shows as "Dana" and other
        // numbers have no name.
        DeviceData.register("com.android.contacts").table("phone_lookup", "number", "display_name", "type")
                .table("data_emails", "data1", "contact_id").table("raw_contacts", "sync1", "account_type", "contact_id")
                .table("contacts_photo", "data15").table("data_phones", "contact_id", "data1", "times_contacted", "starred", "is_super_primary")
                .add("phone_lookup", "number", "5551234", "display_name", "Dana", "type", 2);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The callist is the pager's first child page.
        list = (ListView) ((ViewPager) activity.findViewById(R.id.main_viewPager)).getChildAt(0).findViewById(R.id.main_contactActionsLV);
        // Loading ends with either the list or the empty layout showing.
        waitUntil(() -> list.getVisibility() == View.VISIBLE || emptyShown());
    }

    void openSchedule(String number) {
        activity = Robolectric.buildActivity(ScheduleReminderActivity.class, new Intent().putExtra(
                "ScheduleReminderActivity.EXTRA_PHONE_NUMBER", number)).setup().get();
    }

    boolean emptyShown() {
        return ((View) list.getParent()).findViewById(R.id.main_emptyListViewLayout).getVisibility() == View.VISIBLE;
    }

    /** The shown list row whose name (or separator) reads this text. */
    View row(String text) {
        // Only rows currently laid out as children are searched; a missing row gives null, which
        // the tests use to check removals.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] { R.id.contactActionsListItem_contactNameTV, R.id.listItem_separatorTV }) {
                if (list.getChildAt(i).findViewById(id) != null && text(list.getChildAt(i), id).equals(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.callistListItem_stateIconIV)).getDrawable()).getCreatedFromResId();
    }

    void drag(View from, View to) {
        View handle = from.findViewById(R.id.drag_handle);
        // Presses 5 px inside the drag handle and releases 5 px below the target row's top, with
        // 100 ms between the two events.
        float x = handle.getLeft() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, from.getTop() + handle.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, to.getTop() + 5, 0));
        // The drop's effects are posted to the main looper, so it is run before the caller looks
        // at positions.
        ShadowLooper.idleMainLooper();
    }

    static boolean exists(String number) {
        // Counts rows for the number in the reminders table, under the table name spelled as in
        // the query.
        return AppDatabase.getInstance().query("scheduledRemidners", null, "phoneNumber=?",
                new String[] { number }, null, null, null).getCount() > 0;
    }

    /** Opens a popup menu (a row's long-press, or a tap on a schedule-screen row) and picks an entry. */
    static Menu pick(View opener, boolean longPress, String title) {
        if (longPress) {
            // The long-press variant is asserted as consumed, so no tap is also delivered.
            assertTrue("the long press is consumed, so no tap follows", opener.performLongClick());
        } else {
            opener.performClick();
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Every entry whose title matches is clicked; a title with no match clicks nothing, and
        // the menu is still returned for checks.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
        return popup.getMenu();
    }

    void chooseDate(Calendar day) {
        activity.findViewById(R.id.scheduleReminder_date_mainLayout).performClick();
        // The date layout opens a date picker as the latest dialog; setting the date and pressing
        // positive behaves like a user's choice.
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker, DialogInterface.BUTTON_POSITIVE);
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click runs whatever the dialog's listener posted.
        ShadowLooper.idleMainLooper();
    }

    static String lastToast() {
        // The app's toasts use a custom view, so the text is read from its TextView, not from the
        // toast's own text.
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_textTV);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void pageListsRemindersInSectionsAndRowsOpenTheScheduleScreen() throws Exception {
        // last moment of today, first of tomorrow, last of tomorrow, first of the day after
        save("5551234", today + DAY - 1, -3, -1, "bring cake");
        ScheduledReminder tomorrow = save("555", today + DAY, -2, 7, null);
        save("556", today + 2 * DAY - 1, -1, -1, null);
        save("557", today + 2 * DAY, -2, -1, null);
        // With auto reminders on, the type -1 reminder reads "Auto reminder" rather than a time.
        AppSettingsActivity.setAutoReminder("morning");
        openMain(null);

        for (String header : new String[] { "Today (1)", "Tomorrow (2)", "Upcoming (1)" }) {
            assertNotNull(row(header));
        }
        View dana = row("Dana");
        // A type -3 reminder shows "No reminder", with its note in place.
        assertEquals("No reminder", text(dana, R.id.callistListItem_dateAndTimeTV));
        assertEquals("bring cake", text(dana, R.id.callistListItem_noteTV));
        assertEquals(R.drawable.schedule_icon_no_reminder, icon(dana));
        // A reminder at midnight in the Tomorrow section shows only its time.
        assertEquals("12:00 AM", text(row("555"), R.id.callistListItem_dateAndTimeTV));
        assertEquals(R.drawable.schedule_icon_with_repeat, icon(row("555")));
        assertEquals("Auto reminder", text(row("556"), R.id.callistListItem_dateAndTimeTV));
        assertEquals(R.drawable.schedule_icon_no_repeat, icon(row("556")));
        String date = android.text.format.DateFormat.getDateFormat(activity).format(today + 2 * DAY);
        // Upcoming rows, beyond tomorrow, show the date before the time.
        assertEquals(date + " | 12:00 AM", text(row("557"), R.id.callistListItem_dateAndTimeTV));
        // Rows sit under their own headers: Dana above Tomorrow, 556 above Upcoming.
        assertTrue(dana.getTop() < row("Tomorrow (2)").getTop() && row("556").getTop() < row("Upcoming (1)").getTop());

        // the schedule area, or long-press then edit, opens the schedule screen for that reminder
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        row("555").findViewById(R.id.callistListItem_scheduleLayout).performClick();
        Intent tapped = shadowOf(activity).getNextStartedActivity();
        pick(row("555").findViewById(R.id.callistListItem_scheduleLayout), true, "Edit reminder");
        // Both routes must carry the same number and the reminder's id.
        for (Intent intent : new Intent[] { tapped, shadowOf(activity).getNextStartedActivity() }) {
            assertEquals(ScheduleReminderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("555", intent.getStringExtra("ScheduleReminderActivity.EXTRA_PHONE_NUMBER"));
            assertEquals(tomorrow.getId(), intent.getLongExtra("ScheduleReminderActivity.EXTRA_SCHEDULED_REMINDER_ID", -1));
        }
    }

    @Test
    public void draggingReordersAndDroppingInAnotherSectionReschedules() throws Exception {
        save("555", today + 10 * HOUR, -2, -1, null);
        save("556", today + 11 * HOUR, -3, -1, null);
        save("558", today + DAY + 15 * HOUR, -2, -1, null);
        save("557", today + 5 * DAY, -3, -1, null);
        openMain(null);
        // 556 was saved after 555 on the same day, so it starts above it.
        assertTrue(row("556").getTop() < row("555").getTop()); // the newest goes on top

        // Dropping 555 on 556 swaps them; the stored order is saved later, hence the wait below.
        drag(row("555"), row("556"));
        assertTrue(row("555").getTop() < row("556").getTop());
        waitUntil(() -> ((ScheduledReminder) ScheduledReminder.getReminders(300, false, 0).get(0)).getPhoneNumber().equals("555"));
        assertEquals("555", ((ScheduledReminder) ScheduledReminder.getReminders(300, false, 0).get(0)).getPhoneNumber());

        // tomorrow -> today keeps the time of day; today -> upcoming adds a week to the stored date
        drag(row("558"), row("555"));
        // 558 moved from tomorrow 15:00 to today 15:00: only the day changes.
        assertEquals(today + 15 * HOUR, stored("558").getScheduledDate());
        assertNotNull(row("Today (3)"));
        drag(row("555"), row("557"));
        // 555's date becomes today 10:00 + 7 days, and its stored type becomes 300.
        assertEquals(today + 10 * HOUR + 7 * DAY, stored("555").getScheduledDate());
        assertEquals(300, stored("555").getRelativeTimeType());
        assertNotNull(row("Upcoming (2)"));
    }

    @Test
    public void removingShowsUndoToastAndRepeatingOnesAskFirst() throws Exception {
        save("555", today + 10 * HOUR, -3, -1, null);
        save("556", today + 11 * HOUR, -3, 7, null);
        save("558", today + 12 * HOUR, -3, 30, null);
        openMain(null);
        View toast = activity.findViewById(R.id.genericToastWithActionComponent_mainLayout);

        // A non-repeating reminder is deleted at once, with no dialog, and an undo toast appears.
        row("555").findViewById(R.id.callistListItem_deleteButtonIV).performClick();
        waitUntil(() -> toast.getVisibility() == View.VISIBLE);
        assertNull(row("555"));
        assertFalse(exists("555"));
        assertEquals("555 was removed", text(toast, R.id.genericToastWithActionComponent_infoTV));
        assertEquals("Undo", text(toast, R.id.genericToastWithActionComponent_actionButtonTV));
        // Undo puts the row back both on screen and in the database.
        toast.findViewById(R.id.genericToastWithActionComponent_actionButton).performClick();
        waitUntil(() -> row("555") != null);
        assertTrue(exists("555"));

        // a repeating one asks: "Next time" moves it to its next repetition, "Remove" removes it
        row("558").findViewById(R.id.callistListItem_deleteButtonIV).performClick();
        // The neutral button is "Next time": 558 repeats every 30 days, so it moves more than 29
        // days ahead and into Upcoming.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        waitUntil(() -> row("Upcoming (1)") != null);
        assertTrue(stored("558").getScheduledDate() > System.currentTimeMillis() + 29 * DAY);
        pick(row("556").findViewById(R.id.callistListItem_scheduleLayout), true, "Remove from callist");
        // Choosing Remove only opens the dialog; the reminder stays until the positive button is
        // pressed.
        assertTrue(exists("556"));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> row("556") == null);
        assertFalse(exists("556"));
        assertEquals("556 was removed", text(toast, R.id.genericToastWithActionComponent_infoTV));

        // an upcoming repeating one is removed without asking; with no rows left the empty text shows
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        for (String number : new String[] { "558", "555" }) {
            row(number).findViewById(R.id.callistListItem_deleteButtonIV).performClick();
            waitUntil(() -> !exists(number) && row(number) == null);
            assertFalse(exists(number));
        }
        // An unchanged dialog count proves neither removal asked: 558 is now upcoming, and 555
        // does not repeat.
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        assertTrue(emptyShown());
    }

    @Test
    public void scheduleScreenSavesNewReminderOnBackAndArmsItsAlarm() {
        openSchedule("555");
        assertEquals("555", text(R.id.scheduleReminder_header_contactNameTV));
        String shownDate = text(R.id.scheduleReminder_date_dateTV);
        // Yesterday is refused with a toast, and the shown date stays as it was.
        chooseDate(inDays(-1, false));
        assertEquals("You cannot pick a date in the past", lastToast());
        assertEquals(shownDate, text(R.id.scheduleReminder_date_dateTV));
        Calendar day = inDays(3, false);
        chooseDate(day);
        assertEquals(android.text.format.DateFormat.getDateFormat(activity).format(day.getTime()), text(R.id.scheduleReminder_date_dateTV));

        // "Set time" reveals the time setter; each up button moves the hour or minute by one step,
        // and the shown values are read back for comparison.
        pick(activity.findViewById(R.id.scheduleReminder_time_mainLayout), false, "Set time");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scheduleReminder_time_timeSetter).getVisibility());
        activity.findViewById(R.id.timePickerComponent_hourUpButton).performClick();
        activity.findViewById(R.id.timePickerComponent_minutesUpButton).performClick();
        int hour = Integer.parseInt(text(R.id.timePickerComponent_hourTV));
        int minute = Integer.parseInt(text(R.id.timePickerComponent_minutesTV));

        // The menu lists seven repeat choices in a fixed order; "Twice a month" is saved as 15
        // days.
        Menu repeats = pick(activity.findViewById(R.id.scheduleReminder_repeat_mainLayout), false, "Twice a month");
        String[] choices = { "Only once", "Once a day", "Twice a week", "Once a week", "Twice a month", "Once a month", "Once a year" };
        assertEquals(choices.length, repeats.size());
        for (int i = 0; i < choices.length; i++) {
            assertEquals(choices[i], repeats.getItem(i).getTitle().toString());
        }
        assertEquals("Twice a month", text(R.id.scheduleReminder_repeat_dateTV));
        ((EditText) activity.findViewById(R.id.scheduleReminder_note_noteET)).setText("ask about the trip");

        // Back is what saves: the toast, the stored fields and the alarm are all checked after it.
        activity.onBackPressed();

        assertEquals("Reminder saved", lastToast());
        ScheduledReminder saved = stored("555");
        // A reminder with a set time is stored as type -2.
        assertEquals(-2, saved.getReminderType());
        assertEquals(15, saved.getRepeatInDays());
        assertEquals("ask about the trip", saved.getNote());
        Calendar when = saved.getScheduledCalendar();
        assertEquals(day.get(Calendar.DAY_OF_YEAR), when.get(Calendar.DAY_OF_YEAR));
        // Comparing hours mod 12 works whether the picker shows 12- or 24-hour values: 1 and 13
        // both give 1, and 12 and 0 both give 0.
        assertEquals(hour % 12, when.get(Calendar.HOUR_OF_DAY) % 12);
        assertEquals(minute, when.get(Calendar.MINUTE));
        // The next armed alarm fires at exactly the saved time.
        assertEquals(saved.getScheduledDate(), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void scheduleScreenCountsTomorrowAcrossAClockChange() {
        // A zone where it is about noon now and clocks spring forward at 02:00 tomorrow.
        long now = System.currentTimeMillis();
        // now % DAY is the time since UTC midnight, so this offset puts local time at noon. For
        // example, 03:00 UTC gives an offset of +9 h.
        int offset = (int) (12 * HOUR - now % DAY);
        // A zone with the same offset and no daylight time finds tomorrow's month and day to use
        // as the change date.
        Calendar next = Calendar.getInstance(new SimpleTimeZone(offset, "plain"));
        next.setTimeInMillis(now + DAY);
        TimeZone zone = TimeZone.getDefault();
        // Daylight time starts at 02:00 on that exact day (day-of-week 0 means an exact date) and
        // ends at 02:00 on the 1st, six months later, making tomorrow 23 hours long.
        TimeZone.setDefault(new SimpleTimeZone(offset, "spring", next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH), 0,
                (int) (2 * HOUR), (next.get(Calendar.MONTH) + 6) % 12, 1, 0, (int) (2 * HOUR)));
        // The default zone is process-wide, so it is restored even if the assertion fails.
        try {
            openSchedule("555");
            chooseDate(inDays(1, false));
            // Counting by elapsed time would misjudge the short day; the label must still read
            // "Tomorrow".
            assertEquals("Tomorrow", text(R.id.scheduleReminder_date_dateTV));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void mainScreenExtraOpensReminderForEditAndMenuDeletes() throws Exception {
        long id = save("555", today + 2 * DAY, -3, 7, "call back").getId();
        // The two extras ask the main screen to start the schedule screen for this reminder, and
        // the loop below skips any earlier started intents.
        openMain(new Intent().putExtra("MainActivity.EXTRA_OPEN_SCHEDULE_REMINDER_SCREEN_PHONE_NUMBER", "555")
                .putExtra("MainActivity.EXTRA_OPEN_SCHEDULE_REMINDER_SCREEN_REMINDER_ID", id));
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (!started.getComponent().getClassName().equals(ScheduleReminderActivity.class.getName()));

        activity = Robolectric.buildActivity(ScheduleReminderActivity.class, started).setup().get();
        assertEquals("call back", text(R.id.scheduleReminder_note_noteET));
        // The reminder is type -3, so the time reads "No reminder" while the note loads.
        assertEquals("No reminder", text(R.id.scheduleReminder_time_timeTV));
        // The delete menu item only asks; the reminder is removed when the positive button is
        // pressed, and the screen then finishes.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_scheduleCall_delete));
        assertTrue(exists("555"));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(exists("555"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoReminderOffOffersToTurnItOnAndPastSetTimeFallsBack() {
        // With auto reminders set to "never", a new reminder shows no time.
        AppSettingsActivity.setAutoReminder("never");
        openSchedule("555");
        assertEquals("No reminder", text(R.id.scheduleReminder_time_timeTV));
        // Picking Auto reminder while it is off asks to turn it on; accepting turns on the setting
        // and selects the option.
        pick(activity.findViewById(R.id.scheduleReminder_time_mainLayout), false, "Auto reminder");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turn on auto reminders", shadowOf(dialog).getTitle().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppSettingsActivity.isAutoReminderEnabled());
        assertEquals("Auto reminder", text(R.id.scheduleReminder_time_timeTV));

        // a set time that has passed (00:00 today) is saved as an auto reminder, with no alarm
        chooseDate(inDays(0, false));
        pick(activity.findViewById(R.id.scheduleReminder_time_mainLayout), false, "Set time");
        // Presses hour-down until the picker reads "12AM" or its text begins with "24", which the
        // test takes as midnight.
        while (!(text(R.id.timePickerComponent_hourTV) + text(R.id.timePickerComponent_ampmTV)).matches("12AM|24.*")) {
            activity.findViewById(R.id.timePickerComponent_hourDownButton).performClick();
        }
        activity.onBackPressed();
        assertEquals("That time has passed, so the auto reminder will remind you", lastToast());
        // Midnight today has passed, so the saved type falls back to -1, and no alarm is armed at
        // its time.
        assertEquals(-1, stored("555").getReminderType());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            assertNotEquals(stored("555").getScheduledDate(), alarm.triggerAtTime);
        }

        // An empty number gives the screen nothing to schedule, and it finishes.
        openSchedule("");
        assertTrue(activity.isFinishing());
    }
}
