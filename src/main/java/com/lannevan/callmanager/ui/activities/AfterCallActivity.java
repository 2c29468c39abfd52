package com.lannevan.callmanager.ui.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.ftue.FtueManager;
import com.lannevan.callmanager.ftue.FtueTip;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.reminders.IndividualReminderNotificationReceiver;
import com.lannevan.callmanager.ui.components.IconAndTextButton;
import com.lannevan.callmanager.ui.components.MiniReminderItemsHolderComponent;
import com.lannevan.callmanager.utilities.AlarmScheduler;
import com.lannevan.callmanager.utilities.AppUtils;
import com.lannevan.callmanager.utilities.ComponentsRefresherUtil;
import com.lannevan.callmanager.utilities.ContactPhotoUtils;
import com.lannevan.callmanager.utilities.Logger;
import com.lannevan.callmanager.utilities.NotificationHelper;
import com.lannevan.callmanager.utilities.RequestCodeGenerator;
import com.lannevan.callmanager.utilities.ToastUtils;
import com.lannevan.callmanager.utilities.ViewUtils;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Popup shown after a missed, unreached or short call, or for an individual reminder. The action
 * area has three states: CONTACT_ACTIONS is the main one, and the other two swap their own views
 * in place of the main actions.
 */
public class AfterCallActivity extends TimedPopupActivity {
	ContactInfo contact;
	String phoneNumber;
	int popupType;	// 0 missed call, 1 could not reach, 2 short call, 3 individual reminder
	
	ScheduledReminder reminder;
	View contactActionsLayout;
	View callSomeoneElseButton;
	View cancelActionButton;
	
	private View snoozeActionsLayout;
	private MiniReminderItemsHolderComponent miniReminderItemsComponent;
	private AfterCallActionType currentState;
	private boolean useAnimations;
	private int timesViewed;
	
	private IconAndTextButton remindMeButton;
	private View remindMeAutoBadge;
	
	/**
	 * Creates the reminder, sets a broadcast alarm for it, shows a toast with the alarm time and
	 * closes the popup. timeFromNow is relative: 300000 ms sets the alarm five minutes after the
	 * current time.
	 */
	final void scheduleReminder(long contactId, String phoneNumber,
			long timeFromNow) {
		// create the reminder and move it to the top
		ScheduledReminder reminder = new ScheduledReminder(contactId, phoneNumber);
		reminder.moveToTop(true, 100);
		// The receiver gets the id the reminder reports after moveToTop, not the contactId
		// argument.
		long newReminderId = reminder.getId();
		
		// Each alarm gets a fresh request code. With flags 0, getBroadcast on an equal intent and
		// the same code would return the existing PendingIntent with its old reminderId extra, so
		// earlier alarms would be replaced.
		int alarmId = RequestCodeGenerator.nextUniqueRequestCode();
		if (Logger.isLoggable(1024))
			Logger.logDebug("alarmId:"+alarmId+" , snoozeTime:" + timeFromNow);
		

		// create a PendingIntent that we'll return to the alarm manager
		Intent intent = new Intent(this, IndividualReminderNotificationReceiver.class);
		// pass the id of the reminder
		intent.putExtra("reminderId", newReminderId);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, intent, 0);
		// this is in absolute time
		long alarmTime = System.currentTimeMillis() + timeFromNow; 
		AlarmScheduler.setAlarm(alarmTime, pendingIntent);
		
		// show a message for reminder
		String timeString = (String) DateFormat.format(AppUtils.getTimeFormat(), alarmTime);
		String message = MessageFormat.format(
				getString(R.string.toast_reminder_willRemind), timeString);
		ToastUtils.showToast(this, message);
		
