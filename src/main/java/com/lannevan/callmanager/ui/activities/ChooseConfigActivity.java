/*
 * Shows a setup screen where popups and reminders are switched on or off, and runs a staged
 * entrance and exit. onCreate looks up the views and reads the current settings, wires the done
 * button, then scales the title in near mid-screen. The later stages (showChangeMindDelayed,
 * showButtons, hideAll, animateFinishTextIn) are package-visible, and each starts its own
 * animations. Item animations are staggered by posting runnables to the shared main handler, each
 * delayed by its index times 200 ms.
 */
package com.lannevan.callmanager.ui.activities;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.lannevan.callist.R;
import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.ui.components.ChooseConfigButtonComponent;
import com.lannevan.callmanager.utilities.AppUtils;
import com.lannevan.callmanager.utilities.ViewUtils;

public class ChooseConfigActivity extends BaseActivity {
	boolean isFirstTimeSetup;
	String configStatus;

	TextView titleView;
	View changeMindView;
	private TextView finishView;
	ChooseConfigButtonComponent popupsButton;
	ChooseConfigButtonComponent remindersButton;
	private View doneButton;
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.chooseConfig_titleTV);
		changeMindView = findViewById(R.id.chooseConfig_changeMindTV);
		finishView = (TextView) findViewById(R.id.chooseConfig_finishTV);
		popupsButton = (ChooseConfigButtonComponent) findViewById(R.id.chooseConfig_popupsButton);
		remindersButton = (ChooseConfigButtonComponent) findViewById(R.id.chooseConfig_remindersButton);
		doneButton = findViewById(R.id.chooseConfig_doneButton);
		
		// The extra defaults to false. Without it, the title and finish texts from the layout are
		// kept and configStatus becomes "config set".
		isFirstTimeSetup = getIntent().getBooleanExtra("ChooseConfigActivity.EXTRA_IS_FIRST_TIME_SETUP", false);
		if (isFirstTimeSetup) {
			configStatus = "first time config set";
			titleView.setText(getString(R.string.chooseConfig_title_firstTime));
			finishView.setText(getString(R.string.chooseConfig_finishText_firstTime));
		} else {
			configStatus = "config set";
		}
		
		// Popups count as enabled when either popup setting is on. For example, missed-call off
		// and can't-reach on still selects the popups button.
		boolean popupMissedCall = AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_POPUP_MISSED_CALL);
		boolean popupCantReach = AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_POPUP_CANT_REACH);
		boolean popupsEnabled = popupMissedCall || popupCantReach;
		popupsButton.setSelectedState(popupsEnabled, false);
		
		// Reminders follow the same either-or rule over the two auto-add settings.
		boolean autoAddMissedCall = AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL);
		boolean autoAddFailing = AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH);
		boolean remindersEnabled = autoAddMissedCall || autoAddFailing;
		remindersButton.setSelectedState(remindersEnabled, false);
	}
	
	private void animateItem(boolean appear, View view, int index) {
		animateItem(appear, view, index, null);
	}
	
	// Each item is animated 200ms after the previous one
	private void animateItem(boolean appear, View view, int index, AnimatorEndListener listener) {
		// Each delay is measured from this call, so items posted in one batch share the same
		// start. Index 4 runs 800 ms after index 0.
		MainApplication.mainHandler.postDelayed(new FlipViewRunnable(this, view, index, appear, listener), (index * 200));
	}

	private void setupListeners() {
		doneButton.setOnClickListener(new ChooseConfigSaveListener(this));
	}

	@SuppressLint("NewApi")
	private void animateTitleIn() {
		// Everything except the title starts invisible, so only the title shows during the
		// entrance and the later stages have something to reveal.
		changeMindView.setVisibility(View.INVISIBLE);
		finishView.setVisibility(View.INVISIBLE);
		remindersButton.setVisibility(View.INVISIBLE);
		popupsButton.setVisibility(View.INVISIBLE);
		doneButton.setVisibility(View.INVISIBLE);
	
		int screenHeight;
		// Display.getSize exists from API 13 on. Older devices fall back to the older getHeight.
		if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB_MR2)) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenHeight = size.y;			
		} else {
			Display display = getWindowManager().getDefaultDisplay(); 
			screenHeight = display.getHeight();
		}
	
		// Measured with UNSPECIFIED specs because layout has not happened yet in onCreate, so
		// getHeight would still be zero.
		titleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Places the title so its bottom sits 10 dp above the screen middle. With a 1920 px
		// screen, a 100 px title and 10 dp at 30 px, the offset is 960 - 100 - 30 = 830.
		int titleTargetY = (int) ((screenHeight / 2) - titleView.getMeasuredHeight() - ViewUtils.dpToPx(this, 10.0F));
	
		ViewHelper.setTranslationY(titleView, titleTargetY);
	
		AnimatorSet scaleOutAndInSet = new AnimatorSet();
		// The scale rises from nothing, overshoots to 1.2, dips to 0.92 and settles at 1 over one
		// second.
		float[] scaleValues = new float[] { 0, 1.2f, 0.92f, 1 };
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(titleView, "scaleX", scaleValues);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(titleView, "scaleY", scaleValues);
	
		scaleOutAndInSet.playTogether(scaleXAnim, scaleYAnim);
		scaleOutAndInSet.setInterpolator(new AccelerateDecelerateInterpolator());
		scaleOutAndInSet.addListener(new ChooseConfigSlideUpListener(this));
		scaleOutAndInSet.setDuration(1000L).start();
	}
	
	final void showChangeMindDelayed() {
		// The runnable runs 800 ms later on the shared main handler.
		MainApplication.mainHandler.postDelayed(new SlideUpViewRunnable(this), 800L);
	}
	
	final void showButtons() {
		animateItem(true, popupsButton, 0);
		animateItem(true, remindersButton, 1);
		animateItem(true, doneButton, 2);
	}
	
	final void hideAll() {
		// Exit runs top to bottom, from the title at 0 ms to the change-mind view at 800 ms. Only
		// that last item carries the end listener.
		animateItem(false, titleView, 0);
		animateItem(false, popupsButton, 1);
		animateItem(false, remindersButton, 2);
		animateItem(false, doneButton, 3);
		animateItem(false, changeMindView, 4, new ChooseConfigEndListener(this));
	}

	final void animateFinishTextIn() {
		// Made visible first because animateTitleIn left it invisible. It then grows with the same
		// overshoot curve as the title.
		finishView.setVisibility(View.VISIBLE);
		
		AnimatorSet scaleOutAndInSet = new AnimatorSet();
		float[] scaleValues = new float[] { 0, 1.2f, 0.92f, 1 };
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(finishView, "scaleX", scaleValues);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(finishView, "scaleY", scaleValues);

		scaleOutAndInSet.playTogether(scaleXAnim, scaleYAnim);
		scaleOutAndInSet.setInterpolator(new AccelerateDecelerateInterpolator());
		scaleOutAndInSet.addListener(new FinishAfterDelayListener(this));
		scaleOutAndInSet.setDuration(1000L).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_config);
		initViews();
		setupListeners();
		animateTitleIn();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
