/*
 * Main screen with three action-bar tabs (callist, favorites, recent calls) whose positions match
 * the three pages of a ViewPager, plus a footer of add, search and dialer buttons that can slide
 * away. onCreate sets up state, views, the data receiver and tabs in that order, then handles
 * intent extras; onNewIntent repeats this for later intents. A local broadcast receiver listens
 * for data updates from onCreate until onDestroy, and onResume refreshes all three lists each
 * time. The options menu opens other screens and starts autocall sessions.
 */
package com.lannevan.callmanager.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.analytics.ReminderAnalytics;
import com.lannevan.callmanager.autocall.AutocallQueue;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.database.CallStore;
import com.lannevan.callmanager.ftue.FtueManager;
import com.lannevan.callmanager.ftue.FtueTip;
import com.lannevan.callmanager.services.QuickActionsForegroundService;
import com.lannevan.callmanager.tips.TipManager;
import com.lannevan.callmanager.tutorial.TutorialScreenActivity;
import com.lannevan.callmanager.ui.components.GenericToastWithActionComponent;
import com.lannevan.callmanager.utilities.AppUtils;
import com.lannevan.callmanager.utilities.ComponentsRefresherUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.MessageFormat;

public class MainActivity extends AnalyticsActivity implements android.app.ActionBar.TabListener {
	/**
	 * Set true at init and on every resume. Choosing any menu item clears it, except settings,
	 * which sets it back.
	 */
	boolean refreshOnResume;
	boolean loading;
	boolean autoReminderPromptShown;
	
	private PagedViewAdapter pagerAdapter;
	GenericToastWithActionComponent toastWithAction;	
	
	ViewPager viewPager;
	private View footerLayout;

	private int footerHeight;
	boolean footerAnimating;
	/**
	 * Starts true, matching the footer at translation 0.
	 */
	private boolean footerShown;
	private View addReminderButton;
	private View searchButton;
	private View openDialerButton;
	
	android.app.ActionBar.Tab callistTab;
	private android.app.ActionBar.Tab favoritesTab;
	private android.app.ActionBar.Tab recentCallsTab;
	
	CallistListComponent callistList;
	AbstractListComponent favoritesList;
	private AbstractListComponent recentList;

	/**
	 * Created with the field, so it already exists when registerDataReceiver runs in onCreate.
	 */
	private BroadcastReceiver dataUpdateReceiver = new DataUpdateReceiver(this);

