/*
 * Robolectric tests for calling a contact from the main screen's search button. The contacts
 * provider registered through DeviceData holds one phone row. The search button starts the
 * chooser, and the chooser asks a picker for a phone and turns the returned row into a call.
 * openFromMainFooter must run before picker, because the pick request is only queued once the
 * chooser is built. Each test then feeds a result back through receiveResult.
 */
package com.lannevan.callmanager.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.lannevan.callist.R;
import com.lannevan.callmanager.testing.DeviceData;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.ui.activities.OpenContactChooserForCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Search and call: the main footer's search button opens the contact picker and calls the pick. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndCallTest {

    /**
     * Row id that DeviceData gave the single phone entry, used to build the URI the picker hands
     * back.
     */
    private long phoneRow;

    @Before
    public void setUp() {
        // One contact, Gil, whose number 5550199 is marked as the primary number.
        DeviceData contacts = DeviceData.register("com.android.contacts")
                .table("data_phones", "contact_id", "data1", "display_name", "times_contacted", "starred", "is_super_primary");
        phoneRow = contacts.add("data_phones", "contact_id", 1, "data1", "5550199", "display_name", "Gil",
                "times_contacted", 0, "starred", 0, "is_super_primary", 1);
    }

    /** Presses the search button on the main screen and brings up the chooser it starts. */
    private OpenContactChooserForCallActivity openFromMainFooter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).getNextStartedActivity(); // whatever the main screen opened on its own start
        main.findViewById(R.id.main_searchButtonIV).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenContactChooserForCallActivity.class.getName(), started.getComponent().getClassName());
        // The search button starts the chooser with no extras at all.
        assertNull(started.getExtras());
        return Robolectric.buildActivity(OpenContactChooserForCallActivity.class, started).setup().get();
    }

    private static IntentForResult picker(Activity chooser) {
        IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Phone.CONTENT_URI, pick.intent.getData());
        // Clears the queue so that the later getNextStartedActivity checks see only what the
        // chooser starts after the result.
        shadowOf(chooser).clearNextStartedActivities();
        return pick;
    }

    @Test
    public void pickedContactIsCalled() {
        OpenContactChooserForCallActivity chooser = openFromMainFooter();
        IntentForResult pick = picker(chooser);

        // Returns Phone.CONTENT_URI with phoneRow appended, as a picker does, so the chooser has
        // to look the row up to reach 5550199.
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, phoneRow)));

        Intent call = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550199", call.getDataString());
        // The chooser closes itself once it has started the call.
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void cancelledPickCallsNobody() {
        OpenContactChooserForCallActivity chooser = openFromMainFooter();
        IntentForResult pick = picker(chooser);

        // A cancelled pick carries no data; the chooser must start nothing and still close.
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(chooser).getNextStartedActivity());
        assertTrue(chooser.isFinishing());
    }
}
