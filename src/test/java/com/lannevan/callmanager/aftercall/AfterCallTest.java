/*
 * Robolectric tests of the after-call flow against fake call-log and contacts providers set up
 * through DeviceData. Flow tests go through hangUp, which writes a call row, sends the idle
 * phone-state broadcast, runs the service it starts and returns whichever activity that service
 * starts at 2 s. Popup tests skip that chain: open starts an activity with its extras directly,
 * and click taps a view and returns the activity it starts. The main looper moves only when a test
 * idles it, so every delay is stepped explicitly. The 5550002 reminder from setUp is on the
 * callist in every test.
 */
package com.lannevan.callmanager.aftercall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.database.AppDatabase;
import com.lannevan.callmanager.reminders.IndividualReminderNotificationReceiver;
import com.lannevan.callmanager.services.ProcessLogsAfterPhoneStateChangeService;
import com.lannevan.callmanager.testing.DeviceData;
import com.lannevan.callmanager.ui.activities.AfterCallActivity;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.AskForAnotherCallActivity;
import com.lannevan.callmanager.ui.activities.AskToCreateContactActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.ui.activities.SendMessageOptionsDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collection;

/** After a call: the PHONE_STATE chain (job 1) and its popups, opened by their own intents (jobs 2, 3). */
@RunWith(RobolectricTestRunner.class)
public class AfterCallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Provider handle for the fake call log; call adds rows to its calls table.
     */
    private DeviceData log;
    /**
     * Milliseconds between the end of each call written by call and now; 0 unless a test sets it,
     * 61000 in the stale-call test.
     */
    private long endedAgo;
    /**
     * Id returned when Ann's phone_lookup row is added; tests use it as her contact id in
     * reminders and in the contact Uri.
     */
    private long ann;
    /**
     * Controller of the service started by the latest hangUp, kept so tests can check that it
     * stopped itself or send it further start commands.
     */
    private ServiceController<ProcessLogsAfterPhoneStateChangeService> checker;

    /** The call log, and contacts with the tables the app reads (lookup, emails, raw contacts, photos): Ann; a reminder for 5550002. */
    @Before
    public void setUp() {
        log = DeviceData.register("call_log").table("calls", "number", "type", "duration", "date");
        // The add at the end of the chain yields Ann's row id; no other number used in these tests
        // is added to phone_lookup.
        ann = DeviceData.register("com.android.contacts").table("phone_lookup", "number", "display_name", "type")
                .table("data_emails", "data1", "contact_id").table("raw_contacts", "sync1", "account_type", "contact_id")
                .table("contacts_photo", "data15").add("phone_lookup", "number", "5550001", "display_name", "Ann", "type", 2);
        // This reminder has contact id -1, so the callist is never empty and holds two items once
        // Ann's reminder is added.
        new ScheduledReminder(-1, "5550002").add();
    }

    /**
     * Dates the call at its start so that it ended endedAgo ms ago: for 90 s with endedAgo 0, date
     * is now minus 90000.
     */
    private void call(String number, int type, long seconds) {
        log.add("calls", "number", number, "type", type, "duration", seconds,
                "date", System.currentTimeMillis() - endedAgo - seconds * 1000);
    }

    /** The call with number ends: the broadcast, the service it starts, and the check 2 s later. */
    private Intent hangUp(String number, int type, long seconds) {
        call(number, type, seconds);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Delivers the broadcast to the app's receiver, which must start the check service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ProcessLogsAfterPhoneStateChangeService.class.getName(), service.getComponent().getClassName());
        // Runs the service with start id 1; the stale-call test later sends start ids 2 and 3 to
        // the same controller.
        checker = Robolectric.buildService(ProcessLogsAfterPhoneStateChangeService.class, service).create().startCommand(0, 1);
        // Nothing may start before the 2 s mark, and the last millisecond reaches it exactly,
        // pinning the check to 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Null when the service started nothing for this call.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The toasts put their text in a custom view, so it is read from its toast_textTV field.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textTV)).getText().toString();
    }

    /** The latest toast is the hint with this title, shown with its corner at the anchor's. */
    public static void assertHintAt(View anchor, String title) {
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(((TextView) toast.getView().findViewById(R.id.toast_textTV)).getText().toString().startsWith(title + "\n"));
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        assertEquals(Gravity.TOP | Gravity.LEFT, toast.getGravity());
        assertEquals(at[0], toast.getXOffset());
        assertEquals(at[1], toast.getYOffset());
    }

    /**
     * Counts the reminder rows stored for this exact number in the app database.
     */
    private static int reminders(String number) {
        Cursor c = AppDatabase.getInstance().query("scheduledRemidners", null, "phoneNumber=?", new String[] { number },
                null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static void assertPopup(Class<?> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
    }

    @Test
    public void missedCallOpensTheAfterCallPopup() {
        Intent popup = hangUp("5551234", Calls.MISSED_TYPE, 0);
        assertPopup(AfterCallActivity.class, popup);
        assertEquals("5551234", popup.getStringExtra("extraPhoneNumber"));
        // A missed call gives type 0 and, with the auto-add settings untouched, no auto-add flag.
        assertEquals(0, popup.getIntExtra("extraType", -1));
        assertFalse(popup.getBooleanExtra("extraIsAutoAdd", true));
    }

    @Test
    public void conversationCompletesTheReminderAndAsksForAnotherCall() {
        new ScheduledReminder(ann, "5550001").add();
        Intent next = hangUp("5550001", Calls.INCOMING_TYPE, 90);
        assertEquals(0, reminders("5550001"));
        assertEquals(1, reminders("5550002"));
        assertEquals("Ann was removed from your callist", toastText());
        assertPopup(AskForAnotherCallActivity.class, next);
        assertEquals("5550001", next.getStringExtra("extraIncludePhoneNumber"));
    }

    /** Each call type's branch, the 12 s short-call and 45 s unknown-number limits. */
    @Test
    public void callTypesAndLimits() {
        // An outgoing 0 s call gives type 1 and a rejected one type 0 like missed; an incoming
        // call of 12 s still counts as short (type 2), while 13 s gets no popup.
        assertEquals(1, hangUp("5550010", Calls.OUTGOING_TYPE, 0).getIntExtra("extraType", -1));
        assertEquals(0, hangUp("5550011", Calls.REJECTED_TYPE, 0).getIntExtra("extraType", -1));
        Intent shortCall = hangUp("5550012", Calls.INCOMING_TYPE, 12);
        assertPopup(AfterCallActivity.class, shortCall);
        assertEquals(2, shortCall.getIntExtra("extraType", -1));
        assertNull(hangUp("5550013", Calls.INCOMING_TYPE, 13));
        // An outgoing call to an unknown number asks to save it only from 45 s on; 44 s starts
        // nothing.
        assertNull(hangUp("5550044", Calls.OUTGOING_TYPE, 44));
        Intent unknown = hangUp("5550045", Calls.OUTGOING_TYPE, 45);
        assertPopup(AskToCreateContactActivity.class, unknown);
        assertEquals("5550045", unknown.getStringExtra("extraPhoneNumber"));
        // Voicemail, blocked and the -2 number start nothing, and each time the newest service
        // instance in checker has stopped itself.
        assertNull(hangUp("5550020", Calls.VOICEMAIL_TYPE, 0));
        assertTrue(shadowOf(checker.get()).isStoppedBySelf());
        assertNull(hangUp("5550021", Calls.BLOCKED_TYPE, 0));
        assertTrue(shadowOf(checker.get()).isStoppedBySelf());
        assertNull(hangUp("-2", Calls.MISSED_TYPE, 0));
        assertTrue(shadowOf(checker.get()).isStoppedBySelf());
    }

    @Test
    public void autoAddSettingsPutTheNumberOnTheCallist() throws Exception {
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL, true);
        // With only the missed-call setting on, a missed call is flagged auto-add and an
        // unanswered outgoing call is not.
        assertTrue(hangUp("5550040", Calls.MISSED_TYPE, 0).getBooleanExtra("extraIsAutoAdd", false));
        assertFalse(hangUp("5550041", Calls.OUTGOING_TYPE, 0).getBooleanExtra("extraIsAutoAdd", true));
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH, true);
        // Turning on the failing-to-reach setting flags the 0 s outgoing call; a 5 s incoming call
        // stays unflagged under both settings.
        assertTrue(hangUp("5550042", Calls.OUTGOING_TYPE, 0).getBooleanExtra("extraIsAutoAdd", false));
        assertFalse(hangUp("5550043", Calls.INCOMING_TYPE, 5).getBooleanExtra("extraIsAutoAdd", true));

        // Polls every 50 ms for at most 100 rounds, about 5 s, until both flagged numbers have a
        // reminder row.
        for (int i = 0; i < 100 && reminders("5550040") + reminders("5550042") < 2; i++) {
            Thread.sleep(50); // added on a background thread
        }
        assertEquals(1, reminders("5550040"));
        assertEquals(1, reminders("5550042"));
        // Calls that were not flagged must not add reminders.
        assertEquals(0, reminders("5550041") + reminders("5550043"));
        assertTrue(ScheduledReminder.findNextReminder(-1, "5550040", 200).isAutoAdd());
    }

    private Collection<ContentObserver> observers() {
        // Observers registered on the call log Uri; an empty collection means the service is not
        // waiting for a change.
        return shadowOf(app.getContentResolver()).getContentObservers(Calls.CONTENT_URI);
    }

    /** The newest call ended over a minute ago: the service waits for the call log to change. */
    @Test
    public void staleNewestCallWaitsForTheCallLog() {
        // A call that ended 61 s ago is older than a minute, so nothing starts at the 2 s check.
        endedAgo = 61000;
        assertNull(hangUp("5550050", Calls.MISSED_TYPE, 0));
        // Each wait gives up after 10 s without a change, the second one too.
        for (int start = 2; start <= 3; start++) {
            // Each round: the service is waiting, it gives up after 10 s, then a new start command
            // with id 2 or 3 and a 2 s idle make it wait again.
            assertFalse(observers().isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertTrue(observers().isEmpty());
            checker.startCommand(0, start);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }

        // A fresh call row appears and the change reaches the waiting observer; 2 s later the
        // popup for the missed call starts.
        endedAgo = 0;
        call("5550050", Calls.MISSED_TYPE, 0);
        app.getContentResolver().notifyChange(Calls.CONTENT_URI, null); // as the provider does on a write
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertPopup(AfterCallActivity.class, popup);
        assertEquals(0, popup.getIntExtra("extraType", -1));
    }

    private static ActivityController<? extends Activity> open(Class<? extends Activity> type, String number, int kind) {
        // AskForAnotherCallActivity reads the number from extraIncludePhoneNumber, the other
        // popups from extraPhoneNumber; kind goes into extraType.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("extraType", kind)
                .putExtra(type == AskForAnotherCallActivity.class ? "extraIncludePhoneNumber" : "extraPhoneNumber", number);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // entry animation
        return c;
    }

    private static Activity afterCall(String number, int kind) {
        return open(AfterCallActivity.class, number, kind).get();
    }

    private static Intent click(Activity a, View v) {
        // performClick returns true only when a click listener ran, so this also checks that the
        // view has one.
        assertTrue(v.performClick());
        // Lets posted work and animations finish; the return is the next activity started, or
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent click(Activity a, int id) {
        return click(a, a.findViewById(id));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void afterCallPopupShowsTheCallAndItsActions() {
        ScheduledReminder reminder = new ScheduledReminder(ann, "5550001");
        reminder.setNote("bring the keys");
        reminder.add();
        // Kind 1 is the could-not-reach popup; it shows Ann's name and the note stored on her
        // reminder.
        Activity a = afterCall("5550001", 1);
        View root = a.getWindow().getDecorView();
        assertEquals("Could not reach Ann", text(root, R.id.afterCall_titleTV));
        assertEquals("bring the keys", text(root, R.id.afterCall_noteTV));
        assertHintAt(a.findViewById(R.id.afterCall_mainLayout), "After-call popup"); // first-time hints
        // The contact icon opens the Uri built from Ann's id; calling back sends ACTION_CALL to
        // her number and closes the popup.
        Intent contact = click(a, R.id.afterCall_contactIV);
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + ann, contact.getDataString());
        Intent call = click(a, R.id.afterCall_callBackButton);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550001", call.getDataString());
        assertTrue(a.isFinishing());

        a = afterCall("5550001", 2);
        // Each hint is stored as shown in globalPrefs after its first display, so this popup's
        // latest hint is Snooze, not the main-layout one shown before.
        assertHintAt(a.findViewById(R.id.afterCall_snoozeButton), "Snooze");
        // For a short call (kind 2) the message button passes the SHORT_CALL message type.
        Intent message = click(a, R.id.afterCall_messageButton);
        assertEquals(SendMessageOptionsDialogActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("SHORT_CALL", String.valueOf(message.getExtras().get("extraPredefinedMessagesType")));

        a = afterCall("5550001", 0);
        // Ann already has a reminder here, and the snooze menu's remind-me button reads Edit
        // reminder and opens MainActivity on that reminder's id.
        click(a, R.id.afterCall_snoozeButton);
        View remindMe = a.findViewById(R.id.afterCall_snooze_remindMe);
        assertEquals("Edit reminder", text(remindMe, R.id.iconAndTextButton_textTV));
        Intent main = click(a, remindMe);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(reminder.getId(), main.getLongExtra("MainActivity.EXTRA_OPEN_SCHEDULE_REMINDER_SCREEN_REMINDER_ID", -1));
    }

    @Test
    public void snoozeFiveMinutesArmsTheReminderAlarm() {
        Activity a = afterCall("5559999", 0);
        click(a, R.id.afterCall_snoozeButton);
        // Snooze opens its row of actions in place rather than closing the popup.
        assertEquals(View.VISIBLE, a.findViewById(R.id.afterCall_snoozeActionsLayout).getVisibility());
        long now = System.currentTimeMillis();
        click(a, R.id.afterCall_snooze_5minButton);

        ScheduledAlarm alarm = shadowOf(a.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Five minutes is 300000 ms; the 1000 ms tolerance covers the time between now and the
        // click.
        assertEquals(now + 300000, alarm.getTriggerAtMs(), 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(IndividualReminderNotificationReceiver.class.getName(), fired.getComponent().getClassName());
        // The alarm's intent names the reminder the snooze created for 5559999.
        assertEquals(ScheduledReminder.findNextReminder(-1, "5559999", 100).getId(), fired.getLongExtra("reminderId", -1));
        assertTrue(toastText().startsWith("Will remind you at "));
        assertTrue(a.isFinishing());
    }

    @Test
    public void callSomeoneElseListsTheOtherReminders() {
        new ScheduledReminder(ann, "5550001").add();
        Activity a = afterCall("5550001", 0);
        // Ann and 5550002 both have reminders; the list in Ann's popup holds one item, whose call
        // icon dials 5550002 and closes the popup.
        click(a, R.id.afterCall_callSomeoneElseButton);
        View list = a.findViewById(R.id.afterCall_miniReminderItemsComponent);
        assertEquals(View.VISIBLE, list.getVisibility());
        ViewGroup items = (ViewGroup) list.findViewById(R.id.miniReminderItemsHolder_remindersHolderArea);
        assertEquals(1, items.getChildCount()); // Ann herself is left out
        assertEquals("tel:5550002", click(a, items.getChildAt(0).findViewById(R.id.miniReminderItem_callIV)).getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void outsideTapBackTimeoutAndEmptyNumberClose() {
        Activity a = afterCall("5550002", 0);
        click(a, R.id.afterCall_snoozeButton);
        a.onBackPressed(); // back to the main actions
        assertFalse(a.isFinishing());
        click(a, R.id.afterCall_backgroundLayout);
        // A tap on the background layout closes the popup.
        assertTrue(a.isFinishing());

        ActivityController<? extends Activity> c = open(AfterCallActivity.class, "5550002", 2);
        // A paused popup closes itself once 60 s pass.
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(c.get().isFinishing());

        // An empty number closes the popup during setup.
        assertTrue(afterCall("", 0).isFinishing());
    }

    /** Viewed 7 times and dismissed 4 times: the next dismissal asks once whether to keep the popups. */
    @Test
    public void frequentDismissalsAskToKeepThePopups() {
        // Nine view-and-back rounds: only the eighth back press starts a dialog, of type 1, and
        // the ninth starts nothing, so it is asked only once.
        for (int i = 1; i <= 9; i++) {
            Activity a = afterCall("5550002", 0);
            a.onBackPressed();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (i == 8) assertEquals(1, next.getIntExtra("extraDialogType", -1));
            else assertNull(next);
        }
    }

    @Test
    public void askForAnotherCallListsTheCallist() {
        Activity a = open(AskForAnotherCallActivity.class, "5550001", 0).get();
        assertEquals("Want to make another call?", text(a.getWindow().getDecorView(), R.id.askForAnotherCall_titleTV));
        ViewGroup items = (ViewGroup) a.findViewById(R.id.miniReminderItemsHolder_remindersHolderArea);
        // setUp puts only 5550002 on the callist, so Ann's row, listed first, comes from the
        // number passed in the extra.
        assertEquals(2, items.getChildCount());
        assertEquals("Ann", text(items.getChildAt(0), R.id.miniReminderItem_contactNameTV));
        Intent message = click(a, items.getChildAt(1).findViewById(R.id.miniReminderItem_sendMessageIV));
        assertEquals("5550002", message.getStringExtra("extraContactPhoneNumber"));
        // The message icon passes the item's number; the open-dialer button sends ACTION_DIAL and
        // closes the popup.
        assertEquals(Intent.ACTION_DIAL, click(a, R.id.miniReminderItemsHolder_openDialerButton).getAction());
        assertTrue(a.isFinishing());
    }

    @Test
    public void askToCreateContactInsertsOrEditsTheNumber() {
        // The number is passed with spaces around it; the title and the insert extra show it
        // trimmed.
        Activity a = open(AskToCreateContactActivity.class, " 5559999 ", 0).get();
        assertEquals("Save 5559999 as a contact?", text(a.getWindow().getDecorView(), R.id.askToAddContact_titleTV));
        Intent insert = click(a, R.id.askToAddContact_createContactButton);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("5559999", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // Each button is tried on a fresh popup; the dismiss button starts nothing and closes it.
        a = open(AskToCreateContactActivity.class, "5559999", 0).get();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, click(a, R.id.askToAddContact_updateContactButton).getAction());
        a = open(AskToCreateContactActivity.class, "5559999", 0).get();
        assertNull(click(a, R.id.askToAddContact_dismissButton));
        assertTrue(a.isFinishing());
    }
}
