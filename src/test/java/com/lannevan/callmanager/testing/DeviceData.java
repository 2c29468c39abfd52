package com.lannevan.callmanager.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's own data for tests: a provider registered for an authority (the call log's "call_log",
 * the contacts' "com.android.contacts"), holding the rows the test made in an in-memory SQLite database.
 * A uri's path names its table (content://call_log/calls -> "calls", .../data/phones -> "data_phones");
 * a numeric segment selects _id, and phone_lookup/NUMBER selects number = NUMBER.
 */
public class DeviceData extends ContentProvider {

    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    public static DeviceData register(String authority) {
        return Robolectric.buildContentProvider(DeviceData.class).create(authority).get();
    }

    /** Creates a table with the given columns (all untyped; _id is added as the key). */
    public DeviceData table(String name, String... columns) {
        db.execSQL("CREATE TABLE " + name + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TextUtils.join(", ", columns) + ")");
        return this;
    }

    /** Adds a row given as column, value pairs; returns its _id. */
    public long add(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], pairs[i + 1] == null ? null : String.valueOf(pairs[i + 1]));
        }
        return db.insertOrThrow(table, null, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String table(Uri uri) {
        List<String> names = new ArrayList<String>();
        for (String segment : uri.getPathSegments()) {
            if (!TextUtils.isDigitsOnly(segment) && !(names.contains("phone_lookup"))) {
                names.add(segment);
            }
        }
        return TextUtils.join("_", names);
    }

    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        String own = null;
        if (uri.getPathSegments().contains("phone_lookup")) {
            own = "number = " + android.database.DatabaseUtils.sqlEscapeString(last);
        } else if (last != null && TextUtils.isDigitsOnly(last)) {
            own = "_id = " + last;
        }
        if (own == null) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? own : "(" + selection + ") AND " + own;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = db.update(table(uri), values, where(uri, selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
