package com.lannevan.callmanager.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lannevan.callist.R;
import com.lannevan.callmanager.autocall.AutocallItem;
import com.lannevan.callmanager.autocall.AutocallQueue;
import com.lannevan.callmanager.ui.components.ContactImageComponent;
import com.lannevan.callmanager.utilities.InputValidator;
import com.lannevan.callmanager.utilities.Logger;
import com.lannevan.callmanager.utilities.ViewUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * This activity manages the full autocall process:<br/>
 * 1. It uses Voice Recognition to listen to the user's speech<br/>
 * 2. It interprets the user commands using a word matching algorithm<br/>
 * 3. It operates the activity according to the user commands<br/>
 * 4. It uses Text-to-speech to let the user know which contact to call next.
 * 
 */
public class AutocallActivity extends BaseActivity implements TextToSpeech.OnInitListener {
	// Intent used in case we are waking up to continue an instance of
	// AutocallActivity which was terminated by the system.
	private Intent pendingIntent;
	// Logic helper and data manager for the current instance of autocall.
	AutocallQueue session;
	// A variable used to determine the next step in the autocall process.
	// Could be either INTRO or AUTOCALL.
	AutocallStep mode;
	// flag to mark whether we are waking up to continue an instance of
	// AutocallActivity which was terminated by the system.
	private boolean recoveringAfterKill;
	// flag to mark if text to speech is ready:
	private boolean ttsReady;
	// flag to mark if listening to speech input from the microphone:
	boolean listening;

	// map (item -> view) of all contacts in the queue
	private HashMap<AutocallItem, ContactImageComponent> itemViews;
	// List (index -> view) of all contacts in the queue
	private ArrayList<ContactImageComponent> itemViewList;
	// text to speech engine
	private TextToSpeech tts;
	// speech recognition service
	private SpeechRecognizer speechRecognizer;
	// text description of the current contact and instructions
	private TextView infoText;
	// view which holds all the contacts in the queue
	private ViewGroup queueHolder;
	// scroll view which contains the queueHolder
	private HorizontalScrollView queueScroll;
	// Microphone image view which changes colors to indicate current state
	private ImageView micImage;
	// Start autocall button, visible only in intro mode
	View startButton;
	// Yes button, visible only in autocall mode
	View yesButton;
	// Later button, visible only in autocall mode
	View laterButton;
	// Skip button, visible only in autocall mode
	View skipButton;
	// Quit button, visible in both modes
	private View quitButton;
	// margin for the queue items layout
	private int itemMargin;
	// current contact view being displayed or being called
	private ContactImageComponent currentItemView;
	// text id for the current text being spoken
	String utteranceId;

	/**
	 * Handle a new intent when the activity is alive.<br/>
	 * When returning from a call to a contact in the autocall queue, the intent
	 * will hold a boolean reachedContactSuccessfully. If true, advance the
	 * queue otherwise postpone the contact.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (Logger.isLoggable(16)) {
			Logger.logCalled();
		}

		// autocall was closed, so pending intent had to be used
		if (recoveringAfterKill) {
			// While recovering, TTS is not ready yet, so the intent is only stored; onInit replays
			// it after switching to autocall mode silently.
			pendingIntent = intent;
		} else {
			handleIntent(intent);
		}

	}

	/**
	 * provided directly with the intent, we check if coming back from a call
	 * was successful or not
	 * 
	 * @param intent
	 */
	private void handleIntent(Intent intent) {
		if (Logger.isLoggable(16)) {
			Logger.logCalled();
		}

		boolean reachedContactSuccessfully;
		// A missing extra counts as a successful call, so the queue advances.
		reachedContactSuccessfully = intent.getBooleanExtra("extraReachedContactSuccessfully", true);

		if (reachedContactSuccessfully) {
			session.advance();
			announceNextContact(false);
		} else {
			postponeContact();
		}
	}

	/**
	 * switches the microphone image according to the given state
	 * 
	 * @param state
	 */
	void setMicState(AutocallState state) {
		// -1 marks "no image", so states not listed leave the microphone image unchanged.
		int resid = -1;
		switch (state) {

		case ERROR:
			resid = R.drawable.mic_error;
			break;
		case RECORDING:
			resid = R.drawable.mic_recording;
			break;
		case WAITING:
			resid = R.drawable.mic_waiting;
			break;

		default:
			break;
		}

		if (resid != -1) {
			micImage.setImageResource(resid);
		}

	}

