/*
 * Stores the store, count and view type at construction and hands them to getRecentCalls when
 * AsyncLoader calls load; the listener goes to the superclass.
 */
package com.lannevan.callmanager.database;

import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.callist.AsyncLoader;
import com.lannevan.callmanager.callist.LoadListener;

import java.util.ArrayList;

/**
 * Runs CallStore.getRecentCalls off the UI thread.
 */
class RecentContactsLoader extends AsyncLoader<SortableItem>
{
    final CallStore store;
    private final int count;
    private final int viewType;

    RecentContactsLoader(CallStore store, LoadListener<SortableItem> listener, int count, int viewType)
    {
        super(listener);
        this.store = store;
        this.count = count;
        this.viewType = viewType;
    }

    @Override
    public ArrayList<SortableItem> load()
    {
        // At most count items, one per phone number, newest call first.
        return store.getRecentCalls(count, viewType);
    }
}
