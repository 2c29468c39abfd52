/*
 * Lets the user add a contact either to the callist (addType 0) or to favorites (addType 1), with
 * the type read from the launching intent. The screen shows a list from a MainListAdapter built
 * for that type. The search menu item opens the system contact picker, and the picked phone row
 * comes back in onActivityResult, which either opens ScheduleReminderActivity or stars the contact
 * and then closes the screen. Closing triggers onDestroy, which calls
 * ComponentsRefresherUtil.refreshComponents.
 */
package com.lannevan.callmanager.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.adapters.MainListAdapter;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.callist.StarredContact;
import com.lannevan.callmanager.utilities.ComponentsRefresherUtil;
import com.lannevan.callmanager.utilities.Logger;
import com.lannevan.callmanager.utilities.ViewUtils;

public class AddItemsActivity extends AnalyticsActivity
{

    private MainListAdapter adapter;
    /**
     * Taken from the intent with default 0; it chooses the title and the analytics screen name, is
     * passed to MainListAdapter, and decides what a picked contact does. Values other than 0 and 1
     * match none of these branches.
     */
    private int             addType;

    private void setupActionBar()
    {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupListView()
    {
        ListView lv = (ListView) findViewById(R.id.add_suggestionsLV);
        android.app.ActionBar actionbar = getSupportActionBar();
        // Any other addType leaves the action bar title unchanged.
        if (addType == 1)
        {
            actionbar.setTitle(getString(R.string.addItems_favoritesTitle));
        }
        else if (addType == 0)
        {
            actionbar.setTitle(getString(R.string.addItems_callistTitle));
        }
        ViewUtils.addPaddingItem(this, lv, true);
        ViewUtils.addPaddingItem(this, lv, false);

        adapter = new MainListAdapter(this, addType, new AddItemsLoadingListener(this, lv));
        lv.setAdapter(adapter);
    }

    private void closeActivity()
    {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the picker launched with request code 1 from the search action is handled; a
        // cancelled pick returns without changes.
        if (resultCode == RESULT_OK && requestCode == 1)
        {
            // a contact was picked from the contact picker
            Uri contactUri = data.getData();
            Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
            if (cursor != null)
            {
                // Only the first row is read; if the cursor is empty the activity stays open and
                // the cursor is still closed.
                if (cursor.moveToNext())
                {
                    long contactId = cursor.getInt(cursor
                            .getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
                    String name = cursor.getString(cursor
                            .getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
                    String type = cursor
                            .getString(cursor.getColumnIndex(CommonDataKinds.Phone.TYPE));
                    String phoneNumber = cursor
                            .getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                    if (Logger.isLoggable(2))
                    {
                        Logger.logDebug("back from contact picker. contactId:" + contactId
                                + " , name:" + name + " , type:" + type + " , phoneNumber:"
                                + phoneNumber);
                    }
                    // For addType 0, the scheduling screen gets the phone number and, when
                    // findNextReminder finds one, the existing reminder's id.
                    if (addType == 0)
                    {
                        // pass the contact's existing scheduled reminder, if there is one
                        Intent scheduleIntent = new Intent(this, ScheduleReminderActivity.class);
                        scheduleIntent
                                .putExtra("ScheduleReminderActivity.EXTRA_PHONE_NUMBER", phoneNumber);
                        ScheduledReminder sr = ScheduledReminder.findNextReminder(contactId,
                                phoneNumber,
                                200);
                        if (sr != null)
                        {
                            scheduleIntent.putExtra(
                                    "ScheduleReminderActivity.EXTRA_SCHEDULED_REMINDER_ID", sr.getId());
                        }
                        startActivity(scheduleIntent);
                    }
                    else if (addType == 1)
                    {
                        StarredContact.setFavorite(true, contactId, phoneNumber);
                    }
                    // Finishing here means onDestroy's refresh follows the change just made.
                    closeActivity();
                }
                cursor.close();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        // addType must be set before setupListView, which reads it for the title and the adapter.
        addType = getIntent().getIntExtra("AddActivity.EXTRA_ADD_TYPE", 0);
        if (addType == 0)
        {
            AnalyticsTracker.sendScreenView(this, "AddItemsActivity-callist");
        }
        else if (addType == 1)
        {
            AnalyticsTracker.sendScreenView(this, "AddItemsActivity-favorites");
        }
        setupListView();
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_items_activity_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Runs on every destroy, including after a pick or a back press, before the framework
        // teardown in super.
        ComponentsRefresherUtil.refreshComponents();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret = true;
        switch (item.getItemId())
        {
        case R.id.action_addItem_search:
        {
            AnalyticsTracker.sendEvent(this, "add items screen", "search button pressed");
            // Asks the picker for phone rows so the returned URI exposes the Phone columns read in
            // onActivityResult.
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            contactPickerIntent.setType(CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(contactPickerIntent, 1);
            break;
        }
        case android.R.id.home:
            // app icon in action bar clicked
            android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
            break;
        default:
            // Other items go to the base class, whose result is returned.
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

}
