package com.lannevan.callmanager.database;

/**
 * Runs CallStore.refreshFromSystem on the thread that startBackgroundRefresh starts.
 */
class BackgroundRefreshRunnable implements Runnable
{
    final CallStore store;

    BackgroundRefreshRunnable(CallStore store)
    {
        this.store = store;
    }

    @Override
    public void run()
    {
        store.refreshFromSystem();
    }
}
