/*
 * Deletes one reminder in the background, then reports it to the adapter's listener through
 * notifyListener on the main thread. doInBackground and onPostExecute only forward to
 * deleteInBackground and onItemDeleted. The adapter has already removed the item from its list.
 */
package com.lannevan.callmanager.adapters;

import android.os.AsyncTask;

import com.lannevan.callmanager.callist.ScheduledReminder;

class DeleteItemTask extends AsyncTask<Void, Void, Void> {
    final CallListAdapter adapter;
    private final ScheduledReminder item;

    DeleteItemTask(CallListAdapter adapter, ScheduledReminder item) {
        this.adapter = adapter;
        this.item = item;
    }

    protected Void deleteInBackground(Void... unused) {
        item.delete();
        return null;
    }

    protected void onItemDeleted(Void unused) {
        adapter.notifyListener(item);
        
        super.onPostExecute(unused);
    }

    @Override
    protected Void doInBackground(Void... unused) {
        return deleteInBackground(unused);
    }

    @Override
    protected void onPostExecute(Void unused) {
        onItemDeleted(unused);
    }
}
