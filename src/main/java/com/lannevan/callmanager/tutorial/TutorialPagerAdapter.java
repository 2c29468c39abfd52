/*
 * Builds the fixed list of tutorial pages and supplies them to a ViewPager, creating a
 * TutorialStepView for a position when the pager asks for it and removing it when the pager drops
 * it. The page list is filled once in the constructor and never changed, so getCount stays the
 * same for the adapter's life. TutorialScreenActivity relies on that count for its progress dots
 * and to detect the last page. No pager state is saved or restored.
 */
package com.lannevan.callmanager.tutorial;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.lannevan.callist.R;

import java.util.ArrayList;

public class TutorialPagerAdapter extends PagerAdapter
{
    private Context                context;
    private ArrayList<TutorialStep> pages;

    public TutorialPagerAdapter(Context context, boolean isFirstTime)
    {
        this.context = context;
        pages = new ArrayList<TutorialStep>();
        // Only users who are not first-timers see the welcome page, so the count is 6 for
        // first-time users and 7 otherwise.
        if (!isFirstTime)
        {
            pages.add(new TutorialStep(null, getString(R.string.tutorial_welcomeContent),
                    R.drawable.welcome_screen_logo));
        }
        pages.add(new TutorialStep(getString(R.string.tutorial_contactActionsTitle),
                getString(R.string.tutorial_contactActionsContent),
                R.drawable.tutorial_contact_actions));
        pages.add(new TutorialStep(getString(R.string.tutorial_tabsTitle),
                getString(R.string.tutorial_tabsContent),
                R.drawable.tutorial_tabs));
        pages.add(new TutorialStep(getString(R.string.tutorial_remindersTitle),
                getString(R.string.tutorial_remindersContent),
                R.drawable.tutorial_reminders));
        pages.add(new TutorialStep(getString(R.string.tutorial_popupsTitle),
                getString(R.string.tutorial_popupsContent),
                R.drawable.tutorial_popups));
        pages.add(new TutorialStep(getString(R.string.tutorial_widgetTitle),
                getString(R.string.tutorial_widgetContent),
                R.drawable.tutorial_widgets));
        // A blank final page with no image (imageResId -1); selecting it is what makes
        // PageChangeListener finish the tutorial.
        pages.add(new TutorialStep("", ""));
    }

    private String getString(int resId)
    {
        return context.getString(resId);
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        TutorialStepView view = new TutorialStepView(context, pages.get(position));
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The page view itself is the key returned by instantiateItem, so a page matches only its
        // own view.
        return view.equals(object);
    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    @Override
    public void finishUpdate(View container)
    {
    }

    @Override
    public void startUpdate(View container)
    {
    }

}
