package com.lannevan.callmanager.ui.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.dialogs.Dialogs;
import com.lannevan.callmanager.ui.components.TimeOfDayData;
import com.lannevan.callmanager.ui.components.TimeSetterComponent;
import com.lannevan.callmanager.utilities.CalendarUtils;
import com.lannevan.callmanager.utilities.ContactPhotoUtils;
import com.lannevan.callmanager.utilities.ToastUtils;

import java.util.Calendar;

/**
 * Screen for creating or editing one scheduled reminder for a phone number. Leaving by back or Up
 * always saves it first.
 */
public class ScheduleReminderActivity extends AnalyticsActivity implements DatePickerDialog.OnDateSetListener {

	private static final String EXTRA_PHONE_NUMBER = "ScheduleReminderActivity.EXTRA_PHONE_NUMBER";
	private static final String EXTRA_SCHEDULED_REMINDER_ID = "ScheduleReminderActivity.EXTRA_SCHEDULED_REMINDER_ID";

	private static final int DIALOG_DELETE_REMINDER = 0;
	static final int DIALOG_SELECT_DATE = 1;
	private static final int DIALOG_ENABLE_AUTO_REMINDER = 2;

	private static final int MENU_ID_DELETE_ACTION = R.id.action_scheduleCall_delete;

	/**
	 * Reminder type values stored on the reminder. Any other value takes the default branch of
	 * applyReminderType, which shows the time text and the repeat row.
	 */
	static final int REMINDER_TYPE_NONE = -3;
	static final int TIME_OF_DAY_TYPE_SPECIFIC_TIME = -2;
	static final int REMINDER_TYPE_AUTO = -1;

	/**
	 * 7200000 ms is two hours. defaultReminderTime keeps the result between 9:00 and 22:00.
	 */
	private static final long REMINDER_DEFAULT_TIME_OFFSET_MS = 7200000L;
	private static final int DEFAULT_REMINDER_MIN_HOUR = 9;
	private static final int DEFAULT_REMINDER_MAX_HOUR = 22;

	private EditText mNoteText;
	private ImageView mContactImage;
	private TextView mContactName;
	private TextView mPhoneNumber;
	private TextView mDateText;
	private View mDateLayout;
	private View mTimeLayout;
	private TextView mTimeText;
	private View mRepeatLayout;
	private TimeSetterComponent mTimeSetter;
	private TextView mRepeatText;
	private View mRepeatSeparator;

	private ScheduledReminder mReminder;
	private ContactInfo mContact;
	private Calendar mReminderTime;
	private int mReminderType;
	private RepeatOption mRepeatOption;

//*************************************************************************************************************************************
//***********************************************   Initialization   ******************************************************************
//*************************************************************************************************************************************
// - should be executed in the following order:
//***********************************************   readIntentExtras   ******************************************************************
//***********************************************   setClickListeners   ******************************************************************
//***********************************************   populateViews   ******************************************************************

	private void readIntentExtras() {
		/*retrieve and validate input*/
		String phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
		// Nothing can be shown without a number. onCreate checks isFinishing and stops setup here.
		if (TextUtils.isEmpty(phoneNumber)) {
			finish();
			return;
		}

		/*create the ContactInfo object*/
		mContact = new ContactInfo(phoneNumber, false);

		/*inflate the ScheduleReminder object, if passed*/
		long existingReminderId = getIntent().getLongExtra(EXTRA_SCHEDULED_REMINDER_ID, -1);
		// -1 is the "no id" default, so an existing reminder is loaded only when an id was passed.
		if (existingReminderId != -1) {
			mReminder = new ScheduledReminder(existingReminderId);
		}

		// For an existing reminder only its millis are replaced below. For a new one the object is
		// replaced by defaultReminderTime.
		mReminderTime = Calendar.getInstance();

		/*set the reminder variables and defaults according to available data*/
		if (mReminder != null) {
			/*reminder time*/
			mReminderTime.setTimeInMillis(mReminder.getScheduledDate());

			/*reminder type*/
			mReminderType = mReminder.getReminderType();

			/*repeat option*/
			int repeatInDays = mReminder.getRepeatInDays();
			for (RepeatOption option : RepeatOption.values()) {
				if (repeatInDays == option.getRepeatDays()) {
					mRepeatOption = option;
					break;
				}
			}

			// A stored repeat count that matches no RepeatOption falls back to ONLY_ONCE, so
			// mRepeatOption is never null after this block.
			if (mRepeatOption == null) { //none of the repeat options matched
				mRepeatOption = RepeatOption.ONLY_ONCE;
			}
		} else {
			// A new reminder starts as an auto reminder at the default time, repeating only once.
			mReminderTime = defaultReminderTime();
			mReminderType = REMINDER_TYPE_AUTO;
			mRepeatOption = RepeatOption.ONLY_ONCE;
		}

		/*find the views*/
		mContactImage = (ImageView) findViewById(R.id.scheduleReminder_header_contactIV);
		mContactName = (TextView) findViewById(R.id.scheduleReminder_header_contactNameTV);
		mPhoneNumber = (TextView) findViewById(R.id.scheduleReminder_header_phoneNumberTV);
		mDateText = (TextView) findViewById(R.id.scheduleReminder_date_dateTV);
		mDateLayout = findViewById(R.id.scheduleReminder_date_mainLayout);
		mTimeLayout = findViewById(R.id.scheduleReminder_time_mainLayout);
		mTimeText = (TextView) findViewById(R.id.scheduleReminder_time_timeTV);
		mTimeSetter = (TimeSetterComponent) findViewById(R.id.scheduleReminder_time_timeSetter);
		mRepeatLayout = findViewById(R.id.scheduleReminder_repeat_mainLayout);
		mRepeatText = (TextView) findViewById(R.id.scheduleReminder_repeat_dateTV);
		mRepeatSeparator = findViewById(R.id.scheduleReminder_repeat_bottomSeparator);
		mNoteText = (EditText) findViewById(R.id.scheduleReminder_note_noteET);
	}

