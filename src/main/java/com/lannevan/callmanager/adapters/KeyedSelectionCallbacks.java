/*
 * Load listener that is also told when a selection is cleared.
 */
package com.lannevan.callmanager.adapters;

import com.lannevan.callmanager.callist.LoadListener;

interface KeyedSelectionCallbacks<K>  extends LoadListener<K> {
    void onSelectionCleared();
}
