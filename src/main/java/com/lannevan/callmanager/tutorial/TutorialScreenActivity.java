/*
 * Hosts the swipeable tutorial. onCreate builds the pager from TutorialPagerAdapter, adds one
 * progress dot per page, then wires the next button and page-change listener, and each of these
 * steps reads what the step before it set up. The package-private viewPager,
 * updateProgressIndicator and finishTutorial are what NextPageClickListener and PageChangeListener
 * call back into. The tutorial ends either on reaching the last page or on a back press, and both
 * paths go through finishTutorial, which opens the config screen for first-time users before
 * closing.
 */
package com.lannevan.callmanager.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.ui.activities.BaseActivity;
import com.lannevan.callmanager.ui.activities.ChooseConfigActivity;
import com.lannevan.callmanager.utilities.ViewUtils;

public class TutorialScreenActivity extends BaseActivity
{
    ViewPager                viewPager;
    private ImageView        selectedProgressIcon;
    private LinearLayout     progressHolder;
    /**
     * Read from the launching intent in onCreate, defaulting to false; it picks the page set and
     * decides whether finishing opens the config screen.
     */
    private boolean          firstTime;

    private void setupViewPager()
    {
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(this, firstTime);
        viewPager = (ViewPager) findViewById(R.id.tutorial_viewPager);
        viewPager.setAdapter(adapter);
    }

    void updateProgressIndicator(int position)
    {
        // Null only on the first call from setupProgressIndicator, when no dot is enlarged yet.
        if (selectedProgressIcon != null)
        {
            selectedProgressIcon.setImageResource(R.drawable.tutorial_progress_small);
        }
        // position must index an existing dot, which holds because one dot is added per adapter
        // page.
        selectedProgressIcon = (ImageView) progressHolder.getChildAt(position);
        selectedProgressIcon.setImageResource(R.drawable.tutorial_progress_big);
    }

    void finishTutorial(boolean completedTutorial)
    {
        if (completedTutorial)
        {
            AnalyticsTracker.sendEvent(this, "tutorial screen", "tutorial finished");
        }
        else
        {
            AnalyticsTracker.sendEvent(this, "tutorial screen", "back pressed");
        }
        // Runs for both completion and back press, so a first-time user reaches the config screen
        // either way.
        if (firstTime)
        {
            // first time user so continue to config screen
            Intent configScreenIntent = new Intent(TutorialScreenActivity.this,
                    ChooseConfigActivity.class);
            configScreenIntent.putExtra(
                    "ChooseConfigActivity.EXTRA_IS_FIRST_TIME_SETUP",
                    true);
            startActivity(configScreenIntent);
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void setupProgressIndicator()
    {
        progressHolder = (LinearLayout) findViewById(R.id.tutorial_progressHolder);
        // add a small progress icon for each page
        int numPages = viewPager.getAdapter().getCount();
        for (int i = 0; i < numPages; i++)
        {
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.tutorial_progress_small);
            int padding = (int) ViewUtils.dpToPx(this, 5.0F);
            iv.setPadding(padding, padding, padding, padding);
            progressHolder.addView(iv);
        }
        updateProgressIndicator(0);
    }

    private void setupListeners()
    {
        TextView nextTV = (TextView) findViewById(R.id.tutorial_nextTV);
        nextTV.setOnClickListener(new NextPageClickListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default back handling so the exit is tracked and first-time users still
        // move on to configuration.
        finishTutorial(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        firstTime = getIntent().getBooleanExtra("TutorialScreenActivity.EXTRA_IS_FIRST_TIME", false);
        setupViewPager();
        setupProgressIndicator();
        setupListeners();
        AnalyticsTracker.sendEvent(this, "tutorial screen", "viewed");
    }

}
