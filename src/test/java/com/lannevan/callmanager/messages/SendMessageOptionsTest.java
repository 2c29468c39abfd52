/*
 * Robolectric tests of the message options list. The static start(...) queues an intent on the
 * application, and open builds the screen from that intent; rows and choose read and tap rows
 * through the list's adapter. The contacts provider registered through DeviceData answers the
 * app's lookups: phone_lookup supplies the name, data_emails and raw_contacts decide whether the
 * email and WhatsApp rows appear, and the data row gives the WhatsApp link. The row order checked
 * is the predefined messages for the popup type (or a reminder note), then the plain text row,
 * then WhatsApp, then email. Tapping a row starts its app and closes the screen, so each choice
 * opens a fresh screen.
 */
package com.lannevan.callmanager.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.adapters.SendMessageOptionsAdapter.EPredefinedMessagesType;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.testing.DeviceData;
import com.lannevan.callmanager.ui.activities.SendMessageOptionsDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The message options screen, opened through its static start(...) as the app's buttons do. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageOptionsTest {

    /**
     * Application context that starts the screen and supplies the predefined message arrays.
     */
    private Application app;
    private DeviceData contacts;
    /**
     * Id of the last contact's row in the data table; contact sets it and the WhatsApp check uses
     * it.
     */
    private long dataId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setUp runs before each test, so every test gets these tables empty.
        contacts = DeviceData.register("com.android.contacts")
                .table("phone_lookup", "number", "display_name", "type")
                .table("data_emails", "contact_id", "data1")
                .table("raw_contacts", "contact_id", "account_type", "sync1")
                .table("data", "data1");
    }

    /** A contact as the device holds it; returns its contact id (dataId gets its phone data row). */
    private long contact(String number, String name, String email, boolean whatsapp) {
        // The phone_lookup row's id also serves as the contact id for the email and raw contact
        // rows.
        long id = contacts.add("phone_lookup", "number", number, "display_name", name, "type", 2);
        if (email != null) {
            contacts.add("data_emails", "contact_id", id, "data1", email);
        }
        if (whatsapp) {
            contacts.add("raw_contacts", "contact_id", id, "account_type", "com.whatsapp", "sync1", number + "@s.whatsapp.net");
        }
        dataId = contacts.add("data", "data1", number);
        return id;
    }

    private Activity open(String number, EPredefinedMessagesType type) {
        // A null type uses the three-argument start, which takes no popup type.
        if (type == null) {
            SendMessageOptionsDialogActivity.start(app, number, true);
        } else {
            SendMessageOptionsDialogActivity.start(app, number, true, type);
        }
        // start(...) launches from the application context, so the intent is read from the
        // application's queue.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SendMessageOptionsDialogActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SendMessageOptionsDialogActivity.class, started).setup().get();
    }

    private static View row(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.sendMessageDialog_actionsLV);
        // Asks the adapter for a new row view with nothing to reuse; clicks on it go through
        // whatever listeners the adapter attaches.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> rows(Activity screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.sendMessageDialog_actionsLV)).getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) row(screen, i).findViewById(R.id.messageOptionListItem_textTV)).getText().toString());
        }
        return texts;
    }

    /** Taps the row and returns what it started; the screen must close. */
    private Intent choose(Activity screen, int position) {
        row(screen, position).performClick();
        // The screen must already be finishing right after the tap, before the started intent is
        // read.
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    private List<String> messages(int arrayId) {
        return Arrays.asList(app.getResources().getStringArray(arrayId));
    }

    @Test
    public void contactWithEmailAndWhatsApp_eachOptionStartsItsApp() {
        contact("5550100", "Dana", "dana@example.com", true);

        List<String> expected = new ArrayList<String>(messages(R.array.predefinedMessages_missedCall));
        // The choose calls below tap rows 3, 4 and 5 for these three entries, so the missed-call
        // array is taken to hold three messages.
        expected.addAll(Arrays.asList("Text message to 5550100", "WhatsApp", "Email dana@example.com"));
        assertEquals(expected, rows(open("5550100", EPredefinedMessagesType.MISSED_CALL)));

        Intent predefined = choose(open("5550100", EPredefinedMessagesType.MISSED_CALL), 0);
        assertEquals(Intent.ACTION_VIEW, predefined.getAction());
        assertEquals("smsto:5550100", predefined.getDataString());
        // A predefined message goes out as an SMS body to the number, while the plain text row
        // opens the same smsto URI with no body.
        assertEquals(expected.get(0), predefined.getStringExtra("sms_body"));

        Intent sms = choose(open("5550100", EPredefinedMessagesType.MISSED_CALL), 3);
        assertEquals("smsto:5550100", sms.getDataString());
        assertFalse(sms.hasExtra("sms_body"));

        Intent whatsapp = choose(open("5550100", EPredefinedMessagesType.MISSED_CALL), 4);
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        // The WhatsApp row opens the contact's data row URI, built from dataId.
        assertEquals("content://com.android.contacts/data/" + dataId, whatsapp.getDataString());

        Intent email = choose(open("5550100", EPredefinedMessagesType.MISSED_CALL), 5);
        // Email uses SENDTO with a mailto URI whose address part is the contact's email.
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("dana@example.com", email.getData().getSchemeSpecificPart());
    }

    @Test
    public void contactWithoutEmailOrWhatsApp_getsReminderNoteAndSms() {
        // The reminder is tied to the contact id and number; its note becomes the first row when
        // no popup type is passed.
        ScheduledReminder reminder = new ScheduledReminder(contact("5550111", "Eli", null, false), "5550111");
        reminder.setNote("bring the keys");
        reminder.add();

        Activity screen = open("5550111", null);
        // With no email and no WhatsApp account, only the note and the text row show.
        assertEquals(Arrays.asList("bring the keys", "Text message to 5550111"), rows(screen));
        Intent note = choose(screen, 0);
        assertEquals("smsto:5550111", note.getDataString());
        assertEquals("bring the keys", note.getStringExtra("sms_body"));
    }

    @Test
    public void predefinedMessagesFollowThePopupType() {
        List<String> cantReach = new ArrayList<String>(messages(R.array.predefinedMessages_cantReach));
        cantReach.add("Text message to 5550122");
        assertEquals(cantReach, rows(open("5550122", EPredefinedMessagesType.CANT_REACH)));

        List<String> shortCall = new ArrayList<String>(messages(R.array.predefinedMessages_shortCall));
        shortCall.add("Text message to 5550122");
        assertEquals(shortCall, rows(open("5550122", EPredefinedMessagesType.SHORT_CALL)));

        // NO_PREDEFINED_MESSAGED leaves only the text row; no contact is stored for 5550122, so no
        // WhatsApp or email rows appear in this test.
        assertEquals(Arrays.asList("Text message to 5550122"),
                rows(open("5550122", EPredefinedMessagesType.NO_PREDEFINED_MESSAGED)));
    }

    @Test
    public void cancelAndEmptyNumber_closeWithoutSending() {
        contact("5550133", "Fay", "fay@example.com", true);
        Activity screen = open("5550133", EPredefinedMessagesType.MISSED_CALL);
        // Cancel closes the screen without starting any app.
        screen.findViewById(R.id.sendMessageDialog_cancelButton).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // An empty number closes the screen during setup, and nothing is started.
        Activity empty = open("", EPredefinedMessagesType.MISSED_CALL);
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