	/**
	 * Needs the views found in readIntentExtras, so it must run after it.
	 */
	private void setClickListeners() {
		/*date layout*/
		mDateLayout.setOnClickListener(new ReminderDateClickListener(this));

		/*time layout*/
		mTimeLayout.setOnClickListener(new ReminderTimeMenuClickListener(this));

		/*repeat layout*/
		mRepeatLayout.setOnClickListener(new ReminderRepeatClickListener(this));

		/*note edit text*/
		mNoteText.setOnTouchListener(new ReminderNoteTouchListener(this));
	}

	/**
	 * Needs mContact, mReminderTime, mReminderType and mRepeatOption, all set in readIntentExtras.
	 */
	private void populateViews() {
		/*contact image*/
		Bitmap contactImage = ContactPhotoUtils.loadContactPhotoOrDefault(this, mContact.getContactId(), R.drawable.contact_placeholder_blue);
		mContactImage.setImageBitmap(contactImage);

		// A number with no contact shows the number in the name slot and hides the second line.
		if (mContact.hasContact()) {
			/*contact name*/
			mContactName.setText(mContact.getDisplayName());

			/*phone number*/
			mPhoneNumber.setText(mContact.getPhoneNumber());
		} else { //the contact is not in the contacts list
			/*display the phone number instead of the name*/
			mContactName.setText(mContact.getPhoneNumber());

			/*hide the phone number*/
			mPhoneNumber.setVisibility(View.GONE);
		}

		/*date*/
		updateDateText();

		/*reminder type*/
		setReminderType(mReminderType);

		/*note*/
		InputFilter[] inputFilters = {new InputFilter.LengthFilter(140)};
		// Typed notes are capped at 140 characters.
		mNoteText.setFilters(inputFilters);

		/*set the other variables according to available data*/
		Calendar timeToSet = null;
		// Only specific-time reminders restore their stored time. All others get the default time,
		// so switching to specific time later starts from it.
		if (mReminder != null) {
			/*reminder time*/
			if (mReminder.getReminderType() == TIME_OF_DAY_TYPE_SPECIFIC_TIME) {
				timeToSet = mReminderTime;
			}

			/*note*/
			if (!TextUtils.isEmpty(mReminder.getNote())) {
				mNoteText.setText(mReminder.getNote());
			}
		}

		if (timeToSet == null) {
			timeToSet = defaultReminderTime();
		}

		/*set the timeSetter*/
		mTimeSetter.setCurrentTime(timeToSet.getTimeInMillis());

		/*RepeatOption*/
		showRepeatOption(mRepeatOption);
	}

	/**
	 * Applies the reminder type without asking to enable auto reminder.
	 */
	void setReminderType(int reminderType) {
		// Used during setup, where no dialog may pop up. An auto type with auto reminder off is
		// shown as "no reminder".
		applyReminderType(reminderType, false);
	}

