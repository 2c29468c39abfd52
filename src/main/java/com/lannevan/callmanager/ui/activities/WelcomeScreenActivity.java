/*
 * First-run welcome screen. onCreate records in the preference store that the screen was shown,
 * and isWelcomeScreenShown reads that flag back, returning false until it is set. onCreate then
 * starts an intro that hides the logo icon, the logo text and the start button, and posts a
 * WelcomeAnimationRunnable on the main handler after 600 ms. openTutorial opens the tutorial
 * flagged as first time, finishes this screen and slides the tutorial in.
 */
package com.lannevan.callmanager.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.lannevan.callist.R;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.tutorial.TutorialScreenActivity;

public class WelcomeScreenActivity extends BaseActivity {

	public static boolean isWelcomeScreenShown() {
		PreferenceStore prefStore = PreferenceStore.getInstance();
		return prefStore.getBoolean("globalPrefs", "prefWasWelcomeScreenShown", false);
	}

	private void startIntroAnimation() {
		/*find the logo elements*/
		View logoIconView = findViewById(R.id.welcomeScreen_logoIV);
		TextView logoTextView = (TextView) findViewById(R.id.welcomeScreen_logoTextTV);

		/*find the start button*/
		View startButton = findViewById(R.id.welcomeScreen_startButton);

		// All three views start fully transparent, and the delayed runnable receives the same
		// three views.
		ViewHelper.setAlpha(logoIconView, 0);
		ViewHelper.setAlpha(logoTextView, 0);
		ViewHelper.setAlpha(startButton, 0);

		/*set a start button click listener*/
		startButton.setOnClickListener(new WelcomeContinueClickListener(this));

		/*start the animation*/
		MainApplication.mainHandler.postDelayed(new WelcomeAnimationRunnable(this, logoIconView, logoTextView, startButton), 600);
	}

	final void openTutorial() {
		Intent intent = new Intent(this, TutorialScreenActivity.class);
		intent.putExtra("TutorialScreenActivity.EXTRA_IS_FIRST_TIME", true);
		startActivity(intent);
		finish();

		/*animate to tutorial*/
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onBackPressed() {
		// Back moves on to the tutorial instead of just closing this screen.
		openTutorial();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_screen);

		/*remember that the welcome screen was shown*/
		PreferenceStore prefStore = PreferenceStore.getInstance();
		// The flag is written before the animation starts, so it stays set even if the user leaves
		// during the intro.
		prefStore.putBoolean("globalPrefs", "prefWasWelcomeScreenShown", true);

		startIntroAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
