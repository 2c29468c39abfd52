/*
 * Runs CallListAdapter.renumberItems on whichever thread starts it, as renumberAsync does.
 */
package com.lannevan.callmanager.adapters;

class RenumberRunnable implements Runnable {
    final CallListAdapter adapter;

    RenumberRunnable(CallListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.renumberItems();
    }
}
