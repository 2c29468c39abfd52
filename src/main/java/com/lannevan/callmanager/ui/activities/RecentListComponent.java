/*
 * List page backed by RecentListAdapter. All view setup and state come from AbstractListComponent,
 * and the adapter is made during the base constructor.
 */
package com.lannevan.callmanager.ui.activities;

import com.lannevan.callmanager.adapters.RecentListAdapter;

class RecentListComponent extends AbstractListComponent
{
    final MainActivity mainActivity;

    RecentListComponent(MainActivity activity)
    {
        super(activity);
        mainActivity = activity;
    }

    @Override
    protected void createAdapter()
    {
        // called from the base constructor, before mainActivity is assigned
        adapter = new RecentListAdapter(activity, this);
    }

}