		finishWithFade();
	}
	
	/**
	 * Does nothing if the state is unchanged. The old state is kept because hideStateViews needs
	 * it to know which view to remove when going back to CONTACT_ACTIONS.
	 */
	void setState(AfterCallActionType newState) {
		
		if (newState != currentState) {
			// remember old state
			AfterCallActionType oldState = currentState;
			
			// set new state
			currentState = newState;
			
			switch (currentState) {
			case CONTACT_ACTIONS:
				hideStateViews(oldState);
				break;
			case SNOOZE_ACTIONS:
				showStateViews(currentState);
				break;
			case CALL_SOMEONE_ELSE:
				showStateViews(currentState);
				break;
			}
		}
	}
	
	/**
	 * Sets up the popup views and actions for the current contact and popup type.
	 * 
	 * @param resetActionViews Whether to reset the action views and the remind-me button first.
	 */
	private void setUpViews(boolean resetActionViews) {
		// get both layout objects and views
		ImageView contactPhotoIV = (ImageView) findViewById(R.id.afterCall_contactIV);
		TextView titleTV = (TextView) findViewById(R.id.afterCall_titleTV);
		View notePointerIV = findViewById(R.id.afterCall_notePointerIV);
		TextView noteTV = (TextView) findViewById(R.id.afterCall_noteTV);
		TextView hourTV = (TextView) findViewById(R.id.afterCall_hourTV);
		View snoozeButton = findViewById(R.id.afterCall_snoozeButton);
		View callBackButton = findViewById(R.id.afterCall_callBackButton);
		View sendMessageButton = findViewById(R.id.afterCall_messageButton);
		View openAppButton = findViewById(R.id.bottomPopup_openAppButton);
		
		View snooze5minButton = findViewById(R.id.afterCall_snooze_5minButton);
		View snooze1hourButton = findViewById(R.id.afterCall_snooze_1hourButton);

		// setup the mini reminder items component
		notePointerIV.setVisibility(View.GONE);
		noteTV.setVisibility(View.GONE);
		miniReminderItemsComponent.showWithPhoneNumbers(true, false, "", phoneNumber);
		miniReminderItemsComponent.setActivityToFinishOnAction(this);
		miniReminderItemsComponent.hideOpenAppButton();
		miniReminderItemsComponent.setVisibility(View.GONE);
		
        // Reset runs only on a new intent, when the views may still be showing the previous
        // popup's state.
        if (resetActionViews) {
            prepareSnoozeActions();
		}
        snoozeActionsLayout.setVisibility(View.GONE);
		
		// stop timeout until we figure out what to do
		stopTimeout();
		
		// Placeholder only. Every accepted popupType sets it, and the default case returns before
		// it is used.
		int titleResId = 0;
		
		// adapt views to contact information
		String displayName = contact.getDisplayName();

		// check if the reminder was auto added, so we can show a badge
		boolean isAutoAdd = getIntent().getBooleanExtra("extraIsAutoAdd", false);
		
		switch(popupType) {
		// Types 0 and 3 do not start a timeout, so after stopTimeout above they stay until the
		// user acts. Types 1 and 2 start one.
		case 0:
			titleResId = R.string.aftercall_title_missedCall;
			break;
		case 1:
			titleResId = R.string.aftercall_title_couldNotReach;
			// start timeout timer
			startTimeout();
			break;
		case 2:
			titleResId = R.string.aftercall_title_shortCall;
			// start timeout timer
			startTimeout();
			break;
		case 3:
			titleResId = R.string.individualReminder_notification_titleTemplate;
			break;
		
		// An unknown popupType closes the popup before any listener is attached.
		default:
			finish();
			return;
		}

		// setup views
		titleTV.setText(MessageFormat.format(getString(titleResId), displayName));
		long currentTime = System.currentTimeMillis();
		hourTV.setText((String) DateFormat.format(AppUtils.getTimeFormat(), currentTime));
		
		if (!contact.hasContact())
            contactPhotoIV.setImageResource(R.drawable.add_contact_blue);
        else {
            long contactId = contact.getContactId();
            ContactPhotoUtils.setContactPhoto(this, contactId, contactPhotoIV);
        }
		
		// With no reminder the button keeps its existing text. The note views stay hidden unless
		// the reminder has a non-empty note.
		if (reminder != null) {
			// if we have a reminder use it to set the reminder text and note icon if required
			
			// set reminder title to edit reminder since there is an existing reminder
			remindMeButton.setText(getString(R.string.aftercall_snoozeActions_editReminder));
			
			if (!TextUtils.isEmpty(reminder.getNote())) {
				// set the reminder note
				noteTV.setText(reminder.getNote());
				// show the reminder note object only if we have a reminder and it has a note in it
				notePointerIV.setVisibility(View.VISIBLE);
				noteTV.setVisibility(View.VISIBLE);
			}
		}

		
		// setup actions
		// main actions
		contactPhotoIV.setOnClickListener(new AfterCallContactClickListener(this));
		snoozeButton.setOnClickListener(new SnoozeMenuClickListener(this));
		callBackButton.setOnClickListener(new AfterCallCallClickListener(this));
		sendMessageButton.setOnClickListener(new SendMessageClickListener(this));
		callSomeoneElseButton.setOnClickListener(new CallSomeoneElseClickListener(this));
		cancelActionButton.setOnClickListener(new AfterCallContactActionsListener(this));
		
		// mini reminder items alternative view
		openAppButton.setOnClickListener(new AfterCallOpenAppListener(this));
		snooze5minButton.setOnClickListener(new AfterCallSnoozeListener(this));
		snooze1hourButton.setOnClickListener(new SnoozeOneHourClickListener(this));
		
		setupRemindMeButton(contact.getContactId());
		
		// The badge is only ever made visible here. prepareSnoozeActions hides it again when a new
		// intent arrives.
		if (isAutoAdd) {
			// make the badge visible
			remindMeAutoBadge.setVisibility(View.VISIBLE);
			AnalyticsTracker.sendEvent(this, "after call popup", "reminder auto added");
		}
		
		
		// check if a particular snooze action is required (for example, directly from within a reminder notification)
		boolean showSnoozeImmediately = getIntent().getBooleanExtra("extraShowSnoozeImmediately", false);
		// readIntentExtras has just reset the state to CONTACT_ACTIONS, so this always causes a
		// transition. It runs after the listeners are attached.
		if (showSnoozeImmediately) {
			setState(AfterCallActionType.SNOOZE_ACTIONS);
			AnalyticsTracker.sendEvent(this, "after call popup", "snooze - showing snooze immediately");
		}
		
		// remove the notification if the originating intent issued one and requested removal
		int notificationToRemove = getIntent().getIntExtra("extraNotificationToCancel", -1);
		// -1 is the default for a missing extra, so only ids of 0 and above are cancelled.
		if (notificationToRemove > -1)
			NotificationHelper.cancelNotification(this, notificationToRemove);
	}

	private void setupRemindMeButton(long contactId) {
		remindMeButton.setOnClickListener(new SnoozeRemindMeClickListener(this));
	}
	
	/**
	 * Leaves a secondary state. CALL_SOMEONE_ELSE owns the mini reminder component, and any other
	 * state owns the snooze layout. The animated path rotates that view and the cancel button from
	 * 0 to -90 degrees over 200 ms. The listener receives the view that was rotated out.
	 */
	private void hideStateViews(AfterCallActionType actionType) {
		View currentView = actionType == AfterCallActionType.CALL_SOMEONE_ELSE ?
				miniReminderItemsComponent : snoozeActionsLayout;
						
		if (useAnimations) {
			AnimatorSet flipVerticalAnimatorSet = new AnimatorSet();
			// rotate out
			ObjectAnimator move1 = ObjectAnimator.ofFloat(currentView, "rotationX", 0, -90);
			ObjectAnimator move2 = ObjectAnimator.ofFloat(cancelActionButton, "rotationX", 0, -90);
			flipVerticalAnimatorSet.playTogether(move1, move2);
			flipVerticalAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
			flipVerticalAnimatorSet.addListener(new FlipToMainListener(this, currentView));
			flipVerticalAnimatorSet.setDuration(200L).start();
		}
		else {
			// directly change visibility
			contactActionsLayout.setVisibility(View.VISIBLE);
			callSomeoneElseButton.setVisibility(View.VISIBLE);
			currentView.setVisibility(View.GONE);
			cancelActionButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Mirror of hideStateViews. Here the main actions and the call-someone-else button rotate from
	 * 0 to 90 degrees, and the listener receives the view to bring in.
	 */
	private void showStateViews(AfterCallActionType actionType) {
		View currentView = actionType == AfterCallActionType.CALL_SOMEONE_ELSE ?
				miniReminderItemsComponent : snoozeActionsLayout;
								
		if (useAnimations) {
			AnimatorSet flipVerticalAnimatorSet = new AnimatorSet();
			// rotate out
			ObjectAnimator move1 = ObjectAnimator.ofFloat(contactActionsLayout, "rotationX", 0, 90);
			ObjectAnimator move2 = ObjectAnimator.ofFloat(callSomeoneElseButton, "rotationX", 0, 90);
			flipVerticalAnimatorSet.playTogether(move1, move2);
			flipVerticalAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
			flipVerticalAnimatorSet.addListener(new FlipToOptionsListener(this, currentView));
			flipVerticalAnimatorSet.setDuration(200L).start();
		}
		else {
			// directly change visibility
			contactActionsLayout.setVisibility(View.GONE);
			callSomeoneElseButton.setVisibility(View.GONE);
			currentView.setVisibility(View.VISIBLE);
			cancelActionButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Read parameters set in the new intent which created this activity
	 */
	private void readIntentExtras() {
		// The state is reset first so a popup reused through onNewIntent starts from the main
		// actions.
		currentState = AfterCallActionType.CONTACT_ACTIONS;
		
		// read extras
		popupType = getIntent().getIntExtra("extraType", 0);
		
		String phoneNumberExtra = getIntent().getStringExtra("extraPhoneNumber");
		
		if (TextUtils.isEmpty(phoneNumberExtra)) {
			finishWithFade();
		}
		else {
			// Trimmed so surrounding whitespace does not reach the contact lookup.
			phoneNumber = phoneNumberExtra.trim();
			
			// get contact
			contact = new ContactInfo(phoneNumber, true);
			
			// check for scheduled reminder
			reminder = null;
			// An explicit reminder id of 0 or above wins. Otherwise the next reminder is looked up
			// by contact id and phone number.
			long reminderId = getIntent().getLongExtra("extraReminderId", -1);
			if (reminderId > -1) {
				reminder = new ScheduledReminder(reminderId);
			}
			else {
				reminder = ScheduledReminder.findNextReminder(
						contact.getContactId(), contact.getPhoneNumber(), 200);
			}
		}
	}
	
	/**
	 * Must run after setContentView and before setUpViews, which uses every field set
	 * here.
	 */
	private void findViews() {
		contactActionsLayout = findViewById(R.id.afterCall_contactActionsLayout);
		miniReminderItemsComponent = (MiniReminderItemsHolderComponent)
				findViewById(R.id.afterCall_miniReminderItemsComponent);
		
		snoozeActionsLayout = findViewById(R.id.afterCall_snoozeActionsLayout);
		callSomeoneElseButton = findViewById(R.id.afterCall_callSomeoneElseButton);
		cancelActionButton = findViewById(R.id.afterCall_cancelCurrentActionUIButton);
		
		remindMeButton = (IconAndTextButton) findViewById(R.id.afterCall_snooze_remindMe);
		remindMeAutoBadge = findViewById(R.id.afterCall_snooze_remindMeAutoBadge);
	}
	
	/**
	 * Resets the action views to the contact actions state and the remind-me
	 * button to its initial presentation
	 */
	private void prepareSnoozeActions() {
		// Both branches end with the same visibility: main actions and the call-someone-else
		// button shown, and the mini reminders, snooze layout and cancel button hidden.
		if (useAnimations) {
            ViewUtils.setViewVisible(contactActionsLayout, true);
			ViewUtils.setViewVisible(callSomeoneElseButton, true);
			ViewUtils.setViewVisible(miniReminderItemsComponent, false);
			ViewUtils.setViewVisible(snoozeActionsLayout, false);
			ViewUtils.setViewVisible(cancelActionButton, false);
			ViewHelper.setRotationX(contactActionsLayout, 0);
			ViewHelper.setRotationX(callSomeoneElseButton, 0);
		}
		else {
			// directly change visibility
			contactActionsLayout.setVisibility(View.VISIBLE);
			callSomeoneElseButton.setVisibility(View.VISIBLE);
			miniReminderItemsComponent.setVisibility(View.GONE);
			snoozeActionsLayout.setVisibility(View.GONE);
			cancelActionButton.setVisibility(View.GONE);
		}

		// set reminders auto labels view visibility to hidden since it'll only be
		// shown later on if the reminder was auto added for this contact
		remindMeAutoBadge.setVisibility(View.GONE);

		// reset reminder buttons presentation from potential previous initializations
		remindMeButton.setText(getString(R.string.aftercall_snoozeActions_remindMe));
		remindMeButton.setImageResource(R.drawable.icon_action_reminder_medium);
		ViewHelper.setAlpha(remindMeButton, 1.0f);
	}
	
	/**
	 * Shows the FTUE tips to the current visitor.
	 */
	final void showFtueTips() {
		// check for tips to show
		View afterCallPopupLayout = findViewById(R.id.afterCall_mainLayout);
		
		// show intro tip
		FtueTip popupTip = new FtueTip(
                afterCallPopupLayout,
				R.string.ftue_afterCallPopup_popupTitle,
				R.string.ftue_afterCallPopup_popupInfo,
				"ftueAfterCallPopupIntro");
		
		// The snooze and chat tips are shown as a sequence only when the intro tip was not shown.
		boolean tipShown = FtueManager.showFtueTip(this, popupTip);
		if (!tipShown) {
			// show snooze tip
			View snoozeActionButton = findViewById(R.id.afterCall_snoozeButton);
			View chatButton = findViewById(R.id.afterCall_messageButton);
			
			FtueTip snoozeTip = new FtueTip(
					snoozeActionButton,
					R.string.ftue_afterCallPopup_snoozeTitle,
					R.string.ftue_afterCallPopup_snoozeInfo,
					"ftueAfterCallPopupSnooze");
			
			FtueTip chatTip = new FtueTip(
					chatButton,
					R.string.ftue_afterCallPopup_predefinedMessagesTitle,
					R.string.ftue_afterCallPopup_predefinedMessagesInfo,
					"ftueAfterCallPopupPredefindMessages");

			ArrayList<FtueTip> tipsToShow = new ArrayList<FtueTip>();
			tipsToShow.add(snoozeTip);
			tipsToShow.add(chatTip);
			
			FtueManager.showFtueTipSequence(this, tipsToShow);
		}		
	}

    @Override
	protected String getScreenName() {
		String displayName = "";
		
		// set analytics name
		switch(popupType) {
		case 0:
			displayName = "popup - missed call";
			break;
		case 1:
			displayName = "popup - could not reach";
			break;
		case 2:
			displayName = "popup - short call";
			break;
		case 3:
			displayName = "popup - individual reminders";
			break;
		}
		
		return displayName;
	}
	
    @Override
	protected void dismiss(String text, boolean userInitiated) {
		// read how many times the popup was dismissed by the user
		PreferenceStore preferenceStore = PreferenceStore.getInstance();
		// Only used by the call popup types below.
		int numDismisses = preferenceStore.getInt("userPrefs", 
				"AfterCallActivity.PREF_NUM_DISMISSED_BY_USER");
		preferenceStore.putInt("userPrefs", "AfterCallActivity.PREF_NUM_DISMISSED_BY_USER", ++numDismisses);

        // only for the call related popup types
		if (popupType == 0 ||
				popupType == 1 ||
				popupType == 2) {
		
			// if we already saw the dialog, don't show it again
			boolean confirmationAllowed = PreferenceStore
					.getInstance()
					.getBoolean("userPrefs",
							"AfterCallActivity.PREF_KEEP_SHOWING_POPUPS_CONFIRMATION_DIALOG_ALLOWED", true);

			if (Logger.isLoggable(8)) {
				Logger.logDebug("keepShowingPopupsDilaogAllowed:" + confirmationAllowed + " , dismisses/viewed: " +
						numDismisses + "/" + timesViewed);
			}
		
			// Example: viewed 9 times with 5 dismissals opens the dialog. Viewed 9 times with 2
			// dismissals only sends an event. In both cases the flag is cleared, so this check
			// passes at most once while the flag stays false.
			if (confirmationAllowed && timesViewed >= 7) {
				if (numDismisses >= 4) {
					// ask whether to keep showing the popups
					Intent dialogIntent = new Intent(this, DialogHolderActivity.class);
					dialogIntent.putExtra("extraDialogType", 1);
					startActivity(dialogIntent);
				}
				else {
					AnalyticsTracker.sendEvent(this, "after call popup", "keep showing popups confirmation not needed");
				}

				// stop asking for confirmation for this user in the future
				PreferenceStore.getInstance().setBoolean("userPrefs",
						"AfterCallActivity.PREF_KEEP_SHOWING_POPUPS_CONFIRMATION_DIALOG_ALLOWED", false);
			}
		}		

		// send to superclass
		super.dismiss(text, userInitiated);
	}
	
    @Override
	protected String getAnalyticsCategory() {
		return "after call popup";
	}
	
    @Override
	public void onBackPressed() {
		// return to main state, or dismiss popup
		if (currentState != AfterCallActionType.CONTACT_ACTIONS) {
			setState(AfterCallActionType.CONTACT_ACTIONS);
		}
		else {
			super.onBackPressed();
		}
	}	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// explicitly disable the window animations
		getWindow().setWindowAnimations(0);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_call);
		
		// if we're in API level >= 11 we can use animations
		useAnimations = AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB);
		
		// Order matters: extras give the contact and reminder, findViews fills the fields, then
		// setup uses both. false because the views are fresh from the layout and need no reset.
		readIntentExtras();
		if (isFinishing())
			return;
		findViews();
		
		setUpViews(false);
		
		// read how many times the popup was viewed
		timesViewed = PreferenceStore.getInstance().getInt(
				"userPrefs", "AfterCallActivity.PREF_NUM_TIMES_VIEWED");
		PreferenceStore.getInstance().putInt("userPrefs", "AfterCallActivity.PREF_NUM_TIMES_VIEWED", timesViewed + 1);

		AnalyticsTracker.sendEventWithValue(this, "after call popup", "viewed", "", Long.valueOf(timesViewed));
		
		// animate the main layout in
		animateViewIn(R.id.afterCall_mainLayout, new AfterCallEntryAnimationListener(this));
	}
	
	@Override
	protected void onDestroy() {
		ComponentsRefresherUtil.refreshComponents();
		
		super.onDestroy();
	}
	
    @Override
	protected void onNewIntent(Intent intent) {
		// use the new intent from now on
		setIntent(intent);
		
		// read the new intent's extras
		readIntentExtras();
		
		// set up the views again, resetting the action views first
		setUpViews(true);
		
		AnalyticsTracker.sendScreenView(this, getScreenName());
		AnalyticsTracker.sendEvent(this, "after call popup", "viewed on new intent");
		

		super.onNewIntent(intent);
	}
}
