package com.lannevan.callmanager.aftercall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.database.AppInitializer;
import com.lannevan.callmanager.services.ProcessLogsAfterPhoneStateChangeService;
import com.lannevan.callmanager.testing.DeviceData;
import com.lannevan.callmanager.ui.activities.AfterCallActivity;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.AskForAnotherCallActivity;
import com.lannevan.callmanager.ui.activities.AskToCreateContactActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 1: the PHONE_STATE broadcast, the service's delayed call-log check and what it starts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateChainTest {

    static final int IN = CallLog.Calls.INCOMING_TYPE, OUT = CallLog.Calls.OUTGOING_TYPE, MISSED = CallLog.Calls.MISSED_TYPE;

    private final Application app = RuntimeEnvironment.getApplication();
    private DeviceData log;
    private DeviceData contacts;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS);
        log = DeviceData.register("call_log").table("calls", "number", "type", "duration", "date");
        contacts = device();
    }

    /** The contacts provider with the tables the app reads (lookup, emails, raw contacts, photos). */
    static DeviceData device() {
        return DeviceData.register("com.android.contacts").table("phone_lookup", "number", "display_name", "type")
                .table("data_emails", "data1", "contact_id").table("raw_contacts", "sync1", "account_type", "contact_id")
                .table("contacts_photo", "data15");
    }

    private void call(String number, int type, long seconds) {
        log.add("calls", "number", number, "type", type, "duration", seconds,
                "date", System.currentTimeMillis() - seconds * 1000);
    }

    /** The phone goes idle after a call with number: the broadcast, the service and its check 2 s later. */
    private Intent hangUp(String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ProcessLogsAfterPhoneStateChangeService.class.getName(), service.getComponent().getClassName());
        assertEquals(number, service.getStringExtra("extraPhoneNumber"));
        Robolectric.buildService(ProcessLogsAfterPhoneStateChangeService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return shadowOf(app).getNextStartedActivity();
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textTV)).getText().toString();
    }

    static int reminderCount(String number) {
        Cursor c = AppInitializer.getInstance().query("scheduledRemidners", null, "phoneNumber=?", new String[] { number },
                null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void missedCallOpensTheAfterCallPopup() {
        call("5551234", MISSED, 0);
        Intent popup = hangUp("5551234");
        assertEquals(AfterCallActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("5551234", popup.getStringExtra("extraPhoneNumber"));
        assertEquals(0, popup.getIntExtra("extraType", -1));
        assertFalse(popup.getBooleanExtra("extraIsAutoAdd", true));
        assertTrue((popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, reminderCount("5551234"));
    }

    @Test
    public void conversationCompletesTheContactsReminderAndAsksForAnotherCall() {
        long ann = contacts.add("phone_lookup", "number", "5550001", "display_name", "Ann", "type", 2);
        long bob = contacts.add("phone_lookup", "number", "5550002", "display_name", "Bob", "type", 2);
        new ScheduledReminder(ann, "5550001").add();
        new ScheduledReminder(bob, "5550002").add();
        call("5550001", IN, 90);

        Intent next = hangUp("5550001");
        assertEquals(0, reminderCount("5550001"));
        assertEquals(1, reminderCount("5550002"));
        assertEquals("Ann was removed from your callist", toastText());
        assertEquals(AskForAnotherCallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5550001", next.getStringExtra("extraIncludePhoneNumber"));
        assertEquals(0, next.getIntExtra("extraType", -1));
    }

    @Test
    public void longCallWithUnknownNumberAsksToCreateContact() {
        call("5559999", IN, 45);
        Intent next = hangUp("5559999");
        assertEquals(AskToCreateContactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5559999", next.getStringExtra("extraPhoneNumber"));
    }

    /** Each call type's branch and the 12 s (short call) and 45 s (unknown number) limits. */
    @Test
    public void callTypesAndDurationLimits() {
        call("5550010", OUT, 0);
        assertEquals(1, hangUp("5550010").getIntExtra("extraType", -1));
        call("5550011", CallLog.Calls.REJECTED_TYPE, 0);
        assertEquals(0, hangUp("5550011").getIntExtra("extraType", -1));
        call("5550012", IN, 12);
        Intent shortCall = hangUp("5550012");
        assertEquals(AfterCallActivity.class.getName(), shortCall.getComponent().getClassName());
        assertEquals(2, shortCall.getIntExtra("extraType", -1));
        call("5550013", IN, 13);
        assertNull(hangUp("5550013"));
        call("5550044", OUT, 44);
        assertNull(hangUp("5550044"));
        call("5550020", CallLog.Calls.VOICEMAIL_TYPE, 0);
        assertNull(hangUp("5550020"));
        call("5550021", CallLog.Calls.BLOCKED_TYPE, 0);
        assertNull(hangUp("5550021"));
        call("-2", MISSED, 0);
        assertNull(hangUp("-2"));
        // popups switched off
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_POPUP_MISSED_CALL, false);
        call("5550030", MISSED, 0);
        assertNull(hangUp("5550030"));
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_POPUP_ASK_TO_ADD_CONTACT, false);
        call("5550031", IN, 60);
        assertNull(hangUp("5550031"));
    }

    @Test
    public void autoAddSettingsAddTheNumberToTheCallist() throws Exception {
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL, true);
        call("5550040", MISSED, 0);
        assertTrue(hangUp("5550040").getBooleanExtra("extraIsAutoAdd", false));
        call("5550041", OUT, 0);
        assertFalse(hangUp("5550041").getBooleanExtra("extraIsAutoAdd", true));

        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH, true);
        call("5550042", OUT, 0);
        assertTrue(hangUp("5550042").getBooleanExtra("extraIsAutoAdd", false));
        call("5550043", IN, 5);
        assertFalse(hangUp("5550043").getBooleanExtra("extraIsAutoAdd", true));

        for (int i = 0; i < 100 && reminderCount("5550040") + reminderCount("5550042") < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, reminderCount("5550040"));
        assertEquals(1, reminderCount("5550042"));
        assertEquals(0, reminderCount("5550041"));
        assertEquals(0, reminderCount("5550043"));
        ScheduledReminder added = ScheduledReminder.findNextReminder(-1, "5550040", 200);
        assertTrue(added.isAutoAdd());
    }

    /** A newest row that ended over a minute before is stale: the service waits for the log to change. */
    @Test
    public void staleNewestCallWaitsForTheCallLogToChange() {
        log.add("calls", "number", "5550050", "type", MISSED, "duration", 0,
                "date", System.currentTimeMillis() - 61000);
        assertNull(hangUp("5550050"));

        ContentValues row = new ContentValues();
        row.put("number", "5550050");
        row.put("type", MISSED);
        row.put("duration", 0);
        row.put("date", System.currentTimeMillis());
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(AfterCallActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(0, popup.getIntExtra("extraType", -1));
    }
}
