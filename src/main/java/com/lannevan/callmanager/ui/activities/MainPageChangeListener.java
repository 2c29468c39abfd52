/*
 * Keeps the action bar tabs in step with swipes. Each page the ViewPager selects becomes the
 * selected navigation item at the same index.
 */
package com.lannevan.callmanager.ui.activities;

import android.support.v4.view.ViewPager;

class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener{
	
	final MainActivity activity;
	
	MainPageChangeListener(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
  	public void onPageSelected(final int index) 
  	{
          	activity.getSupportActionBar().setSelectedNavigationItem(index);
  	}
}
