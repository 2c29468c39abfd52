/*
 * Starts the system activities for viewing, creating and editing contacts, dialing or placing
 * calls, and composing SMS and email, and wraps a few contacts-provider and telephony queries.
 * Each launcher adds FLAG_ACTIVITY_NEW_TASK when fromLockscreen is true; startActivity requires
 * this flag when the Context is not an Activity. Only dialNumber catches
 * ActivityNotFoundException; the other launchers let it reach the caller.
 */
package com.lannevan.callmanager.utilities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lannevan.callist.R;
import com.lannevan.callmanager.main.MainApplication;

public class IntentUtils {
    /**
     * Writes STARRED as "1" or "0" on the contact row with this _ID and returns the number of rows
     * changed, which is 0 when no contact has that ID.
     */
    public static int setContactStarred(long contactId, boolean isStarred) {
        ContentResolver cr = MainApplication.getAppContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.STARRED, isStarred ? "1" : "0");
        return cr.update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + " =?", new String[] { String.valueOf(contactId) });
    }

    public static String stripPhoneNumber(String phoneNumber) {
        // Keeps digits, '+' and '*'; "+1 (555) 010-2000" becomes "+15550102000".
        return phoneNumber.replaceAll("[^0-9+*]", "");
    }

    public static void openContact(Context context, long contactId, boolean fromLockscreen) {
        Intent contactPage = new Intent(Intent.ACTION_VIEW);

        contactPage.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                String.valueOf(contactId)));

        if (fromLockscreen) {
            contactPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(contactPage);
    }

    public static void sendEmail(Context context, String emailAddress, String subject, String body, boolean fromLockscreen) {
        // The mailto URI carries the address. The subject extra is always set; the body is added
        // only when it is non-empty.
        Intent sendEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", emailAddress, null));
        sendEmail.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (!TextUtils.isEmpty(body)) {
            sendEmail.putExtra(Intent.EXTRA_TEXT, body);
        }

        if (fromLockscreen) {
            sendEmail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(sendEmail);
    }

    @SuppressLint("NewApi")
    public static void sendSms(Context context, String phoneNumber, String smsContent, boolean fromLockscreen) {
        Uri smsUri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);

        if (fromLockscreen) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (!TextUtils.isEmpty(smsContent)) {
            intent.putExtra("sms_body", smsContent);
        }

        context.startActivity(intent);
    }

    public static void dialNumber(Context context, String phoneNumber, boolean fromLockscreen) {
        Intent intentCall = new Intent(Intent.ACTION_DIAL);
        // Without a number, ACTION_DIAL opens an empty dialer; with one, the number is filled in
        // but not called.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Uri callUri = Uri.parse("tel:" + phoneNumber);
            intentCall.setData(callUri);
        }

        if (fromLockscreen) {
            intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intentCall);

        } catch (ActivityNotFoundException e) {
            // A device with no dialer app gets a toast instead of a crash.
            ToastUtils.showToast(context, context.getString(R.string.phoneActionErrors_noDialerApp));
        }
    }

    public static boolean isCallIdle() {
        Context context = MainApplication.getAppContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // True only when no call is ringing, active or on hold.
        return tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }

    public static void callNumber(Context context, String phoneNumber, boolean fromLockscreen) {
        Uri uri = Uri.parse("tel:" + phoneNumber);
        // ACTION_CALL places the call without asking the user, which needs the CALL_PHONE
        // permission.
        Intent intent = new Intent(Intent.ACTION_CALL, uri);

        if (fromLockscreen) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * True for null or empty input and for exactly "1", "-1", "2" or "-2"; equals compares
     * exactly, so " 1" or "+1" is not special.
     */
    public static boolean isSpecialNumber(String phoneNumber) {
        return TextUtils.isEmpty(phoneNumber) || phoneNumber.equals("1")
                || phoneNumber.equals("-1") || phoneNumber.equals("2")
                || phoneNumber.equals("-2");
    }

    public static void sendSmsWithoutBody(Context context, String phoneNumber, boolean fromLockscreen) {
        sendSms(context, phoneNumber, null, fromLockscreen);
    }

    public static void insertContact(Context context, String phoneNumber, boolean fromLockscreen) {
        // ACTION_INSERT with the contacts directory type opens a new-contact editor with the phone
        // filled in.
        Intent savePhone = new Intent(Intent.ACTION_INSERT);
        savePhone.setType(ContactsContract.Contacts.CONTENT_TYPE);
        savePhone.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);

        if (fromLockscreen) {
            savePhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(savePhone);
    }

    public static void editContact(Context context, String phoneNumber, boolean fromLockscreen) {
        // ACTION_INSERT_OR_EDIT lets the user choose an existing contact or a new one to receive
        // the phone.
        Intent editPhone = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        editPhone.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        editPhone.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);

        if (fromLockscreen) {
            editPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(editPhone);
    }

    public static void openContactByPhone(Context context, String phoneNumber, boolean fromLockscreen) {
        String[] PROJECTION = new String[] { ContactsContract.Data._ID};

        // Matches the number string exactly, so a stored number formatted differently is not
        // found; the first matching data row's _ID is opened.
        Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                PROJECTION, ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[] { phoneNumber }, null);
        String rawId = null;
        if (c != null) {
            if (c.moveToFirst()) {
                rawId = c.getString(0);
                Intent popupIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/data/" + rawId));

                if (fromLockscreen) {
                    popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(popupIntent);
            }

            // The cursor is closed whether or not a row matched; with no match, nothing is
            // started.
            c.close();
        }
    }
}