	// Slides the footer in, or out by its own height
	void animateFooter(boolean show) {
		// Repeated calls with the same value do nothing. The flag flips before the 200 ms
		// animation, so a reverse call mid-animation starts a new one-value animator that runs
		// from the footer's current translation. Hiding with footerHeight 150 moves the footer
		// down 150 px.
		if (show != footerShown) {
			footerShown = show;
			
			AnimatorSet animatorSet = new AnimatorSet();
			if (show) {
				animatorSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(footerLayout, "translationY", new float[] { 0.0F }) });
			} else {
				animatorSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(footerLayout, "translationY", new float[] { footerHeight }) });
			}
			
			animatorSet.setDuration(200L).start();
		}
	}

	private void setupTabs() {
		android.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_TABS);
		callistTab = actionBar.newTab().setText(R.string.main_tab_callist).setTabListener(this);
		favoritesTab = actionBar.newTab().setText(R.string.main_tab_favorites).setTabListener(this);
		recentCallsTab = actionBar.newTab().setText(R.string.main_tab_recentCalls).setTabListener(this);
		
		// Tags become part of the screen-view name in onTabSelected, for example
		// "mainScreen/tab/top10".
		callistTab.setTag("callist");
		favoritesTab.setTag("top10");
		recentCallsTab.setTag("recent");
		
		// Adding the first tab as selected calls onTabSelected, which uses viewPager and
		// toastWithAction, so this must run after initViews.
		actionBar.addTab(callistTab, true);
		actionBar.addTab(favoritesTab, false);
		actionBar.addTab(recentCallsTab, false);
	}
	
	final void hideToast() {
		toastWithAction.hide();
	}
	
	private void registerDataReceiver() {
		// The action string must match the one broadcast for data updates. The matching unregister
		// is in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				dataUpdateReceiver, 
				new IntentFilter("ComponentsRefresherUtil.ACTION_DATA_UPDATED"));		
	}
	
	private void unregisterDataReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dataUpdateReceiver);
	}
	
	private void initState() {
		footerShown = true;
		footerAnimating = false;
		refreshOnResume = true;
	}

	private void initViews() {
		toastWithAction = (GenericToastWithActionComponent) findViewById(R.id.main_toastWithActionComponent);
		viewPager = (ViewPager) findViewById(R.id.main_viewPager);
		footerLayout = findViewById(R.id.main_footerLayout);
		addReminderButton = findViewById(R.id.main_addReminderButton);
		searchButton = findViewById(R.id.main_searchButtonIV);
		openDialerButton = findViewById(R.id.main_openDialerButtonIV);
		
		// Runs after the button lookups above because it sets listeners on those buttons.
		setupClickListeners();
		
		// Measured before layout because getHeight is still zero in onCreate. This height is how
		// far animateFooter moves the footer to hide it.
		footerLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		footerHeight = footerLayout.getMeasuredHeight();

		callistList = new CallistListComponent(this);
		favoritesList = new FavoritesListComponent(this);
		recentList = new RecentListComponent(this);

		callistList.initListView(R.string.main_emptyList_callist);
		favoritesList.initListView(R.string.main_emptyList_generic);
		recentList.initListView(R.string.main_emptyList_generic);

		pagerAdapter = new PagedViewAdapter(this);
		// Page order must match tab positions 0, 1 and 2, because onTabSelected picks the page by
		// tab position.
		pagerAdapter.addPages(new View[] { 
				callistList.getRootView(), 
				favoritesList.getRootView(), 
				recentList.getRootView() 
		});
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
	}

	private void setupClickListeners() {
		addReminderButton.setOnClickListener(new AddToCallistClickListener(this));
		searchButton.setOnClickListener(new SearchAndCallClickListener(this));
		openDialerButton.setOnClickListener(new OpenDialerClickListener(this));
	}

	private void showFtue() {
		FtueManager.showFtueTip(this, new FtueTip(addReminderButton, 
				R.string.ftue_main_addToCallistButtonTitle, 
				R.string.ftue_main_addToCallistButtonInfo, 
				"ftueAddTOCallist"));
	}
	
	final void checkForPrompts() {
		TipManager.show(new MainTipListener(this));
	}

	private void handleIntentExtras() {
		handleSourceExtra();
		
		selectTabFromIntent();
		
		openScheduleReminderFromIntent();
	}
	
	private void handleSourceExtra() {
		int source = getIntent().getIntExtra("MainActivity.EXTRA_SOURCE", -1);
		// Only source 0 logs an event; other values are ignored.
		if (source != -1) {
			switch (source) {
			case 0:
				AnalyticsTracker.sendEvent(this, "auto reminder", "notification clicked");
				break;
			}
		}
	}

	private void selectTabFromIntent() {
		int tabToSelect = getIntent().getIntExtra("MainActivity.EXTRA_TAB_TO_SHOW", -1);
		if (tabToSelect != -1) {
			android.app.ActionBar.Tab tab = null;
			// Values other than 0, 1 or 2 leave tab null, and the current selection stays.
			switch (tabToSelect) {
			case 0:
				tab = callistTab;
				break;
			case 1:
				tab = favoritesTab;
				break;
			case 2:
				tab = recentCallsTab;
				break;
			}
			
			if (tab != null) {
				getSupportActionBar().setSelectedNavigationItem(tab.getPosition());
			}
		}
	}

	private void openScheduleReminderFromIntent() {
		String phoneNumber = getIntent().getStringExtra("MainActivity.EXTRA_OPEN_SCHEDULE_REMINDER_SCREEN_PHONE_NUMBER");
		// Nothing opens when the number is missing or empty. The reminder id is forwarded only
		// when present, since -1 is the default for an absent extra.
		if (!TextUtils.isEmpty(phoneNumber)) {
			Intent intent = new Intent(this, ScheduleReminderActivity.class);
			intent.putExtra("ScheduleReminderActivity.EXTRA_PHONE_NUMBER", phoneNumber);
			
			long scheduledReminderId = getIntent().getLongExtra("MainActivity.EXTRA_OPEN_SCHEDULE_REMINDER_SCREEN_REMINDER_ID", -1);
			if (scheduledReminderId != -1) {
				intent.putExtra("ScheduleReminderActivity.EXTRA_SCHEDULED_REMINDER_ID", scheduledReminderId);
			}
			
			startActivity(intent);
		}
	}

	@Override
	public void onTabSelected(android.app.ActionBar.Tab tab, android.app.FragmentTransaction fragmentTransaction) {
		AnalyticsTracker.sendScreenView(this, MessageFormat.format("mainScreen/tab/{0}", tab.getTag()));
		hideToast();
		
		// Pages were added in tab order, so the tab position is also the page index.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(android.app.ActionBar.Tab tab, android.app.FragmentTransaction fragmentTransaction) { }

	@Override
	public void onTabReselected(android.app.ActionBar.Tab tab, android.app.FragmentTransaction fragmentTransaction) { }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// For request code 999, reads the number from the first row of the returned contact
			// data and opens the schedule screen for it. Nothing opens when there is no row or the
			// number is empty.
			if (requestCode == 999) {
				// Get phone number of contact
				Uri contactUri = data.getData();
		        Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
		        if (cursor != null) {
		        	if (cursor.moveToNext()) {
                        int phoneColumnIndex = cursor.getColumnIndex(Phone.NUMBER);
                        String phoneNumber = cursor.getString(phoneColumnIndex);
                        
                        if (!TextUtils.isEmpty(phoneNumber)) {
	        				Intent intent = new Intent(this, ScheduleReminderActivity.class);
	        				intent.putExtra("ScheduleReminderActivity.EXTRA_PHONE_NUMBER", phoneNumber);
	        				startActivity(intent);	        				
                        }
	        		}
		        	
	        		// Closed whether or not a row was found.
	        		cursor.close();
		        }
			}
		}	
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// The welcome screen opens on top, but setup below still runs, so the main screen is ready
		// underneath it.
		if (CallStore.getInstance().isFirstRun() && !WelcomeScreenActivity.isWelcomeScreenShown()) {
			startActivity(new Intent(this, WelcomeScreenActivity.class));
			overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
		}
		
		ReminderAnalytics.logDaysUsingApp(this);

		initState();
		initViews();
		registerDataReceiver();
		CallStore.getInstance().startBackgroundRefresh();
		setupTabs();
		showFtue();
		QuickActionsForegroundService.showFirstItemNotification(this);

		// Runs last because it may select a tab, which needs setupTabs to have run.
		handleIntentExtras();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_menu, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		unregisterDataReceiver();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in the handlers would still return the first intent and its
		// old extras.
		setIntent(intent);
		handleIntentExtras();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		
		// Cleared for every item, then set again only for settings.
		refreshOnResume = false;
		switch (item.getItemId()) {
		case R.id.action_chooseConfig:
			Intent intent = new Intent(this, ChooseConfigActivity.class);
			intent.putExtra("ChooseConfigActivity.EXTRA_IS_FIRST_TIME_SETUP", false);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
			AnalyticsTracker.sendEvent(this, "main screen", "action bar - choose config clicked");
			break;
		case R.id.action_share:
			String shareUrl = AppUtils.buildPlayStoreUrl(this, "MainScreenShare", "");
			String shareBody = MessageFormat.format(
					getString(R.string.common_share_text_template), shareUrl);
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.common_share_subject));
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			shareIntent.setType("text/plain");
			// The text/plain send goes through a chooser, so the user picks the target app each
			// time.
			startActivity(Intent.createChooser(shareIntent, 
					getString(R.string.common_shareDialogTitle))); 
			AnalyticsTracker.sendEvent(this, "main screen", 
					"action bar - share Callist clicked");
			break;
		case R.id.action_settings:
			refreshOnResume = true;
			startActivity(new Intent(this, AppSettingsActivity.class));
			break;
		case R.id.action_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.action_tutorial:
			startActivity(new Intent(this, TutorialScreenActivity.class));
			break;
		case R.id.action_about:
			startActivity(new Intent(this, AboutDialog.class));
			break;
		case R.id.action_autocall:
			// A new autocall session over the callist's numbers, in callist order.
			AutocallQueue.getInstance().startSession(ScheduledReminder.getReminders(300, false, -1));
			startActivity(new Intent(this, AutocallActivity.class));
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}

	@Override
	protected void onPause() {
		hideToast();
		// The toast is hidden and ComponentsRefresherUtil paused before the superclass pause.
		ComponentsRefresherUtil.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// All three list adapters are refreshed on every resume.
		callistList.refreshAdapter();
		favoritesList.refreshAdapter();
		recentList.refreshAdapter();
		refreshOnResume = true;
		super.onResume();
	}
}