	/**
	 * Speaks out loud the given speechString. Can also set
	 * an utteranceId for tracking the progress of the speech
	 * 
	 * @param speechString
	 * @param utteranceId
	 */
	private void speak(String speechString, String utteranceId) {
		if (tts != null && ttsReady) {
			HashMap<String, String> params = new HashMap<String, String>();
			// The id is only attached when non-empty, and the utterance-completed callback only
			// fires for utterances that carry an id.
			if (!TextUtils.isEmpty(utteranceId)) {
				params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
			}

			// QUEUE_FLUSH drops any speech still queued, so a new prompt replaces the previous
			// one.
			tts.speak(speechString, TextToSpeech.QUEUE_FLUSH, params);
		}

	}

	/**
	 * Starts listening to the user's speech to query for which command to
	 * execute.
	 */
	final void startListening() {
		try {
			Intent listenIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			listenIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			listenIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
			listenIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());

			speechRecognizer.startListening(listenIntent);
			// Set only after startListening returns; on ActivityNotFoundException the flag keeps
			// its previous value.
			listening = true;
		} catch (ActivityNotFoundException ex) {
		}
	}

	/**
	 * stops listening.
	 */
	final void stopListening() {
		// cancel is only issued while listening, and the microphone image goes back to WAITING.
		if (speechRecognizer != null && listening) {
			setMicState(AutocallState.WAITING);
			speechRecognizer.cancel();
			listening = false;
		}

	}

	/**
	 * Called for each result received from the SpeechRecognizer engine. The
	 * purpose of the method is to determine which command the user said, by
	 * looking for known words in the result. The method returns as soon as it
	 * finds a valid match, so the order of the checks matters.
	 * 
	 * @param currentResult
	 */
	boolean handleSpeechResult(String currentResult) {
		// Matching is by substring and the first matching group wins, so quit is checked before
		// the others: "quit now" quits. Returns false when nothing matched or the mode is unknown.
		boolean handledSuccess = true;
		switch (mode) {
		case AUTOCALL:
			if (currentResult.contains("cancel") || currentResult.contains("quit")) {
				quitAutocall();
				return handledSuccess;
			}

			if (currentResult.contains("skip") || currentResult.contains("eep")
					|| currentResult.contains("no") && !currentResult.contains("not now")) {
				skipContact();
				return handledSuccess;
			}

			if (currentResult.contains("later") || currentResult.contains("not now") || currentResult.contains("last")) {
				postponeContact();
				return handledSuccess;
			}

			if (currentResult.contains("yes") || currentResult.contains("yap") || currentResult.contains("o.k")
					|| currentResult.contains("call")) {
				startCall();
				return handledSuccess;
			}

			break;
		case INTRO:
			if (currentResult.contains("cancel") || currentResult.contains("quit")) {
				quitAutocall();
				return handledSuccess;
			}

			if (currentResult.contains("start") || currentResult.contains("begin") || currentResult.contains("go")
					|| currentResult.contains("yes") || currentResult.contains("o.k") || currentResult.contains("nu")
					|| currentResult.contains("yalla")) {
				switchToAutocall(true, false);
				return handledSuccess;
			}

			break;
		default:
			break;
		}
		handledSuccess = false;

		return handledSuccess;
	}

	final void startCall() {
		if (Logger.isLoggable(16)) {
			Logger.logCalled();
		}

		// Speech and listening are stopped before handing the current item to the session.
		stopSpeechAndListening();
		session.dialCurrent(this);

	}

	final void skipContact() {
		if (Logger.isLoggable(16)) {
			Logger.logCalled();
		}

		stopSpeechAndListening();
		// When no item is left after advancing, autocall ends with a toast.
		if (!session.advanceHasNext()) {
			finishAutocall();
			return;
		}
		announceNextContact(false);
	}

	final void postponeContact() {
		if (Logger.isLoggable(16)) {
			Logger.logCalled();
		}

		stopSpeechAndListening();
		session.deferCurrent();
		// deferCurrent changes the item order; slideQueue then moves every card to the position of
		// its new index.
		slideQueue();
	}

	/**
	 * simply finish the entire autocall activity
	 */
	final void quitAutocall() {
		if (Logger.isLoggable(16)) {
			Logger.logCalled();
		}

		stopSpeechAndListening();
		finish();

	}

	void stopSpeechAndListening() {
		stopSpeaking();
		stopListening();
	}

	/**
	 * Replace the start button with yes/later/skip buttons
	 * 
	 */
	void switchToAutocall(boolean animate, boolean silent) {
		mode = AutocallStep.AUTOCALL;
		stopSpeechAndListening();
		if (animate) {
			// The start button is rotated from 0 to 90 degrees around X over 200 ms; the
			// non-animated branch swaps the buttons directly.
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(startButton, "rotationX", new float[] { 0f, 90f }) });
			animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
			animatorSet.addListener(new AutocallIntroAnimationListener(this));
			animatorSet.setDuration(200).start();
		} else {
			ViewUtils.setViewVisible(startButton, false);
			ViewUtils.setViewVisible(yesButton, true);
			ViewUtils.setViewVisible(laterButton, true);
			ViewUtils.setViewVisible(skipButton, true);
		}
		// silent is used on recovery, where handleIntent announces the next contact itself.
		if (!silent) {
			announceNextContact(false);
		}
	}

	/**
	 * stops the text to speech engine if it is speaking
	 */
	private void stopSpeaking() {
		if (tts != null && tts.isSpeaking()) {

			utteranceId = "";
			tts.stop();
		}

	}

	private void onPrepare() {
	}

	private void initFields() {
		session = AutocallQueue.getInstance();
		// true means a session is being recovered, so the intro is skipped and mode starts at
		// AUTOCALL.
		recoveringAfterKill = session.initIfNeeded();
		mode = recoveringAfterKill ? AutocallStep.AUTOCALL : AutocallStep.INTRO;
		// The intent that started a new process (the after-call service's) is replayed by onInit.
		if (recoveringAfterKill) {
			pendingIntent = getIntent();
		}
		itemViews = new HashMap<AutocallItem, ContactImageComponent>();
		itemViewList = new ArrayList<ContactImageComponent>();

		// 10 dp, e.g. 20 px at a density of 2.0.
		itemMargin = (int) ViewUtils.dpToPx(this, 10f);
		queueScroll = (HorizontalScrollView) findViewById(R.id.autocall_contactsQueueHSV);
		queueHolder = (ViewGroup) findViewById(R.id.autocall_contactsQueueHolder);
		infoText = (TextView) findViewById(R.id.autocall_infoTV);
		micImage = (ImageView) findViewById(R.id.autocall_micIV);
		startButton = findViewById(R.id.autocall_startButton);
		yesButton = findViewById(R.id.autocall_yesButton);
		laterButton = findViewById(R.id.autocall_laterButton);
		skipButton = findViewById(R.id.autocall_skipButton);
		quitButton = findViewById(R.id.autocall_quitButton);
	}

	/**
	 * Iterate over the items to populate the queue with itemViews.
	 */
	private void populateQueue() {

		ArrayList<AutocallItem> contacts = session.getItems();
		if (contacts != null) {
			// get the position of current contact in the Queue
			// for dimming previous contacts in queue
			int currentIndex = session.getCurrentIndex();

			// accumulated width of all the contact items,
			// set after measuring the last contact card
			int width = 0;
			// height of the contact queue
			int height = 0;
			for (int i = 0; i < contacts.size(); i++) {
				AutocallItem contactItem = contacts.get(i);
				ContactImageComponent contactView = new ContactImageComponent(this, contactItem.getContactInfo());
				this.queueHolder.addView(contactView);
				// measure(0, 0) asks for the natural size before layout. Cards are placed at
				// margin + index * width, which treats every card as being as wide as this one.
				contactView.measure(0, 0);
				int cardWidth = contactView.getMeasuredWidth();
				int xLocation = itemMargin + i * cardWidth;
				int yLocation = itemMargin;
				ViewHelper.setTranslationX(contactView, xLocation);
				ViewHelper.setTranslationY(contactView, yLocation);

				contactView.setOnClickListener(new AutocallCardClickListener(this, contactItem));
				// Holder size comes from the last card: with margin 20, width 100 and three cards,
				// the last is at x 220, so the width is 20 + 220 + 100 = 340.
				if (i == contacts.size() - 1) {
					width = itemMargin + xLocation + cardWidth;
					height = contactView.getMeasuredHeight() + 2 * itemMargin;
				}
				// Contacts before the current index are dimmed; the current one is remembered for
				// announceNextContact.
				if (i < currentIndex) {
					contactView.dim();
				} else if (i == currentIndex) {
					currentItemView = contactView;
				}

				this.itemViews.put(contactItem, contactView);
				itemViewList.add(contactView);
			}

			// update queue holder for the total width of its contents

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.queueHolder.getLayoutParams();
			lp.width = width;
			lp.height = height;
			this.queueHolder.setLayoutParams(lp);

			switch (mode) {
			case INTRO:
				ViewUtils.setViewVisible(yesButton, false);
				ViewUtils.setViewVisible(laterButton, false);
				ViewUtils.setViewVisible(skipButton, false);

				break;
			case AUTOCALL:
				ViewUtils.setViewVisible(startButton, false);

				break;
			default:
				break;
			}

		} else {

			if (Logger.isLoggable(32)) {
				Logger.logAtLevel(Log.ERROR, "got null itemsArr");
			}
			// Without items there is nothing to show, so the activity closes.
			finish();

		}

	}

	final void slideQueue() {
		ArrayList<AutocallItem> contacts = session.getItems();
		Animator[] movements = new Animator[contacts.size()];
		for (int i = 0; i < contacts.size(); i++) {
			AutocallItem item = contacts.get(i);
			// Every item must already have a view from populateQueue; the x formula matches
			// populateQueue's.
			ContactImageComponent contactView = itemViews.get(item);
			contactView.measure(0, 0);
			int cardWidth = contactView.getMeasuredWidth();
			int xLocation = itemMargin + i * cardWidth;
			movements[i] = ObjectAnimator.ofFloat(contactView, "translationX", new float[] { xLocation });

		}

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(movements);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.addListener(new AutocallSlideEndListener(this));
		// The slide runs for 500 ms.
		animatorSet.setDuration(500).start();

	}

	private void setButtonListeners() {
		startButton.setOnClickListener(new AutocallStartClickListener(this));

		yesButton.setOnClickListener(new AutocallStartCallClickListener(this));
		laterButton.setOnClickListener(new AutocallPostponeClickListener(this));
		skipButton.setOnClickListener(new AutocallSkipClickListener(this));
		quitButton.setOnClickListener(new AutocallQuitClickListener(this));

	}

	/**
	 * Instantiate objects necessary for speech recognition and TTS services
	 */
	private void initSpeechEngines() {
		ttsReady = false;
		// TextToSpeech initialises asynchronously; onInit is called later, so ttsReady stays false
		// until then.
		tts = new TextToSpeech(this, this);
		if (SpeechRecognizer.isRecognitionAvailable(this)) {
			if (Logger.isLoggable(32)) {
				Logger.logDebug("Speech recognition service available on system");
			}
			listening = false;
			speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

		} else {
			if (Logger.isLoggable(32)) {
				Logger.logDebug("Speech recognition service NOT available on system");
			}
		}
		tts.setOnUtteranceCompletedListener(new AutocallUtteranceListener(this));
		// speechRecognizer is null when recognition is unavailable on the device.
		if (speechRecognizer != null) {
			speechRecognizer.setRecognitionListener(new AutocallSpeechRecognitionListener(this));
		}
	}

	/**
	 * start AutocallActivity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must exist before initFields looks them up, fields before
		// populateQueue, and speech engines last so onInit finds the queue ready.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autocall);
		if (Logger.isLoggable(16)) {
			Logger.logCalled();
		}
		onPrepare();
		initFields();
		populateQueue();
		setButtonListeners();
		initSpeechEngines();

	}

	/**
	 * Called once, introduces the user to the AutocallActivity and asks for
	 * instructions, using Text to Speech
	 */
	private void showIntro() {
		for (int i = 0; i < itemViewList.size(); i++) {
			// Cards pulse staggered 300 ms apart: the third starts at 600 ms.
			itemViewList.get(i).pulse(i * 300);
		}
		String countMessageTemplate = getString(R.string.autocall_intro_template);
		String countTalk = getString(R.string.autocall_talk_intro_template);
		countMessageTemplate = MessageFormat.format(countMessageTemplate, session.getCount());
		countTalk = MessageFormat.format(countTalk, session.getCount());

		infoText.setText(countMessageTemplate);
		speak(countTalk, "utterandceId_autocallIntro");
	}

	/**
	 * Called when all items were called or skipped.
	 */
	private void finishAutocall() {
		Toast.makeText(this, "Finished autocall", Toast.LENGTH_LONG).show();
		finish();

	}

	/**
	 * shutdown speech engines
	 */
	@Override
	protected void onDestroy() {
		if (Logger.isLoggable(16)) {
			Logger.logCalled();
		}

		stopSpeaking();
		if (tts != null) {
			tts.shutdown();
		}
		if (speechRecognizer != null) {
			speechRecognizer.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Called when TextToSpeech has been loaded, or failed to load. In intro
	 * mode it plays the intro; when recovering after the process was killed it
	 * handles the pending intent.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// ttsReady only becomes true if the US locale can be set; otherwise speak() does
			// nothing for the rest of the activity's life.
			int result = tts.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				if (Logger.isLoggable(16)) {
					Logger.logAtLevel(Log.WARN, "problem with setting text to speech language. result:" + result);
				}
			} else {
				if (Logger.isLoggable(16)) {
					Logger.logDebug("text to speech init success");
				}
				ttsReady = true;
				switch (mode) {
				case INTRO:
					showIntro();
					break;
				case AUTOCALL:
					if (recoveringAfterKill) {
						recoveringAfterKill = false;
						if (pendingIntent != null) {
							// Buttons are switched without a spoken prompt, since handleIntent
							// then advances and announces, or defers.
							switchToAutocall(false, true);
							handleIntent(pendingIntent);
							pendingIntent = null;
						} else {
							if (Logger.isLoggable(16)) {
								Logger.logAtLevel(Log.WARN, "get here with null mIntentPendingProcess");
							}
							// A recovered session with no stored intent cannot continue.
							showErrorAndFinish();
						}
					} else {
						if (Logger.isLoggable(16)) {
							Logger.logAtLevel(Log.WARN, "get here with false mIsRecoveringAfterProcessKilled");
						}
						showErrorAndFinish();
					}

				default:
					break;
				}

			}

		} else {
			if (Logger.isLoggable(16)) {
				Logger.logAtLevel(Log.WARN, "problem with text to speech init. status:" + status);
			}
		}
	}

	private void showErrorAndFinish() {
		CharSequence msg = getString(R.string.autocall_errorMessage);
		int duration = Toast.LENGTH_LONG;
		Toast.makeText(this, msg, duration).show();
		finish();

	}

	@Override
	protected void onResume() {
		if (Logger.isLoggable(16)) {
			Logger.logCalled();
		}
		super.onResume();

	}

	@Override
	protected void onPause() {
		if (Logger.isLoggable(16)) {
			Logger.logCalled();
		}

		// Speech and listening stop on every pause, and the session state is saved each time.
		if (tts != null) {
			tts.stop();
		}
		stopListening();

		if (session != null) {
			session.saveState();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (Logger.isLoggable(16)) {
			Logger.logCalled();
		}

		super.onStop();
	}

	/**
	 * Handles a new valid contact in the autocall queue<br/>
	 * 1. makes sure the smooth scroller shows the current contact as the first
	 * contact on the left<br/>
	 * 2. set the instructions text<br/>
	 * 3. marks the current contact<br/>
	 * 4. use TTS to inform the user about the new current contact and what to
	 * do
	 */
	void announceNextContact(boolean isAlreadyDimmed) {
		boolean hasMoreContactsInSession = session.hasCurrent();
		if (Logger.isLoggable(16)) {
			Logger.logDebug("hasMoreContactsInSession:" + hasMoreContactsInSession);
		}

		if (hasMoreContactsInSession) {

			AutocallItem currentItem = session.getCurrent();
			String currentContactName = currentItem.getContactInfo().getDisplayName();
			String askForInstructionsText = getString(R.string.autocall_askForInstructions_template);
			String askForInstructionsTalk;

			// Names failing isAlphanumeric are not spoken; a generic prompt is used, while the
			// on-screen text still shows the name.
			if (InputValidator.isAlphanumeric(currentContactName)) {
				askForInstructionsTalk = getString(R.string.autocall_talk_askForInstructions_template);
				askForInstructionsTalk = MessageFormat.format(askForInstructionsTalk, currentContactName);
			} else {
				askForInstructionsTalk = getString(R.string.autocall_talk_askForInstructions_notEnglish);
			}

			askForInstructionsText = MessageFormat.format(askForInstructionsText, currentContactName);

			infoText.setText(askForInstructionsText);
			if (currentItemView != null) {
				currentItemView.unhighlight();
				// Callers pass true when the previous card is already dimmed, so it is not dimmed
				// twice.
				if (!isAlreadyDimmed) {
					currentItemView.dim();
				}

			}
			// Assumes every session item has a view in itemViews.
			currentItemView = itemViews.get(currentItem);
			currentItemView.highlight();
			currentItemView.brighten();

			// Scrolls so the current card sits at the left edge, one margin in.
			int currentViewLeft = (int) ViewHelper.getTranslationX(currentItemView) - itemMargin;
			int currentViewTop = (int) ViewHelper.getTranslationY(currentItemView);

			queueScroll.smoothScrollTo(currentViewLeft, currentViewTop);

			// The hash of the item id makes each contact's prompt id distinct.
			utteranceId = MessageFormat.format("utterandceId_askForInstructions_{0}", currentItem.getPhoneNumber().hashCode());
			speak(askForInstructionsTalk, utteranceId);

		}

		// finish if there are no more contacts
		else {
			finishAutocall();
		}

	}
}
