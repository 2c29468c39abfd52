/*
 * Robolectric tests drive the autocall screen from start to finish. Each test fills the callist
 * with reminders and opens the screen, either from the main menu or with an after-call intent. It
 * then answers the speech recognizer or clicks buttons, and checks the spoken prompt, the shown
 * text, the call intents started and the session stored in the database and preferences. The
 * helpers share two pieces of state: `controller`, so tests can pause the screen and resume it
 * with a new intent, and `lastListen`, so `say` can prove a fresh listen began after each prompt.
 * `setUp` runs before any activity is built, so a voice and a recognizer already exist when the
 * screen starts.
 */
package com.lannevan.callmanager.autocall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.database.AppDatabase;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.ui.activities.AutocallActivity;
import com.lannevan.callmanager.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AutocallTest {

    /**
     * Milliseconds in one day, used to put a reminder on tomorrow so it sorts after today's ones.
     */
    static final long DAY = 86400000L;

    private ActivityController<AutocallActivity> controller;
    /**
     * The recognizer intent answered by the last `say`; it is compared by identity, so an
     * unchanged intent means listening did not restart.
     */
    private Intent lastListen;

    @Before
    public void setUp() throws Exception {
        // The device has an English voice and a speech recognition service.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // A recognizer service registered with an intent filter for
        // RecognitionService.SERVICE_INTERFACE, so a device lookup for recognition services finds
        // one.
        ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    /** Callist: 555 and 666 today (666 added last, so on top), 777 tomorrow. */
    private static void fillCallist() {
        // One shared `now` gives 555 and 666 the same date, so only insertion order separates
        // them, and `stored()` expects "666,555,777".
        long now = System.currentTimeMillis();
        new ScheduledReminder(-1, "555", now, -1).add();
        new ScheduledReminder(-1, "666", now, -1).add();
        new ScheduledReminder(-1, "777", now + DAY, -1).add();
    }

    /** Main screen → menu "Autocall" → the screen it starts, with text to speech ready. */
    private AutocallActivity startFromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_autocall));
        Intent next = shadowOf(main).getNextStartedActivity();
        // Each getNextStartedActivity call removes one intent from the queue, so this loop skips
        // anything the main screen started before the autocall screen.
        while (!AutocallActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        return open(next);
    }

    private AutocallActivity open(Intent intent) {
        controller = Robolectric.buildActivity(AutocallActivity.class, intent).setup();
        // Calls the activity's init listener with SUCCESS by hand, and the tests expect the intro
        // prompt to be spoken right after this.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return controller.get();
    }

    /** The after-call service's intent: the extra only when the contact was not reached. */
    private static Intent afterCall(boolean reached) {
        // When the contact was reached the extra is left out, so the screen must treat a missing
        // extra as reached.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutocallActivity.class);
        if (!reached) {
            intent.putExtra("extraReachedContactSuccessfully", false);
        }
        return intent;
    }

    private static String spoken() {
        // Reads the newest TTS instance, so after `open` builds a new activity it sees that
        // activity's speech, not the old one's.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private static String shown(Activity a) {
        return ((TextView) a.findViewById(R.id.autocall_infoTV)).getText().toString();
    }

    private static void runFor(int millis) {
        // Advances the paused main looper's clock by `millis` and runs every task that falls due,
        // which delayed prompts and listens need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the utterance finish, checks the recognizer started listening again, and answers it. */
    private void say(String words) {
        // A short idle lets the work queued after the prompt run, including the recognizer's
        // restart.
        runFor(10);
        Intent listen = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
        assertNotNull("listening after the prompt", listen);
        assertNotSame("listening after the prompt", lastListen, listen);
        lastListen = listen;
        Bundle results = new Bundle();
        // The recognizer gets a single candidate phrase, as if that were its only guess.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // One second lets the screen handle the result and speak its next prompt.
        runFor(1000);
    }

    /** The queue's card showing the given initials. */
    private static View card(Activity a, String initials) {
        // Searches the queue holder's direct children by their initials text, and fails the test
        // if no card matches.
        ViewGroup holder = (ViewGroup) a.findViewById(R.id.autocall_contactsQueueHolder);
        for (int i = 0; i < holder.getChildCount(); i++) {
            View card = holder.getChildAt(i);
            if (initials.equals(((TextView) card.findViewById(R.id.autocallContactImage_nameInitialsTV)).getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no card " + initials);
    }

    private static String startedCall(Activity a) {
        // This consumes the started intent, so a second call would see the next intent or null.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().toString();
    }

    /** The current session's numbers by stored priority, and the stored index. */
    private static String stored() {
        // Session id from preferences, defaulting to 0; the result reads like "666,555,777,@0",
        // each number followed by a comma, then "@" and the stored index (-1 if unset).
        long session = PreferenceStore.getInstance().getLong("globalPrefs", "prefCurrentAutocallSessionId", 0L);
        Cursor c = AppDatabase.getDatabase().query("autocallItems", new String[] { "phoneNumber" }, "sessionId = ?",
                new String[] { String.valueOf(session) }, null, null, "priority ASC");
        StringBuilder numbers = new StringBuilder();
        while (c.moveToNext()) {
            numbers.append(c.getString(0)).append(',');
        }
        c.close();
        return numbers + "@" + PreferenceStore.getInstance().getInt("globalPrefs", "prefCurrentAutocallIndex", -1);
    }

    @Test
    public void menuStartsAutocallOverTheCallistWorkedByVoiceAndButtons() {
        fillCallist();
        AutocallActivity a = startFromMenu();
        // 666 was added last, so it is first, and the index starts at 0.
        assertEquals("666,555,777,@0", stored());
        assertEquals("You have 3 contacts to call. Say start to begin, or quit to stop.", spoken());

        // The phrase need not be exactly "start"; "let's start" and later "go" both begin the
        // queue.
        say("let's start");
        assertEquals("Call 666? Say yes, later, skip or quit.", spoken());
        assertEquals("Call 666?\nSay yes, later, skip or quit.", shown(a));

        say("later");
        assertEquals("Call 555? Say yes, later, skip or quit.", spoken());

        // A button click waits on no recognizer, so the test only advances the clock.
        a.findViewById(R.id.autocall_skipButton).performClick();
        runFor(1000);
        assertEquals("Call 777? Say yes, later, skip or quit.", spoken());

        say("yes");
        assertEquals("tel:777", startedCall(a));
        assertEquals("777", PreferenceStore.getInstance().getString("globalPrefs", "prefCurrentAutocallPhoneNumber", ""));

        // Pausing is what writes the queue. Trace: 666,555,777 → "later" moves 666 to the end →
        // 555,777,666 → skipping 555 makes 777 current, at index 1.
        controller.pause();
        assertEquals("555,777,666,@1", stored());
    }

    @Test
    public void backFromCallsAdvancesOrDefersUntilTheQueueEnds() {
        fillCallist();
        AutocallActivity a = startFromMenu();
        say("start");
        say("call");
        assertEquals("tel:666", startedCall(a));
        controller.pause().stop().destroy();

        // The process died during the call: the service's intent (reached) starts a new one.
        AutocallQueueHolder.instance = new AutocallQueue();
        a = open(afterCall(true));
        assertEquals("Call 555? Say yes, later, skip or quit.", spoken());
        a.findViewById(R.id.autocall_yesButton).performClick();
        assertEquals("tel:555", startedCall(a));

        // The activity lived on: not reached defers 555 behind 777.
        controller.pause().newIntent(afterCall(false)).resume();
        runFor(1000);
        assertEquals("Call 777? Say yes, later, skip or quit.", spoken());
        say("yes");
        assertEquals("tel:777", startedCall(a));
        controller.pause().newIntent(afterCall(true)).resume();
        assertEquals("Call 555? Say yes, later, skip or quit.", spoken());
        say("yes");
        assertEquals("tel:555", startedCall(a));
        // The last reached call empties the queue, which shows the toast and finishes the screen.
        controller.pause().newIntent(afterCall(true)).resume();

        assertEquals("Finished autocall", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void voiceCommandsAndButtons() {
        fillCallist();
        AutocallActivity a = startFromMenu();
        say("hello");
        // Nothing matched: the microphone shows the error and listening starts again, still in the intro.
        assertEquals(R.drawable.mic_error, shadowOf(((ImageView) a.findViewById(R.id.autocall_micIV))
                .getDrawable()).getCreatedFromResId());
        say("go");
        assertEquals("Call 666? Say yes, later, skip or quit.", spoken());
        // Tapping a contact's card makes it the current one.
        card(a, "77").performClick();
        runFor(1000);
        assertEquals("Call 777? Say yes, later, skip or quit.", spoken());
        // Skipping 777 from the middle returns to 666, the first remaining contact.
        say("skip it");
        assertEquals("Call 666? Say yes, later, skip or quit.", spoken());
        a.findViewById(R.id.autocall_laterButton).performClick();
        runFor(1000);
        assertEquals("Call 555? Say yes, later, skip or quit.", spoken());
        a.findViewById(R.id.autocall_yesButton).performClick();
        assertEquals("tel:555", startedCall(a));
        // 555 was reached, so the deferred 666 comes back as current.
        controller.pause().newIntent(afterCall(true)).resume();
        assertEquals("Call 666? Say yes, later, skip or quit.", spoken());

        say("quit");
        assertTrue(a.isFinishing());

        // A second launch straight after "quit" still reaches the intro screen, where the quit
        // button also finishes.
        a = startFromMenu();
        a.findViewById(R.id.autocall_quitButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void deferringTheLastContactAsksForItAgain() {
        // A lone contact makes the edge case clear: deferring the last one cannot move it behind
        // anything.
        new ScheduledReminder(-1, "555", System.currentTimeMillis(), -1).add();
        AutocallActivity a = startFromMenu();
        say("start");
        say("later");
        assertEquals("Call 555? Say yes, later, skip or quit.", spoken());
        assertFalse(a.isFinishing());
        // "not now" also defers, so 555 is asked for a third time.
        say("not now");
        assertFalse("deferred, not skipped", a.isFinishing());
        // Saying "no" ends this one-contact session with the finished toast.
        say("no");
        assertEquals("Finished autocall", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyCallistFinishesOnStart() {
        // With no reminders, the intro text changes and starting finishes at once.
        AutocallActivity a = startFromMenu();
        assertEquals("You have no contacts to call.\nSay start to begin, or quit.", shown(a));
        a.findViewById(R.id.autocall_startButton).performClick();
        runFor(1000);
        assertEquals("Finished autocall", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
