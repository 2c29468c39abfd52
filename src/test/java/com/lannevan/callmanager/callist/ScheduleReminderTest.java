package com.lannevan.callmanager.callist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.ui.activities.ScheduleReminderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The schedule-reminder screen: date, time mode, repeat, note; saved on Back; deleted from its menu. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleReminderTest {

    static ScheduleReminderActivity open(Intent intent) {
        return Robolectric.buildActivity(ScheduleReminderActivity.class, intent).setup().get();
    }

    static Intent forNumber(String number) {
        return new Intent(RuntimeEnvironment.getApplication(), ScheduleReminderActivity.class)
                .putExtra("ScheduleReminderActivity.EXTRA_PHONE_NUMBER", number);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textTV)).getText().toString();
    }

    /** Opens the popup menu behind a row and picks the entry with this title. */
    static void pick(ScheduleReminderActivity activity, int rowId, String title) {
        activity.findViewById(rowId).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    static void chooseDate(ScheduleReminderActivity activity, Calendar day) {
        activity.findViewById(R.id.scheduleReminder_date_mainLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newReminderAtSetTimeIsSavedOnBackAndArmsItsAlarm() {
        ScheduleReminderActivity activity = open(forNumber("555"));
        assertEquals("555", text(activity, R.id.scheduleReminder_header_contactNameTV));
        String shownDate = text(activity, R.id.scheduleReminder_date_dateTV);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        chooseDate(activity, yesterday);
        assertEquals("You cannot pick a date in the past", lastToast());
        assertEquals(shownDate, text(activity, R.id.scheduleReminder_date_dateTV));

        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DAY_OF_MONTH, 3);
        chooseDate(activity, inThreeDays);
        assertEquals(android.text.format.DateFormat.getDateFormat(activity).format(inThreeDays.getTime()),
                text(activity, R.id.scheduleReminder_date_dateTV));

        pick(activity, R.id.scheduleReminder_time_mainLayout, "Set time");
        View setter = activity.findViewById(R.id.scheduleReminder_time_timeSetter);
        assertEquals(View.VISIBLE, setter.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scheduleReminder_time_timeTV).getVisibility());
        setter.findViewById(R.id.timePickerComponent_hourUpButton).performClick();
        setter.findViewById(R.id.timePickerComponent_minutesUpButton).performClick();
        int hour = Integer.parseInt(text(setter, R.id.timePickerComponent_hourTV));
        int minute = Integer.parseInt(text(setter, R.id.timePickerComponent_minutesTV));

        // the seven repeat choices, in order
        activity.findViewById(R.id.scheduleReminder_repeat_mainLayout).performClick();
        Menu repeats = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        String[] expected = { "Only once", "Once a day", "Twice a week", "Once a week", "Twice a month", "Once a month", "Once a year" };
        assertEquals(expected.length, repeats.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], repeats.getItem(i).getTitle().toString());
        }
        pick(activity, R.id.scheduleReminder_repeat_mainLayout, "Twice a month");
        assertEquals("Twice a month", text(activity, R.id.scheduleReminder_repeat_dateTV));
        ((EditText) activity.findViewById(R.id.scheduleReminder_note_noteET)).setText("ask about the trip");

        activity.onBackPressed();

        assertEquals("Reminder saved", lastToast());
        ScheduledReminder saved = ScheduledReminder.findNextReminder(-1, "555", 300);
        assertEquals(-2, saved.getReminderType());
        assertEquals(15, saved.getRepeatInDays());
        assertEquals("ask about the trip", saved.getNote());
        assertEquals(300, saved.getRelativeTimeType());
        Calendar when = saved.getScheduledCalendar();
        assertEquals(inThreeDays.get(Calendar.DAY_OF_YEAR), when.get(Calendar.DAY_OF_YEAR));
        assertEquals(hour % 12, when.get(Calendar.HOUR_OF_DAY) % 12);
        assertEquals(minute, when.get(Calendar.MINUTE));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(saved.getScheduledDate(), alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void mainScreenExtraOpensReminderForEditAndMenuDeletes() {
        long date = System.currentTimeMillis() + 2 * 86400000L;
        ScheduledReminder reminder = new ScheduledReminder(-1, "555", date, -3);
        reminder.setRepeatInDays(7);
        reminder.setNote("call back");
        reminder.add();
        Intent toMain = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("MainActivity.EXTRA_OPEN_SCHEDULE_REMINDER_SCREEN_PHONE_NUMBER", "555")
                .putExtra("MainActivity.EXTRA_OPEN_SCHEDULE_REMINDER_SCREEN_REMINDER_ID", reminder.getId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent started;
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (!ScheduleReminderActivity.class.getName().equals(started.getComponent().getClassName()));

        ScheduleReminderActivity activity = open(started);
        assertEquals("call back", text(activity, R.id.scheduleReminder_note_noteET));
        assertEquals("No reminder", text(activity, R.id.scheduleReminder_time_timeTV));
        assertEquals(View.GONE, activity.findViewById(R.id.scheduleReminder_repeat_mainLayout).getVisibility());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_scheduleCall_delete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(ScheduledReminder.findNextReminder(-1, "555", 300) != null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, ScheduledReminder.findNextReminder(-1, "555", 300));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoReminderOffOffersToTurnItOn() {
        AppSettingsActivity.setAutoReminder("never");
        ScheduleReminderActivity activity = open(forNumber("555"));
        assertEquals("No reminder", text(activity, R.id.scheduleReminder_time_timeTV));

        pick(activity, R.id.scheduleReminder_time_mainLayout, "Auto reminder");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turn on auto reminders", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(AppSettingsActivity.isAutoReminderEnabled());
        assertEquals("Auto reminder", text(activity, R.id.scheduleReminder_time_timeTV));
        activity.onBackPressed();
        assertEquals(-1, ScheduledReminder.findNextReminder(-1, "555", 300).getReminderType());
    }

    @Test
    public void pastSetTimeFallsBackAndEmptyNumberCloses() {
        // auto reminders off: a set time that has passed is saved without a time, and no alarm is armed
        ScheduleReminderActivity activity = open(forNumber("555"));
        chooseDate(activity, Calendar.getInstance());
        pick(activity, R.id.scheduleReminder_time_mainLayout, "Set time");
        View setter = activity.findViewById(R.id.scheduleReminder_time_timeSetter);
        // down to midnight (00:00 today)
        while (!(text(setter, R.id.timePickerComponent_hourTV) + text(setter, R.id.timePickerComponent_ampmTV)).matches("12AM|24.*")) {
            setter.findViewById(R.id.timePickerComponent_hourDownButton).performClick();
        }
        activity.onBackPressed();
        assertEquals("That time has passed, so the reminder was saved without a time", lastToast());
        assertEquals(-3, ScheduledReminder.findNextReminder(-1, "555", 300).getReminderType());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(null, alarms.getNextScheduledAlarm());

        assertTrue(open(forNumber("")).isFinishing());
    }
}
