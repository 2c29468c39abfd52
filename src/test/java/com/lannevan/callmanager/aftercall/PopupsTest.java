package com.lannevan.callmanager.aftercall;

import static com.lannevan.callmanager.aftercall.PhoneStateChainTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.reminders.IndividualReminderNotificationReceiver;
import com.lannevan.callmanager.testing.DeviceData;
import com.lannevan.callmanager.ui.activities.AfterCallActivity;
import com.lannevan.callmanager.ui.activities.AskForAnotherCallActivity;
import com.lannevan.callmanager.ui.activities.AskToCreateContactActivity;
import com.lannevan.callmanager.ui.activities.DialogHolderActivity;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.ui.activities.SendMessageOptionsDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

/** Jobs 2 and 3: the after-call, ask-for-another-call and ask-to-create-contact popups. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private long ann;

    @Before
    public void setUp() {
        DeviceData contacts = PhoneStateChainTest.device();
        ann = contacts.add("phone_lookup", "number", "5550001", "display_name", "Ann", "type", 2);
        long bob = contacts.add("phone_lookup", "number", "5550002", "display_name", "Bob", "type", 2);
        new ScheduledReminder(bob, "5550002").add();
    }

    private ActivityController<? extends Activity> open(Class<? extends Activity> type, Object... extras) {
        Intent intent = new Intent(app, type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return c;
    }

    private static Intent click(Activity a, View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Object a, int id) {
        return ((TextView) (a instanceof View ? ((View) a).findViewById(id) : ((Activity) a).findViewById(id))).getText().toString();
    }

    @Test
    public void afterCallPopupShowsTheCallAndCallsBack() {
        ScheduledReminder reminder = new ScheduledReminder(ann, "5550001");
        reminder.setNote("bring the keys");
        reminder.add();
        Activity a = open(AfterCallActivity.class, "extraPhoneNumber", "5550001", "extraType", 1).get();
        assertEquals("Could not reach Ann", text(a, R.id.afterCall_titleTV));
        assertEquals("bring the keys", text(a, R.id.afterCall_noteTV));
        assertEquals(View.VISIBLE, a.findViewById(R.id.afterCall_noteTV).getVisibility());
        assertTrue(toastText().startsWith("After-call popup\n"));

        Intent contact = click(a, a.findViewById(R.id.afterCall_contactIV));
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + ann, contact.getDataString());
        Intent call = click(a, a.findViewById(R.id.afterCall_callBackButton));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550001", call.getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void snoozeFiveMinutesArmsTheReminderAlarm() {
        Activity a = open(AfterCallActivity.class, "extraPhoneNumber", "5559999", "extraType", 0).get();
        click(a, a.findViewById(R.id.afterCall_snoozeButton));
        assertEquals(View.VISIBLE, a.findViewById(R.id.afterCall_snoozeActionsLayout).getVisibility());
        long now = System.currentTimeMillis();
        click(a, a.findViewById(R.id.afterCall_snooze_5minButton));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(now + 300000, alarm.getTriggerAtMs(), 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(IndividualReminderNotificationReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(ScheduledReminder.findNextReminder(-1, "5559999", 100).getId(), fired.getLongExtra("reminderId", -1));
        assertTrue(toastText().startsWith("Will remind you at "));
        assertTrue(a.isFinishing());
    }

    @Test
    public void messageAndRemindMeOpenTheirScreens() {
        Activity a = open(AfterCallActivity.class, "extraPhoneNumber", "5550002", "extraType", 2).get();
        Intent message = click(a, a.findViewById(R.id.afterCall_messageButton));
        assertEquals(SendMessageOptionsDialogActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("SHORT_CALL", String.valueOf(message.getExtras().get("extraPredefinedMessagesType")));

        a = open(AfterCallActivity.class, "extraPhoneNumber", "5550002", "extraType", 2).get();
        click(a, a.findViewById(R.id.afterCall_snoozeButton));
        assertEquals("Edit reminder", text(a.findViewById(R.id.afterCall_snooze_remindMe), R.id.iconAndTextButton_textTV));
        Intent main = click(a, a.findViewById(R.id.afterCall_snooze_remindMe));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("5550002", main.getStringExtra("MainActivity.EXTRA_OPEN_SCHEDULE_REMINDER_SCREEN_PHONE_NUMBER"));
        assertEquals(ScheduledReminder.findNextReminder(-1, "5550002", 200).getId(),
                main.getLongExtra("MainActivity.EXTRA_OPEN_SCHEDULE_REMINDER_SCREEN_REMINDER_ID", -1));
    }

    @Test
    public void callSomeoneElseListsTheOtherReminders() {
        new ScheduledReminder(ann, "5550001").add();
        Activity a = open(AfterCallActivity.class, "extraPhoneNumber", "5550001", "extraType", 0).get();
        click(a, a.findViewById(R.id.afterCall_callSomeoneElseButton));
        View list = a.findViewById(R.id.afterCall_miniReminderItemsComponent);
        assertEquals(View.VISIBLE, list.getVisibility());
        ViewGroup items = (ViewGroup) list.findViewById(R.id.miniReminderItemsHolder_remindersHolderArea);
        assertEquals(1, items.getChildCount());
        assertEquals("Bob", ((TextView) items.getChildAt(0).findViewById(R.id.miniReminderItem_contactNameTV)).getText());
        Intent call = click(a, items.getChildAt(0).findViewById(R.id.miniReminderItem_callIV));
        assertEquals("tel:5550002", call.getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void outsideTapBackAndTimeoutClose() {
        Activity a = open(AfterCallActivity.class, "extraPhoneNumber", "5550002", "extraType", 0).get();
        click(a, a.findViewById(R.id.afterCall_snoozeButton));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        click(a, a.findViewById(R.id.afterCall_backgroundLayout));
        assertTrue(a.isFinishing());

        ActivityController<? extends Activity> c = open(AfterCallActivity.class, "extraPhoneNumber", "5550002", "extraType", 2);
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(c.get().isFinishing());

        assertTrue(open(AfterCallActivity.class, "extraType", 0).get().isFinishing());
    }

    /** After 7 views with 4 dismissals by the user, the next dismissal asks once whether to keep the popups. */
    @Test
    public void frequentDismissalsAskToKeepThePopups() {
        for (int i = 1; i <= 9; i++) {
            Activity a = open(AfterCallActivity.class, "extraPhoneNumber", "5550002", "extraType", 0).get();
            a.onBackPressed();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (i == 8) assertEquals(1, next.getIntExtra("extraDialogType", -1));
            else assertNull(next);
        }
    }

    @Test
    public void askForAnotherCallListsTheCallist() {
        Activity a = open(AskForAnotherCallActivity.class, "extraType", 0, "extraIncludePhoneNumber", "5550001").get();
        assertEquals("Want to make another call?", text(a, R.id.askForAnotherCall_titleTV));
        ViewGroup items = (ViewGroup) a.findViewById(R.id.miniReminderItemsHolder_remindersHolderArea);
        assertEquals(2, items.getChildCount());
        assertEquals("Ann", ((TextView) items.getChildAt(0).findViewById(R.id.miniReminderItem_contactNameTV)).getText());
        Intent message = click(a, items.getChildAt(1).findViewById(R.id.miniReminderItem_sendMessageIV));
        assertEquals("5550002", message.getStringExtra("extraContactPhoneNumber"));
        Intent dialer = click(a, a.findViewById(R.id.miniReminderItemsHolder_openDialerButton));
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertTrue(a.isFinishing());
    }

    @Test
    public void askToCreateContactInsertsOrEditsTheNumber() {
        Activity a = open(AskToCreateContactActivity.class, "extraPhoneNumber", " 5559999 ").get();
        assertEquals("Save 5559999 as a contact?", text(a, R.id.askToAddContact_titleTV));
        Intent insert = click(a, a.findViewById(R.id.askToAddContact_createContactButton));
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("5559999", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        a = open(AskToCreateContactActivity.class, "extraPhoneNumber", "5559999").get();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, click(a, a.findViewById(R.id.askToAddContact_updateContactButton)).getAction());
        a = open(AskToCreateContactActivity.class, "extraPhoneNumber", "5559999").get();
        assertNull(click(a, a.findViewById(R.id.askToAddContact_dismissButton)));
        assertTrue(a.isFinishing());
    }
}