	/**
	 * Makes the requested type visible on screen, and updates the member variables.
	 * @param reminderType
	 * @param showDialogNow whether to display a dialog asking for auto reminder to be enabled - in case reminderType is AUTO
	 * and auto reminder isn't enabled.
	 */
	void applyReminderType(int reminderType, boolean showDialogNow) {
		/*the two variables can be updated using this method*/
		boolean displayTimeSetter = false;
		boolean displayRepeat = true;

		// Time text and time setter are never visible together. The repeat row and its separator
		// always share one visibility.
		switch (reminderType) {
			case REMINDER_TYPE_AUTO:
				/*check whether auto reminder is enabled*/
				if (AppSettingsActivity.isAutoReminderEnabled()) {
					mTimeText.setText(getString(R.string.scheduleReminder_time_autoReminder));
				} else {
					if (showDialogNow) {
						/*ask the user to enable auto reminder*/
						showDialog(DIALOG_ENABLE_AUTO_REMINDER);
						// Leaves mReminderType and the view visibility unchanged while the dialog
						// is up.
						return; //return here. we don't want the data to be applied.
					} else {
						mTimeText.setText(getString(R.string.main_callist_noReminder));
						// On screen this looks like NONE, but mReminderType is still set to AUTO
						// below.
						displayRepeat = false;
					}
				}
				break;

			case TIME_OF_DAY_TYPE_SPECIFIC_TIME:
				displayTimeSetter = true;
				break;

			case REMINDER_TYPE_NONE:
				mTimeText.setText(getString(R.string.main_callist_noReminder));
				displayRepeat = false;
				break;

			default:
				break;
		}

		// Reached for every type except the dialog case above.
		mReminderType = reminderType;

		mTimeText.setVisibility(displayTimeSetter ? View.GONE : View.VISIBLE);
		mTimeSetter.setVisibility(displayTimeSetter ? View.VISIBLE : View.GONE);
		mRepeatLayout.setVisibility(displayRepeat ? View.VISIBLE : View.GONE);
		mRepeatSeparator.setVisibility(displayRepeat ? View.VISIBLE : View.GONE);
	}

	void showRepeatOption(RepeatOption repeatOption) {
		/*update the mRepeatOption variable*/
		mRepeatOption = repeatOption;

		/*update the text on screen*/
		int textRes = repeatOption.getLabelResId();
		mRepeatText.setText(getString(textRes));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_reminder);

		/*analytics*/
		AnalyticsTracker.sendScreenView(this, "ScheduleReminderActivity");
		AnalyticsTracker.sendEvent(this, "schedule reminder screen", "viewed");

		/*enable the app icon (acting as Up button)*/
		enableHomeButton();

		/*retrieve the passed extras and initialize the views which are filled according to them*/
		readIntentExtras();

		/*no valid phone number was passed - the activity is closing*/
		if (isFinishing()) {
			// True only when readIntentExtras rejected the number. The views are then neither
			// wired nor filled.
			return;
		}

		/*set click listeners*/
		setClickListeners();

		/*populate other views which depend on data retrieved from the intent*/
		populateViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.schedule_reminder_activity_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {
		case MENU_ID_DELETE_ACTION:
			// A reminder that was never saved is dropped: finish() does not go through
			// onBackPressed, so saveReminder is not called.
			if (mReminder == null) { //no reminder was set yet. we just close the activity
				finish();
			} else { //delete the reminder
				showDialog(DIALOG_DELETE_REMINDER);
			}
			break;

		case android.R.id.home: //the app icon which now acts as Up
			// Saved before navigating, so leaving by Up keeps the edits.
			saveReminder();

			/*go to parent activity*/
			NavUtils.navigateUpFromSameTask(this);
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;

		switch (id) {
			case DIALOG_DELETE_REMINDER:
				// Reached only when mReminder is non-null, because the delete action finishes
				// instead when it is null.
				result = Dialogs.createDeleteReminderDialog(this, mReminder, new ReminderCloseCallback(this));
				break;

			case DIALOG_SELECT_DATE:
				// Managed dialogs are built once per id, so the picker starts on the date that was
				// current when it was first shown.
				int year = mReminderTime.get(Calendar.YEAR);
				int month = mReminderTime.get(Calendar.MONTH);
				int day = mReminderTime.get(Calendar.DAY_OF_MONTH);
				result = new DatePickerDialog(this, this, year, month, day);
				break;

			case DIALOG_ENABLE_AUTO_REMINDER:
				AnalyticsTracker.sendEvent(this, "auto reminder", "enable auto reminder popup viewed");
				result = createAutoReminderDialog();
				break;
		}

		return result;
	}

	/**
	 * The first option is preselected. Choice clicks have no listener, and Cancel only dismisses.
	 */
	private Dialog createAutoReminderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		/*the available auto reminder options*/
		String[] availableOptions = getResources().getStringArray(R.array.autoReminderNames);

		/*create the dialog*/
		builder.setTitle(R.string.scheduleReminder_suggestAutoReminderPopup_title)
		.setSingleChoiceItems(availableOptions, 0, null)
		.setPositiveButton(R.string.common_ok, new AutoReminderDialogListener(this, availableOptions))
		.setNegativeButton(R.string.common_cancel, null);

