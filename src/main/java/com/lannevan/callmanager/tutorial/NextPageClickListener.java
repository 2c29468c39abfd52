/*
 * Advances the tutorial pager by one page when its view is clicked, reading and setting the
 * activity's shared viewPager; on the last page the click does nothing.
 */
package com.lannevan.callmanager.tutorial;

import android.view.View;

class NextPageClickListener implements View.OnClickListener
{
    final TutorialScreenActivity activity;

    NextPageClickListener(TutorialScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        int currentPage = activity.viewPager.getCurrentItem();
        int nextPageIndex = currentPage + 1;
        if (nextPageIndex < activity.viewPager.getAdapter().getCount())
        {
            activity.viewPager.setCurrentItem(nextPageIndex);
        }
    }

}
