package com.lannevan.callmanager.ui.activities;

/**
 * Runs on the UI thread and starts listening once the intro utterance finished.
 */
class AutocallIntroDoneRunnable implements Runnable {
	final AutocallUtteranceListener listener;
	
	AutocallIntroDoneRunnable(AutocallUtteranceListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.startListening();
	}
}
