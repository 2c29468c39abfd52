/*
 * Loads a window of SortableItem rows by passing the fixed start and count to CallStore.getItems
 * from load(); the listener is only handed on to the AsyncLoader constructor.
 */
package com.lannevan.callmanager.database;

import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.callist.AsyncLoader;
import com.lannevan.callmanager.callist.LoadListener;

import java.util.ArrayList;

class AdapterListLoader extends AsyncLoader<SortableItem>
{
    final CallStore store;
    private final int start;
    private final int count;

    AdapterListLoader(CallStore store, LoadListener listener, int start, int count)
    {
        super(listener);
        this.store = store;
        this.start = start;
        this.count = count;
    }

    @Override
    public ArrayList<SortableItem> load()
    {
        // start and count are fixed at construction, so every call to load on one instance asks
        // the store for the same window.
        return store.getItems(start, count);
    }
}
