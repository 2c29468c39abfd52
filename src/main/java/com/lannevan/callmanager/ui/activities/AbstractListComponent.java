/*
 * Base for the main screen's list pages. The constructor inflates one holder layout and finds the
 * list, empty and loading views in it. It then asks the subclass for its adapter through
 * createAdapter and adds padding items to the list. initListView must run afterwards to attach the
 * adapter and a ListScrollListener, which reads and writes firstVisibleItem. Adapter callbacks
 * drive the three views: updateLoadingView shows only the spinner while activity.loading is set,
 * and onResult passes its flag to setListVisible.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.lannevan.callist.R;
import com.lannevan.callmanager.adapters.ItemListAdapter;
import com.lannevan.callmanager.adapters.ListActionCallbacks;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.utilities.ViewUtils;

import java.text.MessageFormat;

abstract class AbstractListComponent implements ListActionCallbacks
{
    protected ItemListAdapter adapter;

    protected DragSortListView listView;
    private View emptyView;
    private TextView emptyTextView;
    private View loadingView;
    private View rootView;
    final MainActivity activity;

    /**
     * Index of the first visible row at the last scroll change. It starts at 0 and is updated only
     * by ListScrollListener.
     */
    int firstVisibleItem;

    public AbstractListComponent(MainActivity activity)
    {
        this.activity = activity;

        rootView = activity.getLayoutInflater().inflate(R.layout.component_main_screen_list_view_holder, null);
        listView = (DragSortListView) rootView.findViewById(R.id.main_contactActionsLV);
        emptyView = rootView.findViewById(R.id.main_emptyListViewLayout);
        emptyTextView = (TextView) rootView.findViewById(R.id.main_emptyListViewTV);
        loadingView = rootView.findViewById(R.id.main_loadingPB);

        // This runs inside the base constructor, so subclass fields such as mainActivity are still
        // null here. createAdapter may use only activity and the base fields.
        createAdapter();

        ViewUtils.addPaddingItem(activity, listView, true);
        ViewUtils.addPaddingItem(activity, listView, false);
    }

    @Override
    public void onDataChanged()
    {
        // Clears the shared flag so that a later updateLoadingView call leaves the views as they
        // are.
        activity.loading = false;
    }

    public void initListView(int emptyTextResId)
    {
        emptyTextView.setText(activity.getString(emptyTextResId));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    public void onItemSelected(ScheduledReminder item)
    {
        String toastMessage = MessageFormat.format(activity.getString(R.string.undoCompoenent_infoTemplate), item.getContactInfo().getDisplayName());
        // The toast's action runs UndoItemCallback, which inserts the item again and reloads the
        // adapter.
        activity.toastWithAction.showToast(
                toastMessage,
                activity.getString(R.string.undoCompoenent_undo),
                R.drawable.icon_undo,
                R.drawable.icon_toast_x,
                false,
                new UndoItemCallback(this, item));
    }

    @Override
    public void onResult(boolean result)
    {
        setListVisible(result);
    }

    @Override
    public void onFinished()
    {}

    @Override
    public void setListVisible(boolean visible)
    {
        // The spinner is always hidden here, and exactly one of the list and the empty view is
        // shown.
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateLoadingView()
    {
        if (activity.loading)
        {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    protected abstract void createAdapter();

    public View getRootView()
    {
        return rootView;
    }

    public void refreshAdapter()
    {
        adapter.reload();
    }
}
