package com.lannevan.callmanager.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lannevan.callmanager.testing.DeviceData;

import org.robolectric.RuntimeEnvironment;

/** The device's contacts and the taps a user makes on notifications and widgets. */
final class WidgetTesting {

    /** The contacts provider with the tables a phone-number lookup reads; rows go in phone_lookup and data_phones. */
    static DeviceData contacts() {
        return DeviceData.register("com.android.contacts")
                .table("phone_lookup", "number", "display_name", "type")
                .table("data_emails", "data1", "contact_id")
                .table("raw_contacts", "sync1", "account_type", "contact_id")
                .table("contacts_photo", "data15")
                .table("data_phones", "contact_id", "data1", "times_contacted", "starred", "is_super_primary");
    }

    /** Taps the view with this id and lets the broadcasts it sends arrive. */
    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextActivityClass() {
        return nextActivity().getComponent().getClassName();
    }
}
