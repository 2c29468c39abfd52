/*
 * Shows or hides the main screen's footer by scroll direction, judged from changes in the first
 * visible row index stored on the component.
 */
package com.lannevan.callmanager.ui.activities;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener
{
    final AbstractListComponent component;

    ListScrollListener(AbstractListComponent component)
    {
        this.component = component;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItemIndex, int visibleItemCount, int totalItemCount)
    {
        // new view arrived -> scroll changed
        if (firstVisibleItemIndex != component.firstVisibleItem)
        {
            // scrolling down -> hide footer
            if (firstVisibleItemIndex > component.firstVisibleItem)
            {
                component.activity.animateFooter(false);
            }
            // scrolling up -> show footer
            else
            {
                component.activity.animateFooter(true);
            }

            // For example, a stored 0 and a new index of 3 hides the footer and stores 3; moving
            // back to 2 then shows it. Equal indexes, as during scrolling within one row, change
            // nothing, not even the toast.
            component.firstVisibleItem = firstVisibleItemIndex;
            component.activity.hideToast();
        }
    }
}
