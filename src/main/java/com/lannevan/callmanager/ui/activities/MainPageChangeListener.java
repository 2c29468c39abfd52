package com.lannevan.callmanager.ui.activities;

import android.support.v4.view.cb;

class MainPageChangeListener extends cb{
	
	final MainActivity activity;
	
	MainPageChangeListener(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
  	public void a(final int index) 
  	{
          	activity.getPager().a(index);
  	}
}
