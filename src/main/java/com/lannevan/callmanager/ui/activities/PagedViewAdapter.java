/*
 * Pager adapter over a list of prebuilt page views, where each view is its own page object.
 * instantiateItem adds the stored view to the pager and returns it, destroyItem removes it again,
 * and isViewFromObject compares by identity.
 */
package com.lannevan.callmanager.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class PagedViewAdapter extends android.support.v4.view.PagerAdapter
{
    private ArrayList<View> pageViews = new ArrayList<View>();
    final MainActivity mainActivity;

    public PagedViewAdapter(MainActivity activity)
    {
        mainActivity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == ((View) object);
    }

    @Override
    public int getCount()
    {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        View page = pageViews.get(position);
        ((ViewPager) container).addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Appends pages in argument order, and that order fixes each page's position.
     */
    public void addPages(View... pages)
    {
        for (int i = 0; i < pages.length; i++)
        {
            pageViews.add(pages[i]);
        }
    }
}
