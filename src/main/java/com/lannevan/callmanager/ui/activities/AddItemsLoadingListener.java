/*
 * Once loading reports a result, hides the add screen's progress bar and shows the given list. The
 * result flag is ignored, so the list is shown on success and failure alike, and onFinished does
 * nothing.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.widget.ListView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ResultCallback;

class AddItemsLoadingListener implements ResultCallback
{
    private final ListView listView;
    final AddItemsActivity activity;

    AddItemsLoadingListener(AddItemsActivity activity, ListView listView)
    {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onFinished()
    {}

    @Override
    public void onResult(boolean result)
    {
        activity.findViewById(R.id.add_loadingPB).setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }
}
