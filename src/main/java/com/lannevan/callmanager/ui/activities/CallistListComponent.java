/*
 * List page for the call list. On top of the base setup it adds a fixed "today" separator as the
 * list header and spaces rows by a card divider height. It hands the same separator item and
 * holder to CallListAdapter as its section header. initListView also turns on drag-and-drop, and
 * drops go to ReorderDropListener to move items. A setListVisible call may also trigger the
 * activity's one-time prompt check.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.mobeta.android.dslv.DragSortListView;
import com.lannevan.callist.R;
import com.lannevan.callmanager.adapters.CallListAdapter;
import com.lannevan.callmanager.adapters.ListItemFactory;
import com.lannevan.callmanager.adapters.ScheduleItemType;
import com.lannevan.callmanager.adapters.SeparatorItem;
import com.lannevan.callmanager.adapters.SeparatorViewHolder;
import com.lannevan.callmanager.database.CallStore;

class CallistListComponent extends AbstractListComponent
{
    final MainActivity mainActivity;

    /**
     * Field initializers run after the base constructor, so this listener exists before
     * initListView installs it.
     */
    private DragSortListView.DropListener dropListener = new ReorderDropListener(this);

    public CallistListComponent(MainActivity activity)
    {
        super(activity);
        mainActivity = activity;

        // add separator for today
        SeparatorViewHolder separatorViewHolder = ListItemFactory.createSeparatorViewHolder(ScheduleItemType.SIMPLE_SEPARATOR.ordinal());
        View separatorView = activity.getLayoutInflater().inflate(R.layout.list_item_separator, null);
        SeparatorItem separator = ListItemFactory.createSeparator(
                ScheduleItemType.SIMPLE_SEPARATOR.ordinal(),
                activity.getString(R.string.main_callist_today),
                false,
                R.color.listItem_separator_background);
        separatorViewHolder.bindView(separatorView);
        separatorViewHolder.bindItem(separator);

        listView.addHeaderView(separatorView);

        // set listView divider height
        int dividerHeight = (int) (activity.getResources().getDimension(R.dimen.listView_deviderHeight_card));
        listView.setDividerHeight(dividerHeight);
        // set as section header
        ((CallListAdapter) adapter).setSectionHeaders(separator, separatorViewHolder);
    }

    @Override
    public void initListView(int emptyTextResId)
    {
        super.initListView(emptyTextResId);
        listView.setDragEnabled(true);
        listView.setDropListener(dropListener);
    }

    @Override
    public void setListVisible(boolean visible)
    {
        super.setListVisible(visible);

        if (!mainActivity.autoReminderPromptShown)
        {
            boolean isAutoReminderEnabled = CallStore.getInstance().isEnabled();
            // Reduces to enabled && !visible, so the prompt is skipped only when auto reminders
            // are on and the list is hidden. For example, enabled with a shown list, or disabled
            // either way, leads to the prompt check.
            boolean skipPrompt = isAutoReminderEnabled && (!isAutoReminderEnabled || !visible);
            if (!skipPrompt)
            {
                // Set before checkForPrompts so that later visibility changes do not check again.
                mainActivity.autoReminderPromptShown = true;
                mainActivity.checkForPrompts();
            }
        }
    }

    @Override
    protected void createAdapter()
    {
        // called from the base constructor, before mainActivity is assigned
        adapter = new CallListAdapter(activity, this);
    }
}
