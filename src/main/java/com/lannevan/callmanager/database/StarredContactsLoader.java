/*
 * Stores the store, limit and view type at construction and hands them to getStarredContacts when
 * AsyncLoader calls load; the listener goes to the superclass.
 */
package com.lannevan.callmanager.database;

import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.callist.AsyncLoader;
import com.lannevan.callmanager.callist.LoadListener;

import java.util.ArrayList;

/**
 * Runs CallStore.getStarredContacts off the UI thread.
 */
class StarredContactsLoader extends AsyncLoader<SortableItem>
{
    final CallStore store;
    private final int limit;
    private final int viewType;

    StarredContactsLoader(CallStore store, LoadListener<SortableItem> listener, int limit, int viewType)
    {
        super(listener);
        this.store = store;
        this.limit = limit;
        this.viewType = viewType;
    }

    @Override
    public ArrayList<SortableItem> load()
    {
        // limit caps the starred contacts and popular numbers together, not each list on its own.
        return store.getStarredContacts(limit, viewType);
    }
}
