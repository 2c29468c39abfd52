package com.lannevan.callmanager.tutorial;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final TutorialScreenActivity activity;

    PageChangeListener(TutorialScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // The dot is updated before the check, so the last dot is highlighted even when the
        // tutorial then finishes.
        activity.updateProgressIndicator(position);
        int numPages = activity.viewPager.getAdapter().getCount();
        // The last page is the blank step. Landing on it counts as completing the tutorial.
        if (position == numPages - 1)
        {
            // this is the last page - tutorial is done - finish and continue
            // to config screen if first time user.
            activity.finishTutorial(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
