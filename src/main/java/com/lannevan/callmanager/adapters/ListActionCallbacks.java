/*
 * Callbacks the list adapters use to report selection, data changes, list visibility and loading
 * state to their host.
 */
package com.lannevan.callmanager.adapters;

import com.lannevan.callmanager.callist.ResultCallback;
import com.lannevan.callmanager.callist.ScheduledReminder;

public interface ListActionCallbacks extends ResultCallback {
    void onItemSelected(ScheduledReminder reminder);
    void onDataChanged();
    void setListVisible(boolean visible);
    void updateLoadingView();
}