		return builder.create();
	}

	private void enableHomeButton() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Rounds down to the hour, two hours from now, within 9:00 to 22:00. Example: at 05:10 the
	 * result is 07:00, which is raised to 09:00 the same day. At 21:30 the result is 23:00, which
	 * moves to 09:00 the next day.
	 */
	private Calendar defaultReminderTime() {
		long defaultReminderTimeMs = System.currentTimeMillis() + REMINDER_DEFAULT_TIME_OFFSET_MS;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(defaultReminderTimeMs);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		/*check if we have the hour range*/
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour < DEFAULT_REMINDER_MIN_HOUR) {
			calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_REMINDER_MIN_HOUR);
		} else if (hour > DEFAULT_REMINDER_MAX_HOUR) {
			/*move the calendar into the next day*/
			calendar.setTimeInMillis(calendar.getTimeInMillis() + 10800000L);
			calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_REMINDER_MIN_HOUR);
		}

		return calendar;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		/*create the Calendar object*/
		Calendar calendar = (Calendar) mReminderTime.clone();

		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		/*validate the date is not earlier than today*/
		if (CalendarUtils.daysFromToday(calendar) < 0) {
			String cannotSetInThePastMsg = getString(R.string.scheduleReminder_time_setTimeError);
			ToastUtils.showToast(this, cannotSetInThePastMsg);
		} else {
			mReminderTime = calendar;
			updateDateText();
		}
	}

	private void updateDateText() {
		String dateString;

		/*get the text*/
		int daysFromToday = CalendarUtils.daysFromToday(mReminderTime);

		// Past dates also read "today".
		if (daysFromToday <= 0) { //today
			dateString = getString(R.string.main_callist_today);
		} else if (daysFromToday == 1) { // tomorrow
			dateString = getString(R.string.main_callist_tomorrow);
		} else {
			/*show the date according to the user's settings*/
			dateString = android.text.format.DateFormat.getDateFormat(this).format(mReminderTime.getTime());
		}

		/*display the text*/
		mDateText.setText(dateString);
	}

	@Override
	public void onBackPressed() {
		saveReminder();
		super.onBackPressed();
	}

	/**
	 * Writes the screen state to the database and shows a toast. Called on every exit by back or
	 * Up.
	 */
	private void saveReminder() {
		int suggestedTimeOfDay = mReminderType;
		int messageToDisplay = R.string.scheduleReminder_savedToast;

		/*set the date and time, in accordance to the selected time of day*/
		if (suggestedTimeOfDay == TIME_OF_DAY_TYPE_SPECIFIC_TIME) {
			// The date comes from mReminderTime, and the hour and minute come from the time
			// setter.
			TimeOfDayData timeOfDay = mTimeSetter.getCurrentTimeOfDayData();

			/*set the hour*/
			Calendar calendar = (Calendar) mReminderTime.clone();
			calendar.set(Calendar.HOUR_OF_DAY, timeOfDay.getHour());

			/*set the minutes*/
			calendar.set(Calendar.MINUTE, timeOfDay.getMinute());

			/*set the seconds to 0*/
			calendar.set(Calendar.SECOND, 0);

			/*now check if the reminder time is in the past*/
			if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
				// In both fallback branches mReminderTime keeps its earlier value.
				if (AppSettingsActivity.isAutoReminderEnabled()) { //turn on auto reminder, since the user wanted to set the reminder in the past
					suggestedTimeOfDay = REMINDER_TYPE_AUTO;
					messageToDisplay = R.string.scheduleReminder_setPastReminderTime_autoReminder;
				} else {
					suggestedTimeOfDay = REMINDER_TYPE_NONE;
					messageToDisplay = R.string.scheduleReminder_setPastReminderTime_noReminder;
				}
			} else {
				/*the reminder time is valid - save this time*/
				mReminderTime = calendar;
			}
		}

		/*save the data to the database*/
		/*figure out whether the reminder will be an edited one, or a newly added one*/
		boolean reminderExists = true;
		// The first save creates the reminder. mReminder is then non-null, so later saves on this
		// screen update it with save().
		if (mReminder == null) {
			mReminder = new ScheduledReminder(mContact.getContactId(), mContact.getPhoneNumber(), mReminderTime.getTimeInMillis(), suggestedTimeOfDay);
			reminderExists = false;
		} else {
			mReminder.setScheduledDate(mReminderTime.getTimeInMillis());
			mReminder.setReminderType(suggestedTimeOfDay);
		}

		/*set the note*/
		mReminder.setNote(mNoteText.getText().toString());

		/*set the repeat*/
		mReminder.setRepeatInDays(mRepeatOption.getRepeatDays());

		/*save the reminder*/
		if (reminderExists) { //the reminder already exists in the database - update it
			mReminder.save();
		} else { //this is a new reminder. add it to the database
			mReminder.add();
		}

		/*write a Toast for the user*/
		ToastUtils.showToast(this, getString(messageToDisplay));

		/*analytics*/
		AnalyticsTracker.sendEventWithLabel(this, "schedule reminder screen", "reminder set", reminderExists ? "edit" : "add");
	}

}
